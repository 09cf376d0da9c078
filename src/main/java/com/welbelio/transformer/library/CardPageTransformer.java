/*
 * Lays out ViewPager pages as a stack of cards behind the current page. Pages at or left of the
 * centre keep their slide. They can fade (type 97) or rotate (type 98) unless type 99 is present,
 * and they are reported to an optional listener. Pages to the right, up to offscreenLimit, are
 * scaled down and pulled back over the current page, then nudged in a direction chosen by
 * transformMode. Pages past the limit get their translation reset. All settings come from a
 * Builder that the transformer keeps by reference.
 */
package com.welbelio.transformer.library;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.PageTransformer;

import java.util.Set;
import java.util.TreeSet;

import qmyx.transformer.PageTransformListener;
import qmyx.transformer.TransformAnnotations;

public class CardPageTransformer implements ViewPager.PageTransformer {
    /**
     * Held by reference, not copied, so Builder setters called after build still change how pages
     * are drawn.
     */
    private Builder config;
    private CardPageTransformer(Builder builder) {
        this.config = builder;
    }

    /**
     * The last page passed in and its index among the ViewPager's children, which is child order
     * and not adapter position; the fade and rotate code uses this index to reach neighbouring
     * children.
     */
    private View       lastTransformedView;
    private int        currentPosition;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        // The child scan runs only when a different page arrives and a pager is attached;
        // otherwise currentPosition keeps its last value, starting at 0.
        if (lastTransformedView != page && config.getViewPager() != null) {
            lastTransformedView = page;
            int childCount = config.getViewPager().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = config.getViewPager().getChildAt(i);
                if (view == lastTransformedView) {
                    currentPosition = i;
                }
            }
        }

        if (config.overlayMode == -1) {
            applyPageTransform(page, position);
        } else {
            applyPageTransform(page, position);
        }
    }

    private void applyPageTransform(View page, float position) {
        // Pages at or left of centre get translation 0, so they move with the pager's own
        // scrolling, and they stay clickable.
        if (position <= 0f) {
            page.setTranslationX(0);
             if (!config.transformTypes.contains(99)) {
                if (config.transformTypes.contains(97)) {
                    // Example: alpha 1 at position -0.5 gives 0.5, and at -1 the page is fully
                    // transparent.
                    float value    = config.alpha - config.alpha * Math.abs(position);
                    page.setAlpha(value);
                    // The neighbouring children by index are set back to full opacity, so the fade
                    // stays on this page.
                    if (currentPosition >= 1) {
                        config.getViewPager().getChildAt(currentPosition - 1).setAlpha(1f);
                        config.getViewPager().postInvalidate();
                    }
                    if (config.getViewPager() != null && currentPosition < config.getViewPager().getChildCount() - 1) {
                        config.getViewPager().getChildAt(currentPosition + 1).setAlpha(1f);
                        config.getViewPager().postInvalidate();
                    }
                }
                if (config.transformTypes.contains(98)) {
                    // Rotation grows with the drag and snaps to the full angle once it passes
                    // minScale of it. Example: angle -45 and minScale 0.75 give a cutoff of 33.75.
                    // At -0.5 the page rotates -22.5, and at -0.8 the value -36 passes the cutoff
                    // and becomes -45.
                    float value = config.rotationAngle * Math.abs(position);
                    if (Math.abs(value) > Math.abs(config.rotationAngle) * config.minScale) {
                        value = config.rotationAngle;
                    }
                    page.setRotation(value);
                    // The rotating page also slides by a third of its width for each unit of
                    // position, leftward as position goes negative.
                    page.setTranslationX(page.getWidth()/3f * position);
                    if (currentPosition >= 1) {
                        config.getViewPager().getChildAt(currentPosition - 1).setRotation(0f);
                        config.getViewPager().postInvalidate();
                    }
                    if (config.getViewPager() != null && currentPosition < config.getViewPager().getChildCount() - 1) {
                        config.getViewPager().getChildAt(currentPosition + 1).setRotation(0f);
                        config.getViewPager().postInvalidate();
                    }
                }
            }
           
            if(config.listener!=null){
                config.listener.onTransform(page, position);
            }
            page.setClickable(true);
        } else if (position <= config.offscreenLimit|| config.viewPager == null) {
           applyCardTranslation(page, position);
            page.setClickable(false);
        } else if (config.viewPager != null) {
            page.setTranslationX(0.0F);
            page.setTranslationY(0.0F);
        }
    }

    /**
     * 卡片的几种样式处理
     */
    private void applyCardTranslation(View page, float position) {
        // Each step back shrinks the card by offsetX pixels of width. Example: width 400, offsetX
        // 40 and position 2 give (400 - 80) / 400 = 0.8.
        float scaleFactor = (page.getWidth() - config.offsetX * position) / page.getWidth();
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Each mode first cancels the pager's shift with -width * position, so cards sit over the
        // current page. It then adds 1.5 * offsetY per position: down (1), up (2), left (4), right
        // (3), or diagonal (11 right-down, 12 left-down, 21 right-up, 22 left-up). Example:
        // offsetY 40 at position 1 gives 60px. An unlisted mode leaves the translation unchanged.
        switch (config.transformMode) {
            case 1:
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(config.offsetY * 1.5f * position);
                break;
            case 2:
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(-(config.offsetY * 1.5f * position));
                break;
            case 4:
                page.setTranslationX(-page.getWidth() * position - (config.offsetY * 1.5f * position));
                page.setTranslationY(0);
                break;
            case 3:
                page.setTranslationX(-page.getWidth() * position + (config.offsetY * 1.5f * position));
                page.setTranslationY(0);
                break;

            case 12:
                page.setTranslationX(-page.getWidth() * position - (config.offsetY * 1.5f * position));
                page.setTranslationY(config.offsetY * 1.5f * position);
                break;
            case 11:
                page.setTranslationX(-page.getWidth() * position + (config.offsetY * 1.5f * position));
                page.setTranslationY(config.offsetY * 1.5f * position);
                break;
            case 21:
                page.setTranslationX(-page.getWidth() * position + (config.offsetY * 1.5f * position));
                page.setTranslationY(-(config.offsetY * 1.5f * position));
                break;
            case 22:
                page.setTranslationX(-page.getWidth() * position - (config.offsetY * 1.5f * position));
                page.setTranslationY(-(config.offsetY * 1.5f * position));
                break;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable settings shared with every transformer it creates; each build or attach call returns
     * a new transformer over this same object.
     */
    public static class Builder {
        private PageTransformListener listener;
        /**
         * 层叠偏移量
         */
        private int offsetX	   = 40;
        /**
         * 上下偏移量
         */
        private int				offsetY				= 40;
        /**
         * 旋转幅度
         */
        private float			rotationAngle		= -45f;
        /**
         * 透明度，默认1
         */
        private float			alpha				= 1f;
        /**
         * Fraction of rotationAngle beyond which rotation snaps to the full angle; the constructor
         * sets it to 0.75.
         */
        private float			minScale;

        /**
         * 拖拽效果，默认第一个
         */
        private int				transformMode		= 1;
        /**
         * 是否正常显示
         */
        private int				overlayMode			= -1;

        /**
         * 动画效果组合方式
         */
        private Set<Integer>	transformTypes		= new TreeSet<>();
        /**
         * 触发预加载
         */
        private int				offscreenLimit;
        /**
         * Stays null unless attachToViewPager is called; while null, the child scan is skipped and
         * every right-hand page is stacked.
         */
        private ViewPager viewPager;

        public Builder() {
            offscreenLimit = 5;
            minScale = 0.75f;
        }


        public PageTransformer build() {
            return new CardPageTransformer(this);
        }
        public PageTransformer attachToViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            // Reads the pager's offscreen limit once, at this moment; a limit of 3 gives 2, so
            // pages out to position 2 are stacked. A later change to the pager is not picked up.
            this.offscreenLimit = viewPager.getOffscreenPageLimit() - 1;
            return new CardPageTransformer(this);
        }
        public float getAlpha() {
            return alpha;
        }


        public int getOffscreenLimit() {
            return offscreenLimit;
        }


        public Set<Integer> getTransformTypes() {
            return transformTypes;
        }


        public int getOverlayMode() {
            return overlayMode;
        }


        public ViewPager getViewPager() {
            return viewPager;
        }


        public float getRotationAngle() {
            return rotationAngle;
        }



        public float getMinScale() {
            return minScale;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }





        /**
         * 动画透明度
         *
         * @param alpha
         *            0-1
         */
        public Builder setAlpha2(float alpha) {
            this.alpha = alpha;
            return this;
        }
        public int getTransformMode() {
            return transformMode;
        }


		public Builder setListener(@NonNull PageTransformListener listener) {
			this.listener = listener;
			return this;
		}

        /**
         * Unlike the other setters it returns nothing, so it cannot be chained.
         */
        public void setMinScale(float minScale) {
            this.minScale = minScale;
        }

        /**
         * 附加层
         */
        public Builder setOverlayMode(@TransformAnnotations.Orientation int overlayMode) {
            this.overlayMode = overlayMode;
            return this;
        }

        /**
         * 旋转角度
         */
        public Builder setRotationAngle(float rotationAngle) {
            this.rotationAngle = rotationAngle;
            return this;
        }

        /**
         * 左右偏移
         */
        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /**
         * 上下偏移
         */
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 拖拽模式
         */
        public Builder setTransformMode(@TransformAnnotations.ViewType int transformMode) {
            this.transformMode = transformMode;
            return this;
        }

        /**
         * 添加动画类型
         */
        public Builder addTransformTypes(@TransformAnnotations.AnimationType int... transformTypes) {
            // The TreeSet drops duplicates; 97 enables fading, 98 enables rotation, and 99 turns
            // both off.
            for (int type : transformTypes) {
                this.transformTypes.add(type);
            }
            return this;
        }

    }
}
