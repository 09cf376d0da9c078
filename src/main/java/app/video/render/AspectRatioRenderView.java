package app.video.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.evsazo.lwblibrary.utils.MoneyUtil;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * 按视频比例展示的拓展类
 * 实现 IRenderView 接口
 */

/**
 *
 * 根据视频比例决定 scale type
 */
public class AspectRatioRenderView implements IRenderView {

    /**
     * 被包装的渲染视图
     */
    private IRenderView renderView;

    /**
     * The wrapped view receives every call except setScaleType, which only setVideoSize drives
     * here.
     */
    AspectRatioRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    //核心功能：
    /**
     * 设置视频尺寸，并按视频比例选择 scale type
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        //视频数据异常，
        if (videoWidth <= 0 || videoHeight <= 0) return;

        // 1. 将原始尺寸传给内部渲染视图
        renderView.setVideoSize(videoWidth, videoHeight);

        // 2. 根据视频宽高比动态调整显示策略
        if (videoHeight > videoWidth) { // 竖屏视频
            // 计算视频高宽比（保留一位小数）
            double ratio = MoneyUtil.floatTomoney(videoHeight, videoWidth, "#.#");
            // Portrait only, ratio rounded to one decimal: under 1.1 or from 1.76 up gives center crop,
            // 1.1 to under 1.76 the default. Sizes of zero or less never get here, so the previous
            // size and type stay.
            if (ratio < 1.1){ // 比例接近正方形
                renderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            }else if (ratio >= 1.76){// 比例过高
                renderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            }else{
                renderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            }
        }  else { // 横屏视频
            // Landscape and exactly square videos, where height equals width, always get the default.
            renderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        }
    }

    // 其他方法 全是委托行为，转交给内部 renderView 执行。

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    /**
     * Does nothing, so outside calls never replace the type chosen in setVideoSize.
     */
    @Override
    public void setScaleType(int scaleType) {
        // 缩放方式由视频比例决定，忽略外部设置
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void release() {
        renderView.release();
    }
}
