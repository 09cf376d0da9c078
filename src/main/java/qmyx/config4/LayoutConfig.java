/*
 * Immutable layout settings assembled through a fluent builder: each setter stores one value and
 * returns the builder, and build copies every value into final fields. Nothing is validated, so
 * unset ints stay 0, booleans false and scale -1. A builder can be reused, and later setter calls
 * do not change configs already built.
 */
package qmyx.config4;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

public class LayoutConfig {
     public final int layoutRes;
     public final int columnCount;
     public final int spacingX;
     public final int spacingY;
     public final int paddingStart;
     public final int paddingEnd;
     public final int backgroundColor;
     public final int borderColor;
     public final float scale;
     public final boolean clipChildren;
     public final int maxItems;
     public final boolean enabled;

    /**
     * Private, so instances come only from build, which hands over the builder whose current
     * values are copied.
     */
    private LayoutConfig(LayoutConfigBuilder builder) {
        layoutRes = builder.layoutRes;
        columnCount = builder.columnCount;
        spacingX = builder.spacingX;
        spacingY = builder.spacingY;
        paddingStart = builder.paddingStart;
        paddingEnd = builder.paddingEnd;
        backgroundColor = builder.backgroundColor;
        borderColor = builder.borderColor;
        scale = builder.scale;
        clipChildren = builder.clipChildren;
        maxItems = builder.maxItems;
        enabled = builder.enabled;
    }


    public static class LayoutConfigBuilder {
        private int layoutRes;
        private int columnCount,spacingX,spacingY,paddingStart,paddingEnd,backgroundColor,borderColor,maxItems;
        /**
         * Scale alone defaults to -1 rather than 0, so an unset scale differs from an explicit
         * zero.
         */
        private float scale = -1f;
        private boolean clipChildren,enabled;
        /** 设置列数 */
        public LayoutConfigBuilder setColumnCount(int columnCount) {
            // No range check: zero or negative column counts are stored as given.
            this.columnCount = columnCount;
            return this;
        }

        /// 构建配置对象
        public LayoutConfig build() {
            // Each call makes a new config from the builder's current values, so one builder can
            // yield several different configs.
            return new LayoutConfig(this);
        }
        /**
         * 设置是否启用
         */
        public LayoutConfigBuilder setEnabled(boolean val) {
            enabled = val;
            return this;
        }
        /**
         * 设置末端边距
         */
        public LayoutConfigBuilder setPaddingEnd(@Px int spacing) {
            paddingEnd = spacing;
            return this;
        }


        /**
         * 设置缩放值
         */
        public LayoutConfigBuilder setScale(@Px float scale) {
            this.scale = scale;
            return this;
        }
        /**
         * 设置纵向间距
         */
        public LayoutConfigBuilder setSpacingY(@Px int spacing) {
            spacingY = spacing;
            return this;
        }
        /**
         * 设置边框颜色
         */
        public LayoutConfigBuilder setBorderColor(@ColorInt int color) {
            // Kept as a packed color int exactly as passed; no alpha or format handling happens
            // here.
            borderColor = color;
            return this;
        }
        /**
         * 设置横向间距
         */
        public LayoutConfigBuilder setSpacingX(@Px int spacing) {
            spacingX = spacing;
            return this;
        }

        /**
         * 设置最大数量
         */
        public LayoutConfigBuilder setMaxItems(@Px int maxItems) {
            // Stored as given; 0 is also the value when this setter is never called.
            this.maxItems = maxItems;
            return this;
        }
        /**
         * 设置是否裁剪子视图
         */
        public LayoutConfigBuilder setClipChildren(boolean insideMask) {
            clipChildren = insideMask;
            return this;
        }
        /**
         * 设置起始边距
         */
        public LayoutConfigBuilder setPaddingStart(@Px int paddingLeft) {
            this.paddingStart = paddingLeft;
            return this;
        }


        /**
         * 设置背景色
         */
        public LayoutConfigBuilder setBackgroundColor(@ColorInt int color) {
            backgroundColor = color;
            return this;
        }

        /**
         * 设置布局资源 ID
         */
        public LayoutConfigBuilder setLayoutRes(int layoutRes) {
            // Unset, the resource ID stays 0 in the built config.
            this.layoutRes = layoutRes;
            return this;
        }
    }
}
