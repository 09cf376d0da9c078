/*
 * Shows a scene banner: one scene image or a looping muted video, product images laid out by a
 * special-effects mode, and a rotating strip of description rows with logos. setMallElevenBean
 * drives everything from the first scene of the bean, and taps on the scene or a product pass the
 * matching bean to BaseJumpUtil.openUrl. In mode 1 the eight image slots form four front/back
 * pairs and run a timed loop. flipAllImages animates the pairs, the last pair's callback calls
 * rotateProducts to load the next products into the hidden side, and scheduleAutoFlip posts
 * flipTask again. The loop shares currentIndex, the productBean fields and the isFlipping and
 * isUserTouching flags, and detaching the view cancels it.
 */
package com.evsazo.lwblibrary.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter;
import com.evsazo.lwblibrary.bean.banner.AdvertScenesDescListBean;
import com.evsazo.lwblibrary.bean.banner.MallElevenBean;
import com.evsazo.lwblibrary.bean.banner.ProductImgListBean;
import com.evsazo.lwblibrary.bean.banner.ScenesImgListBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.anim.AnimShowUtil;
import com.evsazo.lwblibrary.video.controller.ScenarioAdController;
import com.evsazo.lwblibrary.video.view.IjkVideoView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.video.render.TextureRenderViewFactory;

/**
 * A LinearLayout whose single child is the inflated layout_11_banner; all content comes from
 * setMallElevenBean, and the flip loop runs only in mode 1 with more than four products in whole
 * groups of four.
 */
public class BannerElevenView extends LinearLayout {

    private AppCompatImageView sceneImage;
    /**
     * Odd-numbered images are the fronts and even-numbered ones the backs of four flip pairs (1/2,
     * 3/4, 5/6, 7/8); modes 0 and 1 fill the fronts directly, and only rotateProducts fills the
     * backs.
     */
    CustomRoundImageView productImage1, productImage2, productImage3, productImage4, productImage5, productImage6, productImage7, productImage8;

    /**
     * Used only when the first scene image has fileType 2; otherwise it is hidden and sceneImage
     * is shown instead.
     */
    private IjkVideoView videoView;
    private LinearLayout imageContainer;
    private ViewFlipper descFlipper, productFlipper;

    /**
     * Index into productList of the product most recently placed in a slot; rotateProducts
     * advances it before each use and wraps it to 0 after the last item.
     */
    private int currentIndex = 0;
    /**
     * The product shown in each slot, read by the click handlers; a slot that was never filled
     * keeps null, and its handler then does nothing.
     */
    private ProductImgListBean productBean1 = null , productBean2 = null, productBean3 = null, productBean4 = null, productBean5 = null, productBean6 = null, productBean7 = null, productBean8 = null;
    private Runnable flipTask;
    private List<ProductImgListBean> productList = null;
    private MallElevenBean mallBean;
    /**
     * True from the start of flipAllImages until the fourth pair's callback reaches
     * refreshProductsNormal or refreshProductsFlipped; while it is true, stopAutoFlip leaves the
     * queued flipTask in place.
     */
    private boolean isFlipping = false;
    /**
     * Set on the first touch-down this view receives; once it is true, scheduleAutoFlip posts
     * nothing. Nothing in this class sets it back to false.
     */
    private boolean isUserTouching = false;

    /**
     * Receives the video view when the scene is a video; it must be set before setMallElevenBean,
     * since that is the only place it is called.
     */
    private MallBottomBannerAdapter.VideoCallback bottomBannerCallBack;

    /**
     * Every constructor inflates the same layout through initView, so the view works the same
     * whether it is built from code or from XML.
     */
    public BannerElevenView(Context context) {
        super(context);
        initView(context);
    }

    public BannerElevenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerElevenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BannerElevenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with no parent means the layout root's layout_* attributes are not applied;
        // addView below attaches it with this LinearLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_11_banner, null, false);
        sceneImage = view.findViewById(R.id.scene_image);
        videoView = view.findViewById(R.id.video_view);
        imageContainer = view.findViewById(R.id.image_container);
        descFlipper = view.findViewById(R.id.desc_flipper);
        productFlipper = view.findViewById(R.id.product_flipper);

        productImage1 = view.findViewById(R.id.product_image1);
        productImage2 = view.findViewById(R.id.product_image2);
        productImage3 = view.findViewById(R.id.product_image3);
        productImage4 = view.findViewById(R.id.product_image4);
        productImage5 = view.findViewById(R.id.product_image5);
        productImage6 = view.findViewById(R.id.product_image6);
        productImage7 = view.findViewById(R.id.product_image7);
        productImage8 = view.findViewById(R.id.product_image8);

        // One Runnable instance is kept so that removeCallbacks in stopAutoFlip and cancelAutoFlip
        // can match what postDelayed queued; a fresh method reference each time would not match.
        flipTask = this::onAutoFlip;

        addView(view);
    }

    /**
     * Runs each time flipTask fires; flipAllImages itself posts the next run.
     */
    private void onAutoFlip() {
        // 执行翻转动画
        flipAllImages();
    }

    /**
     * Fills the whole banner from the first scene only, and later scenes are ignored. Views are
     * appended to both flippers and product fields are overwritten, so nothing from an earlier
     * call is cleared here. When the scene list is null or empty, it only stores the bean and
     * returns.
     */
    public void setMallElevenBean(MallElevenBean mallElevenBean) {
        this.mallBean = mallElevenBean;

        if (mallElevenBean.getScenesCollection() == null || mallElevenBean.getScenesCollection().isEmpty()) {
            return;
        }

        MallElevenBean.ScenesCollectionBean scene = mallElevenBean.getScenesCollection().get(0);
        // 场景图：视频类型展示视频，否则展示图片
        List<ScenesImgListBean> scenesImgList = scene.getScenesImgList();
        // Only the first scene image is used. An empty img string leaves both the image and the
        // video view as the layout sets them.
        ScenesImgListBean scenesImgListBean = scenesImgList.get(0);
        if (!TextUtils.isEmpty(scenesImgListBean.getImg())) {
            // fileType 2 selects video, while null or any other value falls through to the static
            // image with a click handler. The null check guards the unboxing in the comparison.
            if (scenesImgListBean.getFileType() != null && scenesImgListBean.getFileType() == 2) {
                ScenarioAdController adController = new ScenarioAdController(getContext());
                TextureRenderViewFactory factory = TextureRenderViewFactory.create();
                videoView.setRenderViewFactory(factory);
                videoView.setVideoController(adController);
                // The video loops and plays muted, and it gets no click handler; only the image
                // branch opens a link.
                videoView.setLooping(true);
                videoView.setUrl(scenesImgListBean.getImg());
                videoView.start();
                videoView.setMute(true);
                if (bottomBannerCallBack != null) {
                    bottomBannerCallBack.showMoreProductVideo(videoView);
                }
                // 显示视频
                videoView.setVisibility(VISIBLE);
                sceneImage.setVisibility(GONE);
            } else {
                // 显示图片
                BitmapUtil.displayImage(scenesImgListBean.getImg(), sceneImage, getContext());
                // 给场景图点击事件
                sceneImage.setOnClickListener(view -> onSceneClick(scenesImgListBean, view));

                sceneImage.setVisibility(VISIBLE);
                videoView.setVisibility(GONE);
            }
        }

        // 产品图布局
        productList = scene.getProductImgList();


        // specialEffects picks the product layout: 0 is a static grid of up to four, 1 is that
        // grid plus the front/back flip loop, and 2 is a ViewFlipper of four-image pages. Any
        // other value leaves the product views as the layout defines them.
        int specialEffects = mallElevenBean.getSpecialEffects();
        switch (specialEffects) {
            case 0:
                imageContainer.setVisibility(VISIBLE);
                productFlipper.setVisibility(GONE);
                // List positions 0 to 3 go to the front slots 1, 3, 5 and 7. Items past the fourth
                // are not shown in this mode, and slots beyond the list size keep the layout's
                // visibility.
                for (int i = 0; i < productList.size(); i++) {
                    switch (i) {
                        case 0:
                            productBean1 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean1.getImg(), productImage1, -1, getContext());
                            productImage1.setVisibility(VISIBLE);
                            break;
                        case 1:
                            productBean3 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean3.getImg(), productImage3, -1, getContext());
                            productImage3.setVisibility(VISIBLE);
                            break;
                        case 2:
                            productBean5 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean5.getImg(), productImage5, -1, getContext());
                            productImage5.setVisibility(VISIBLE);
                            break;
                        case 3:
                            productBean7 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean7.getImg(), productImage7, -1, getContext());
                            productImage7.setVisibility(VISIBLE);
                            break;
                    }
                }

                // Only the four front images get click handlers here; mode 0 never flips, so the
                // backs stay untouched.
                productImage1.setOnClickListener(view -> openProduct1(view));

                productImage3.setOnClickListener(view -> openProduct3(view));

                productImage5.setOnClickListener(view -> openProduct5Tap(view));
                productImage7.setOnClickListener(view -> openProduct7Tap(view));
                break;
            case 1:
                imageContainer.setVisibility(VISIBLE);
                productFlipper.setVisibility(GONE);
                for (int i = 0; i < productList.size(); i++) {
                    switch (i) {
                        case 0:
                            productBean1 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean1.getImg(), productImage1, -1, getContext());
                            productImage1.setVisibility(VISIBLE);
                            break;
                        case 1:
                            productBean3 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean3.getImg(), productImage3, -1, getContext());
                            productImage3.setVisibility(VISIBLE);
                            break;
                        case 2:
                            productBean5 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean5.getImg(), productImage5, -1, getContext());
                            productImage5.setVisibility(VISIBLE);
                            break;
                        case 3:
                            productBean7 = productList.get(i);
                            BitmapUtil.displayImageGifSTL(productBean7.getImg(), productImage7, -1, getContext());
                            productImage7.setVisibility(VISIBLE);
                            break;
                    }
                }

                // Flipping needs whole extra groups of four: 8 or 12 items start it, but 4, 5 or 6
                // items do not. currentIndex is set to 3 because items 0 to 3 already sit on the
                // fronts, so rotateProducts(1) pre-increments to 4, loads items 4 to 7 onto the
                // backs, and schedules the first flip.
                if (productList.size() > 4 && productList.size() % 4 == 0) {
                    currentIndex = 3;
                    // 开始翻转
                    rotateProducts(1);
                }

                // All eight images get handlers; a back-side handler does nothing while its
                // product field is still null, as happens when the loop never started.
                productImage1.setOnClickListener(view -> openProduct1Tap(view));
                productImage2.setOnClickListener(view -> openProduct2(view));
                productImage3.setOnClickListener(view -> openProduct3Tap(view));
                productImage4.setOnClickListener(view -> openProduct4(view));
                productImage5.setOnClickListener(view -> openProduct5(view));
                productImage6.setOnClickListener(view -> openProduct6(view));
                productImage7.setOnClickListener(view -> openProduct7(view));
                productImage8.setOnClickListener(view -> openProduct8(view));
                break;
            case 2:

                imageContainer.setVisibility(GONE);
                productFlipper.setVisibility(VISIBLE);

                List<List<ProductImgListBean>> productImages = new ArrayList<>();
                List<ProductImgListBean> product = new ArrayList<>();
                // Products are chunked into groups of four, and a group is added only when full.
                // With 6 items one page is built and the last two are not shown.
                for (int i = 0; i < productList.size(); i++) {
                    product.add(productList.get(i));
                    if (product.size() == 4) {
                        productImages.add(product);
                        product = new ArrayList<>();
                    }
                }

                for (int i = 0; i < productImages.size(); i++) {
                    final int flag = i;
                    // Each page is a new layout_top_banner_2_1 whose four slots carry ids
                    // product_image1, 3, 5 and 7. The click lambdas capture the bean for that page
                    // and slot, so they stay correct as the flipper moves on.
                    View flipperView = LayoutInflater.from(getContext()).inflate(R.layout.layout_top_banner_2_1, null);
                    CustomRoundImageView imageView1 = flipperView.findViewById(R.id.product_image1);
                    CustomRoundImageView imageView2 = flipperView.findViewById(R.id.product_image3);
                    CustomRoundImageView imageView3 = flipperView.findViewById(R.id.product_image5);
                    CustomRoundImageView imageView4 = flipperView.findViewById(R.id.product_image7);

                    List<ProductImgListBean> im = productImages.get(flag);
                    for (int k = 0; k < im.size(); k++) {
                        ProductImgListBean tmp = im.get(k);
                        switch (k) {
                            case 0:
                                BitmapUtil.displayImageGifSTL(tmp.getImg(), imageView1, -1, getContext());
                                imageView1.setVisibility(VISIBLE);
                                imageView1.setOnClickListener((view) -> onGridItem1Click(tmp, view));
                                break;
                            case 1:
                                BitmapUtil.displayImageGifSTL(tmp.getImg(), imageView2, -1, getContext());
                                imageView2.setVisibility(VISIBLE);
                                imageView2.setOnClickListener((view) -> onGridItem2Click(tmp, view));
                                break;
                            case 2:
                                BitmapUtil.displayImageGifSTL(tmp.getImg(), imageView3, -1, getContext());
                                imageView3.setVisibility(VISIBLE);
                                imageView3.setOnClickListener((view) -> onGridItem3Click(tmp, view));
                                break;
                            case 3:
                                BitmapUtil.displayImageGifSTL(tmp.getImg(), imageView4, -1, getContext());
                                imageView4.setVisibility(VISIBLE);
                                imageView4.setOnClickListener((view) -> onGridItem4Click(tmp, view));
                                break;
                        }
                    }
                    productFlipper.addView(flipperView);
                }
                // Same condition as mode 1: with 8 items two pages alternate every 5000 ms, and
                // with 4 items the single page stays put.
                if (productList.size() > 4 && productList.size() % 4 == 0) {
                    // 开始翻转
                    productFlipper.setFlipInterval(5 * 1000);
                    productFlipper.startFlipping();
                }
                break;
        }

        // 文字列表滚动条
        List<AdvertScenesDescListBean> advertScenesDescList = scene.getAdvertScenesDescList();
        // Each description becomes one row with an optional logo and its text; a row with an empty
        // img keeps the layout's default logo.
        for (int i = 0; i < advertScenesDescList.size(); i++) {
            AdvertScenesDescListBean scenesDescListBean = advertScenesDescList.get(i);
            View descView = LayoutInflater.from(getContext()).inflate(R.layout.layout_top_item_descview, null);
            CircleImageView logoImage = descView.findViewById(R.id.logo_image);
            TextView textView = descView.findViewById(R.id.desc_text);

            if (!TextUtils.isEmpty(scenesDescListBean.getImg())) {
                BitmapUtil.displayImage(scenesDescListBean.getImg(), logoImage, getContext());
            }
            textView.setText(scenesDescListBean.getDesc());

            descFlipper.addView(descView);
            descView.setOnClickListener(view -> onAdvertItemClick(view));
        }

        // Auto-flip starts only with two or more rows, changing row every 5000 ms.
        if (advertScenesDescList.size() > 1) {
            descFlipper.setFlipInterval(5 * 1000);
            descFlipper.startFlipping();
        }
    }

    private void onSceneClick(ScenesImgListBean bean, View view) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), view, bean);
    }

    /**
     * The four grid handlers differ only in which slot they are attached to; each opens the bean
     * captured when its page was built.
     */
    private void onGridItem1Click(ProductImgListBean bean, View view) {
        openProductUrl(view, bean);
    }
    private void onGridItem2Click(ProductImgListBean bean, View view) {
        openProductUrl(view, bean);
    }
    private void onGridItem3Click(ProductImgListBean bean, View view) {
        openProductUrl(view, bean);
    }
    private void onGridItem4Click(ProductImgListBean bean, View view) {
        openProductUrl(view, bean);
    }

    private static void onAdvertItemClick(View view) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending flip when the view leaves the window, including one posted while an
        // animation is running.
        cancelAutoFlip();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * removeCallbacks drops every queued post of flipTask whether or not a flip animation is
     * running, unlike stopAutoFlip.
     */
    private void cancelAutoFlip() {
        if (flipTask != null) {
            removeCallbacks(flipTask);
        }
    }

    /**
     * 产品图1点击
     */
    private void openProduct1Tap(View view) {
        // Mode 1 attaches this handler; mode 0 attaches openProduct1, which behaves the same.
        if (productBean1 != null) {
            openProductUrl(view, productBean1);
        }
    }

    private void openProduct1(View view) {
        if (productBean1 != null) {
            openProductUrl(view, productBean1);
        }
    }

    /**
     * 产品图2点击
     */
    private void openProduct2(View view) {
        // productBean2 is filled only by rotateProducts(1), so taps on this back image do nothing
        // until the first back load; the same holds for slots 4, 6 and 8.
        if (productBean2 != null) {
            openProductUrl(view, productBean2);
        }
    }

    /**
     * 产品图3点击
     */
    private void openProduct3Tap(View view) {
        if (productBean3 != null) {
            openProductUrl(view, productBean3);
        }
    }

    /**
     * 产品图3点击
     */
    private void openProduct3(View view) {
        if (productBean3 != null) {
            openProductUrl(view, productBean3);
        }
    }

    /**
     * 产品图4点击
     */
    private void openProduct4(View view) {
        if (productBean4 != null) {
            openProductUrl(view, productBean4);
        }
    }

    /**
     * 产品图5点击
     */
    private void openProduct5Tap(View view) {
        if (productBean5 != null) {
            openProductUrl(view, productBean5);
        }
    }

    /**
     * 产品图5点击
     */
    private void openProduct5(View view) {
        if (productBean5 != null) {
            openProductUrl(view, productBean5);
        }
    }

    /**
     * 产品图6点击
     */
    private void openProduct6(View view) {
        if (productBean6 != null) {
            openProductUrl(view, productBean6);
        }
    }

    /**
     * 产品图7点击
     */
    private void openProduct7Tap(View view) {
        if (productBean7 != null) {
            openProductUrl(view, productBean7);
        }
    }

    /**
     * 产品图7点击
     */
    private void openProduct7(View view) {
        if (productBean7 != null) {
            openProductUrl(view, productBean7);
        }
    }

    /**
     * 产品图8点击
     */
    private void openProduct8(View view) {
        if (productBean8 != null) {
            openProductUrl(view, productBean8);
        }
    }

    // 打开产品链接
    private void openProductUrl(View view, ProductImgListBean bean) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), view, bean);
    }

//=====================================================轮播========================================================================

    /**
     * 开始停止自动翻转
     */
    private void stopAutoFlip() {
        // While a flip is running the queued flipTask is kept; the scheduleAutoFlip call that
        // rotateProducts makes after the animation replaces it.
        if (flipTask != null && !isFlipping) {
            removeCallbacks(flipTask);
        }
    }

    /**
     * 触摸监听
     *
     * @param event The motion event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down is handled, and only for touches that reach this view, which under
        // Android dispatch means ones its child views did not consume; the event still goes to the
        // superclass. A touch during a flip leaves the already queued flipTask in place, so one
        // more flip still runs, and nothing is rescheduled after it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUserTouching = true;
                stopAutoFlip();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 翻转动画
     */
    private void flipAllImages() {
        // productImage1 comes from findViewById in initView, so this check fails only if the
        // layout has no product_image1.
        if (productImage1 != null) {
            // Whether productImage1 is visible picks the direction: visible means the fronts face
            // out, so flip to the backs. Only the image's own visibility counts, not its ancestors'.
            if (productImage1.getVisibility() == VISIBLE) {
                // Example with 8 products: after setup the fronts hold items 0 to 3, the backs
                // hold 4 to 7, and currentIndex is 7. This flip shows the backs, and
                // refreshProductsNormal reloads the hidden fronts with 0 to 3 as 7 wraps to 0. The
                // next flip shows the fronts, and refreshProductsFlipped reloads the backs with 4
                // to 7.
                isFlipping = true;
                // Each pair is passed as the image shown now and the image to show next, with a
                // duration argument of 600. The first three callbacks are empty, so only the
                // fourth pair's callback reloads the hidden side and reschedules.
                AnimShowUtil.FlipAnimatorYViewShow(productImage1, productImage2, 600, () -> onFlipEnd1());
                AnimShowUtil.FlipAnimatorYViewShow(productImage3, productImage4, 600, () -> onFlipEnd2());
                AnimShowUtil.FlipAnimatorYViewShow(productImage5, productImage6, 600, () -> onFlipEnd3());
                // 翻转结束后刷新图片
                AnimShowUtil.FlipAnimatorYViewShow(productImage7, productImage8, 600, () -> refreshProductsNormal());
            } else {
                isFlipping = true;
                AnimShowUtil.FlipAnimatorYViewShow(productImage2, productImage1, 600, () -> onFlipEnd4());
                AnimShowUtil.FlipAnimatorYViewShow(productImage4, productImage3, 600, () -> onFlipEnd5());
                AnimShowUtil.FlipAnimatorYViewShow(productImage6, productImage5, 600, () -> onFlipEnd6());
                // 翻转结束后刷新图片
                AnimShowUtil.FlipAnimatorYViewShow(productImage8, productImage7, 600, () -> refreshProductsFlipped());
            }
        }
        // 重新计划下次翻转
        scheduleAutoFlip();
    }

    /**
     * 设置滚动底部广告的回调
     * @param onBottomBannerCallBack 回调
     */
    public void setOnBottomBannerCallBack(MallBottomBannerAdapter.VideoCallback onBottomBannerCallBack) {
        this.bottomBannerCallBack = onBottomBannerCallBack;
    }

    /**
     * 触发底部产品滚动效果
     * @param type 1 更新背面图片，其他值更新正面图片
     */
    private void rotateProducts(int type) {
        // Returns without scheduling when setMallElevenBean never set the list; with a list, each
        // call loads exactly four items.
        if (productList == null) {
            return;
        }
        // Each step pre-increments currentIndex and wraps it to 0 once it reaches the last
        // position. With 12 items and currentIndex at 7, one call loads 8, 9, 10 and 11, and the
        // next loads 0, 1, 2 and 3.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    if (currentIndex >= productList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex += 1;
                    }
                    if (type == 1) {
                        productBean2 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean2.getImg(), productImage2, -1, getContext());
                    } else {
                        productBean1 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean1.getImg(), productImage1, -1, getContext());
                    }

                    break;
                case 1:
                    if (currentIndex >= productList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex += 1;
                    }
                    if (type == 1) {
                        productBean4 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean4.getImg(), productImage4, -1, getContext());
                    } else {
                        productBean3 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean3.getImg(), productImage3, -1, getContext());
                    }

                    break;
                case 2:
                    if (currentIndex >= productList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex += 1;
                    }
                    if (type == 1) {
                        productBean6 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean6.getImg(), productImage6, -1, getContext());
                    } else {
                        productBean5 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean5.getImg(), productImage5, -1, getContext());
                    }

                    break;
                case 3:
                    if (currentIndex >= productList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex += 1;
                    }
                    if (type == 1) {
                        productBean8 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean8.getImg(), productImage8, -1, getContext());
                    } else {
                        productBean7 = productList.get(currentIndex);
                        BitmapUtil.displayImageGifSTL(productBean7.getImg(), productImage7, -1, getContext());
                    }

                    break;
            }
        }
        // Every rotation ends by queuing the next flip 5000 ms later, unless a touch has been
        // seen.
        scheduleAutoFlip();
    }

    /**
     * 刷新图片
     */
    private void refreshProductsNormal() {
        // Clears isFlipping before rotateProducts so that its scheduleAutoFlip can remove the task
        // flipAllImages queued during the animation and queue a fresh one. Without that, two flips
        // would be pending. Type 0 refills the fronts, which are hidden after a fronts-to-backs
        // flip.
        isFlipping = false;
        int type = 0;
        rotateProducts(type);
    }

    /**
     * 刷新图片
     */
    private void refreshProductsFlipped() {
        // Type 1 refills the backs, which are hidden after the flip that brought the fronts
        // forward.
        isFlipping = false;
        int type = 1;
        rotateProducts(type);
    }

    /**
     * 自动滚动
     */
    private void scheduleAutoFlip() {
        // Removes any queued flipTask unless a flip is animating, then posts one 5000 ms later;
        // once a touch has been seen it does neither.
        if (!isUserTouching) {
            stopAutoFlip();
            // 5秒后再翻转
            postDelayed(flipTask, 5 * 1000);
        }
    }

    private static void onFlipEnd1() {

    }

    private static void onFlipEnd2() {

    }

    private static void onFlipEnd3() {

    }

    private static void onFlipEnd4() {

    }

    private static void onFlipEnd5() {

    }

    private static void onFlipEnd6() {

    }
}
