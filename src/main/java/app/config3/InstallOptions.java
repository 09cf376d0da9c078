package app.config3;

import androidx.annotation.Nullable;

/**
 * Install options to customize the behavior of the SDK.
 */
public final class InstallOptions {

    /**
     * Null Val. 空值.
     */
    public static final String NULL_MARK = "__NULL__";

    /**
     * Use OAID. 启用OAID.
     */
    private boolean useOaid;

    /**
     * Alias. 别名.
     */
    private String alias;

    /**
     * Data. 数据.
     */
    private String data;

    /**
     * Clipboard Enabled. 剪切板启用.
     */
    private boolean clipboard;

    /**
     * App Key 应用密钥.
     */
    private String appKey;

    /**
     * Skip Permission. 跳过权限检查.
     */
    private boolean skipPermission;

    /**
     * Channel. 通道.
     */
    private String channel;

    /**
     * Tag. 标签.
     */
    private String tag;

    /**
     * Extra. 附加信息.
     */
    private String extra;

    /**
     * Persist. 持久化.
     */
    private boolean persist;

    /**
     * Force refresh. 强制刷新.
     */
    private boolean forceRefresh;

    /**
     * Static method to get default options.
     *
     * @return A new InstallOptions instance with default settings.
     */
    public static InstallOptions defaults() {
        // Same as a Builder with nothing set: every String option holds NULL_MARK and every flag
        // is false.
        return new Builder().build();
    }

    /**
     * Checks if the given value is set (not equal to NULL_MARK).
     *
     * @param value The value to check.
     * @return true if the value is set; false otherwise.
     */
    public static boolean isSet(String value) {
        // Compares by content, so only the exact NULL_MARK string counts as unset. A null value,
        // which the nullable setters accept, makes this return true.
        return !NULL_MARK.equals(value);
    }

    /**
     * Private constructor for builder to initialize the object.
     *
     * @param builder The builder instance.
     */
    private InstallOptions(Builder builder) {
        // Copies every builder field, so changing the builder afterwards does not affect an
        // instance that was already built.
        this.useOaid = builder.useOaid;
        this.channel = builder.channel;
        this.data = builder.data;
        this.clipboard = builder.clipboard;
        this.appKey = builder.appKey;
        this.skipPermission = builder.skipPermission;
        this.tag = builder.tag;
        this.alias = builder.alias;
        this.extra = builder.extra;
        this.persist = builder.persist;
        this.forceRefresh = builder.forceRefresh;
    }

    // Private default constructor to prevent instantiation
    private InstallOptions() {
    }

    /**
     * Builder class for InstallOptions.
     */
    public static class Builder {
        /**
         * Unset String options start as NULL_MARK rather than null, so isSet can tell an option
         * that was never touched from one explicitly set to null.
         */
        private boolean useOaid = false;
        private String channel = NULL_MARK;
        private String data = NULL_MARK;
        private boolean clipboard = false;
        private String appKey = NULL_MARK;
        private boolean skipPermission = false;
        private String tag = NULL_MARK;
        private String alias = NULL_MARK;
        private String extra = NULL_MARK;
        private boolean persist = false;
        private boolean forceRefresh = false;

        /**
         * Sets whether to use OAID.
         *
         * @param enable boolean value indicating if OAID should be used.
         * @return Builder instance for method chaining.
         */
        public Builder setUseOaid(boolean enable) {
            this.useOaid = enable;
            return this;
        }

        /**
         * Sets the alias.
         *
         * @param alias the alias value.
         * @return Builder instance for method chaining.
         */
        public Builder setAlias(@Nullable String alias) {
            // Null is stored as given and is not turned back into NULL_MARK; the other String
            // setters behave the same way.
            this.alias = alias;
            return this;
        }

        /**
         * Builds the InstallOptions instance.
         *
         * @return A new InstallOptions instance.
         */
        public InstallOptions build() {
            // Each call returns a new instance, so one builder can be reused and changed between
            // builds.
            return new InstallOptions(this);
        }

        /**
         * Sets the data.
         *
         * @param data the data value.
         * @return Builder instance for method chaining.
         */
        public Builder setData(@Nullable String data) {
            this.data = data;
            return this;
        }

        /**
         * Sets the app key.
         *
         * @param appKey the app key value.
         * @return Builder instance for method chaining.
         */
        public Builder setAppKey(@Nullable String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Enables the clipboard functionality.
         *
         * @return Builder instance for method chaining.
         */
        public Builder enableClipboard() {
            // The enable methods only switch a flag on; the builder has no way to turn it off
            // again once set.
            this.clipboard = true;
            return this;
        }

        /**
         * Sets the tag.
         *
         * @param tag the tag value.
         * @return Builder instance for method chaining.
         */
        public Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Sets the extra data.
         *
         * @param extra the extra data value.
         * @return Builder instance for method chaining.
         */
        public Builder setExtra(@Nullable String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Enables skipping permission checks.
         *
         * @return Builder instance for method chaining.
         */
        public Builder enableSkipPermission() {
            this.skipPermission = true;
            return this;
        }

        /**
         * Sets the channel.
         *
         * @param channel the channel value.
         * @return Builder instance for method chaining.
         */
        public Builder setChannel(@Nullable String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Enables data persistence.
         *
         * @return Builder instance for method chaining.
         */
        public Builder enablePersist() {
            this.persist = true;
            return this;
        }

        /**
         * Enables force refresh.
         *
         * @return Builder instance for method chaining.
         */
        public Builder enableForceRefresh() {
            this.forceRefresh = true;
            return this;
        }
    }

    /**
     * Check if clipboard is enabled.
     *
     * @return true if clipboard is enabled; false otherwise.
     */
    public boolean isClipboardEnabled() {
        return clipboard;
    }

    /**
     * Get alias.
     *
     * @return the alias value.
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Get data.
     *
     * @return the data value.
     */
    public @Nullable String getData() {
        // Returns NULL_MARK, not null, when setData was never called; null appears only if
        // setData(null) was passed.
        return data;
    }

    /**
     * Get app key.
     *
     * @return the app key value.
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Get channel.
     *
     * @return the channel value.
     */
    public @Nullable String getChannel() {
        // Returns NULL_MARK when no channel was set; null only after setChannel(null).
        return channel;
    }

    /**
     * Get tag.
     *
     * @return the tag value.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Serial number and Android id given by the app; the builder offers none, so the SDK reads the
     * device's own.
     */
    private final String sn = NULL_MARK;
    private final String androidId = NULL_MARK;

    public String getSn() {
        return sn;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Get extra data.
     *
     * @return the extra data value.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Check if OAID is used.
     *
     * @return true if OAID is used; false otherwise.
     */
    public boolean isUseOaid() {
        return useOaid;
    }

    /**
     * Check if permission checks are skipped.
     *
     * @return true if permission checks are skipped; false otherwise.
     */
    public boolean isSkipPermission() {
        return skipPermission;
    }

    /**
     * Check if data is persisted.
     *
     * @return true if data is persisted; false otherwise.
     */
    public boolean isPersist() {
        return persist;
    }

    /**
     * Check if force refresh is enabled.
     *
     * @return true if force refresh is enabled; false otherwise.
     */
    public boolean isForceRefresh() {
        return forceRefresh;
    }
}
