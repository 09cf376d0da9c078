/*
 * Builds a stacked-card page animation for a ViewPager. Builder collects offsets, rotation, alpha,
 * a view type and a set of animation type codes, and build, buildWith or create wraps it in a
 * transformer. On each transformPage call the page's child index is cached. Pages at or left of
 * position 0 then get optional rotation and fade, plus the listener callback. Pages to the right
 * are shrunk and shifted by applyTransform into a stack. The transformer keeps reading the Builder
 * it was made from, so Builder changes made later reach the following frames.
 */
package com.evsazo.lwblibrary.widget.viewpager.trasformer;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.Set;
import java.util.TreeSet;

import qmyx.pagetransformer.PageTransformListener;
import qmyx.pagetransformer.TransformAnnotations;

public class CardPageTransformer implements ViewPager.PageTransformer {

    /**
     * Held by reference, not copied, and read again on every frame for every setting.
     */
    private Builder builder;
    /**
     * currentPage and pageIndex cache the last page seen and its index among the pager's children;
     * applyCardEffect uses the index to reach the neighbouring children.
     */
    private View currentPage;
    private int pageIndex;

    private CardPageTransformer(Builder builder) {
        this.builder = builder;
    }

    public static CardPageTransformer.Builder newBuilder() {
        return new CardPageTransformer.Builder();
    }

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        // The child index is looked up only when a different page arrives. getViewPager() is read
        // here only when a pager is set, since build() leaves it null.
        if (currentPage!=page && builder.getViewPager() != null){
            currentPage = page;
            // Scans every child and the last match wins; if no child matches, pageIndex keeps its
            // previous value.
            for (int i=0;i<builder.getViewPager().getChildCount();i++){
                if (builder.getViewPager().getChildAt(i)==currentPage){
                    pageIndex = i;
                }
            }
        }
        if (builder.orientation == -1) {
            applyCardEffect(page, position);
        } else {
            applyCardEffect(page, position);
        }
    }

    /**
     * Sorts pages by position: 0 or less is the front or leaving page, up to offscreenLimit is a
     * visible stacked card, and beyond that is a card that applyTransform fades out.
     */
    private void applyCardEffect(View page, float position) {
        if (position <= 0f) { /*focus on the left view*/
            // With type 99 in the set, both the rotation and the fade are skipped, but the
            // listener and setClickable below still run.
            if (!builder.getAnimationTypes().contains(99)) {
                if (builder.getAnimationTypes().contains(98)) {
                    // Rotation grows with |position| and jumps to the full angle once it passes
                    // overloadRate of it: with -45 and 0.8, position -0.5 gives -22.5, while -0.9
                    // gives -40.5, which is past 36 and becomes -45.
                    float rotate = builder.getRotation() * Math.abs(position);
                    page.setRotation(Math.abs(rotate) > Math.abs(builder.getRotation()) * builder.getOverloadRate() ? builder.getRotation() : rotate);
                    // Slides left by a third of the width per unit of position, e.g. -100 px at
                    // position -1 for a 300 px page.
                    page.setTranslationX((page.getWidth() / 3.0f) * position);
                    // Resets the children on either side of the cached index to zero rotation and
                    // requests a redraw of the pager.
                    if (pageIndex >= 1) {
                        builder.getViewPager().getChildAt(pageIndex - 1).setRotation(0);
                        builder.getViewPager().postInvalidate();
                    }
                    if (builder.getViewPager() != null && pageIndex < builder.getViewPager().getChildCount() - 1) {
                        builder.getViewPager().getChildAt(pageIndex + 1).setRotation(0);
                        builder.getViewPager().postInvalidate();
                    }
                }
                if (builder.getAnimationTypes().contains(97)) {
                    // Fades linearly from alpha at position 0 to 0 at position -1, e.g. alpha 1 at
                    // -0.25 gives 0.75; the neighbours are reset to full opacity.
                    float alpha = builder.getAlpha() - builder.getAlpha() * Math.abs(position);
                    page.setAlpha(alpha);
                    if (pageIndex >= 1) {
                        builder.getViewPager().getChildAt(pageIndex - 1).setAlpha(1.0f);
                        builder.getViewPager().postInvalidate();
                    }
                    if (builder.getViewPager() != null && pageIndex < builder.getViewPager().getChildCount() - 1) {
                        builder.getViewPager().getChildAt(pageIndex + 1).setAlpha(1f);
                        builder.getViewPager().postInvalidate();
                    }
                }
            }
            // The listener is called only for pages at or left of position 0.
            if (builder.listener != null) {
                builder.listener.onTransform(page, position);
            }
            // The front or leaving page becomes clickable, while stacked pages within the limit
            // are set unclickable below.
            page.setClickable(true);
        } else if (position <= builder.getOffscreenLimit() || builder.getViewPager() == null) {
            applyTransform(page, position);
            page.setClickable(false);
        } else {
            // Past the limit the page still gets the stack transform, and its clickable state is
            // left as it was.
            applyTransform(page, position);
        }
    }

    private void applyTransform(View page, float position) {
        // Pages past the limit fade as limit + 1 - position, e.g. 0.5 at position 2.5 with limit 2,
        // and reach 0 at limit + 1.
        if (position > builder.getOffscreenLimit() && builder.getAlpha() == 1.0f) {
            page.setAlpha(builder.getOffscreenLimit() + 1 - position);
        }
        // Each step right shrinks the card by scaleOffset px of its width, e.g. width 300 and
        // offset 40 give 260/300 ≈ 0.87 at position 1 and 220/300 ≈ 0.73 at position 2.
        float scale = (page.getWidth() - position * builder.getScaleOffset()) / page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
        // -width*position cancels the pager's side-by-side layout so every stacked page sits over
        // the front one. Each case then adds translationOffset*1.5 per position on Y, X or both,
        // with the sign set by the case. An unlisted view type leaves the translation as it was.
        switch (builder.getViewType()) {
            case 1:
                page.setTranslationX(-page.getWidth() * position);
                // Moves each card down, e.g. 40 * 1.5 = 60 px per step, so 120 px at position 2.
                page.setTranslationY(builder.getTranslationOffset() * 1.5f * position);
                break;
            case 2:
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(-builder.getTranslationOffset() * 1.5f * position);
                break;

            // Types 11 and 21 also push cards right by the same step, and types 12 and 22 push
            // them left.
            case 11:
                page.setTranslationX(-page.getWidth() * position + builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(builder.getTranslationOffset() * 1.5f * position);
                break;
            case 21:
                page.setTranslationX(-page.getWidth() * position + builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(-builder.getTranslationOffset() * 1.5f * position);
                break;
            case 12:
                page.setTranslationX(-page.getWidth() * position - builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(builder.getTranslationOffset() * 1.5f * position);
                break;
            case 22:
                page.setTranslationX(-page.getWidth() * position - builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(-builder.getTranslationOffset() * 1.5f * position);
                break;
            // Types 4 and 3 move cards only along X, left and right respectively, with Y reset to
            // 0.
            case 4:
                page.setTranslationX(-page.getWidth() * position - builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(0);
                break;
            case 3:
                page.setTranslationX(-page.getWidth() * position + builder.getTranslationOffset() * 1.5f * position);
                page.setTranslationY(0);
                break;
        }
    }

    /**
     * Holds every setting. Each setter returns the builder for chaining except setOverloadRate,
     * which returns nothing.
     */
    public static class Builder {
        private PageTransformListener listener;
        /**
         * Defaults are a 40 px shrink, 40 px spacing, -45 degree rotation, full alpha, view type
         * 1, no animation types and five stacked pages.
         */
        private int scaleOffset = 40;
        private int translationOffset = 40;
        private float rotation = -45;
        private float alpha = 1;
        private int viewType = 1;
        /**
         * A set, so adding a code twice has no further effect.
         */
        private Set<Integer> animationTypes = new TreeSet<>();
        private int orientation = -1;
        private ViewPager viewPager;
        private int offscreenLimit = 5;
        private float overloadRate = 0.8f; //超负荷比例

        public CardPageTransformer.Builder addAnimationType(@TransformAnnotations.AnimationType int... values) {
            for (int type : values) {
                this.animationTypes.add(type);
            }
            return this;
        }

        /**
         * Sets the stacked-page limit to one less than the pager's offscreen page limit (3 gives
         * 2), overriding setMaxShowPage; viewPager must be non-null.
         */
        public ViewPager.PageTransformer buildWith(ViewPager viewPager) {
            this.viewPager = viewPager;
            this.offscreenLimit = viewPager.getOffscreenPageLimit() - 1;
            return new CardPageTransformer(this);
        }

        /** Like buildWith, but the pages shown to the right stay as setMaxShowPage set them. */
        public ViewPager.PageTransformer create(ViewPager viewPager) {
            this.viewPager = viewPager;
            return new CardPageTransformer(this);
        }

        /** How many pages to the right of the current one are stacked. */
        public CardPageTransformer.Builder setMaxShowPage(int maxShowPage) {
            this.offscreenLimit = maxShowPage;
            return this;
        }

        public CardPageTransformer.Builder setAlphaOffset(float alpha) {
            return setAlpha(alpha);
        }

        /** How much smaller each stacked page is, in px. */
        public CardPageTransformer.Builder setPageOffset(int pageOffset) {
            return setScaleOffset(pageOffset);
        }

        /** How far apart the stacked pages are, in px. */
        public CardPageTransformer.Builder setPageSpacing(int pageSpacing) {
            return setTranslationOffset(pageSpacing);
        }

        /**
         * No pager is kept, so child indexes are never looked up, and every page right of 0 takes
         * the within-limit branch and is made unclickable.
         */
        public ViewPager.PageTransformer build() {
            return new CardPageTransformer(this);
        }

        public float getAlpha() {
            return alpha;
        }

        public int getOffscreenLimit() {
            return offscreenLimit;
        }

        /**
         * Returns the live set, so changes made through it reach the transformer.
         */
        public Set<Integer> getAnimationTypes() {
            return animationTypes;
        }

        public int getOrientation() {
            return orientation;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public float getRotation() {
            return rotation;
        }

        public float getOverloadRate() {
            return overloadRate;
        }

        public int getScaleOffset() {
            return scaleOffset;
        }

        public int getTranslationOffset() {
            return translationOffset;
        }

        public CardPageTransformer.Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public int getViewType() {
            return viewType;
        }

        public CardPageTransformer.Builder setPageTransformListener(@NonNull PageTransformListener pageTransformListener) {
            this.listener = pageTransformListener;
            return this;
        }

        /**
         * Returns void, so it has to be called outside a setter chain.
         */
        public void setOverloadRate(float overloadRate) {
            this.overloadRate = overloadRate;
        }

        public CardPageTransformer.Builder setOrientation(@TransformAnnotations.Orientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        public CardPageTransformer.Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public CardPageTransformer.Builder setScaleOffset(int scaleOffset) {
            this.scaleOffset = scaleOffset;
            return this;
        }

        public CardPageTransformer.Builder setTranslationOffset(int translationOffset) {
            this.translationOffset = translationOffset;
            return this;
        }

        public CardPageTransformer.Builder setViewType(@TransformAnnotations.ViewType int viewType) {
            this.viewType = viewType;
            return this;
        }
    }
}
