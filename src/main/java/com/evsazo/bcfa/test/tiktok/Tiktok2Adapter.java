/*
 * Supplies pages for the vertical video pager from a MeasurementBean list shared with the
 * activity, and reuses the views of removed pages. instantiateItem takes a pooled view or inflates
 * a new one, queues a preload task for the video, shows a cover and records the position in the
 * ViewHolder kept in the view's tag. destroyItem detaches the view, cancels that video's preload
 * task and returns the view to the pool. The activity reads the holders' positions to find the
 * page to play.
 */
package com.evsazo.bcfa.test.tiktok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.utils.cache.PreloadManager;
import com.evsazo.lwblibrary.video.view.TikTokView;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * 竖向短视频列表的适配器，复用已移除的页面
 */
public class Tiktok2Adapter extends PagerAdapter {

    /**
     * Pool of detached page views, each still carrying its ViewHolder as its tag.
     */
    private List<View> recycledViews = new ArrayList<>();
    private List<MeasurementBean> videos;

    public Tiktok2Adapter( List<MeasurementBean> videos) {
        this.videos = videos;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view itself, as instantiateItem returns it.
        View itemView = (View) object;
        container.removeView(itemView);
        MeasurementBean videoBean = videos.get(position);
        // Removing the task stops preloading for a page that is no longer attached.
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.getVideo());
        recycledViews.add(itemView);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        //getViewFromRecycledViews
        if (recycledViews.size() > 0) {
            // The first pooled view is reused, and its holder is read back from the tag below.
            itemView = recycledViews.get(0);
            recycledViews.remove(itemView);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        MeasurementBean videoBean = videos.get(position);
        // Every instantiated page queues a preload task, which destroyItem removes again.
        PreloadManager.getInstance(context).addPreloadTask(videoBean.getVideo(), position);
        viewHolder.thumbView.setImage(videoBean.getImg());

        // 加载封面
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().frame(0L))
                .load(videoBean.getVideo())
                .into(viewHolder.thumbView);

        // Set on reused holders too, because playPosition matches attached children by this field.
        viewHolder.position = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        // A null list counts as having no pages.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public static class ViewHolder {
        public TikTokView tikTokView;
        public FrameLayout container;
        public CustomImageView thumbView;
        public int position;

        ViewHolder(View itemView) {
            tikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, not in the page root.
            thumbView = tikTokView.findViewById(R.id.iv_thumb);
            container = itemView.findViewById(R.id.container);
            // Keeping the holder in the tag lets both reuse and playPosition get it back from the
            // view.
            itemView.setTag(this);
        }
    }
}
