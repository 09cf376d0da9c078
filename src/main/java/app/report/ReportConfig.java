/*
 * Holds upload settings for event and performance reports, built only through Builder. Builder
 * fields start at -1 or null to mean not set; setters record booleans as 1 or 0, and the private
 * constructor turns each unset value into its default and keeps anything else. An empty or null
 * AES key falls back to AppInfo's default key for the given context, so build needs a Context.
 * Instances expose getters only, so their values cannot change after build.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import qmyx.stats.AppInfo;

/**
 * 用于统计的配置信息
 */
public class ReportConfig {
    /**
     * 默认情况下是否允许event事件上报
     */
    public static final boolean DEFAULT_EVENT_UPLOAD_SWITCH = false;
    /**
     * 默认情况下event事件是否加密
     */
    public static final boolean DEFAULT_EVENT_ENCRYPTED = true;
    /**
     * 默认情况下是否允许perf事件上报
     */
    public static final boolean DEFAULT_PERF_UPLOAD_SWITCH = false;
    /**
     * 默认情况下日志文件最大长度
     */
    public static final long DEFAULT_MAX_FILE_LENGTH = 1024 * 1024;
    /**
     * 默认情况event事件上报周期
     */
    public static final long DEFAULT_EVENT_UPLOAD_FREQUENCY = 24 * 60 * 60;
    /**
     * 默认情况Perf事件上报周期
     */
    public static final long DEFAULT_PERF_UPLOAD_FREQUENCY = 24 * 60 * 60;
    /**
     * 是否加密
     */
    private boolean eventEncrypted = DEFAULT_EVENT_ENCRYPTED;
    /**
     * 秘钥
     */
    private String aesKey;
    /**
     * 是否打开事件上报
     */
    private boolean eventUploadSwitchOpen = DEFAULT_EVENT_UPLOAD_SWITCH;
    /**
     * 是否打开性能数据上报
     */
    private boolean perfUploadSwitchOpen = DEFAULT_PERF_UPLOAD_SWITCH;
    /**
     * 日志文件最大长度
     */
    private long maxFileLength = DEFAULT_MAX_FILE_LENGTH;
    /**
     * 事件上报频率
     */
    private long eventUploadFrequency = DEFAULT_EVENT_UPLOAD_FREQUENCY;
    /**
     * 性能统计上传频率
     */
    private long perfUploadFrequency = DEFAULT_PERF_UPLOAD_FREQUENCY;

    private ReportConfig() {
    }

    /**
     * Passes every default explicitly, including AppInfo's default key, giving the same values the
     * constructor would choose for an untouched Builder: both upload switches off, encryption on,
     * a maximum file length of 1048576 (1024*1024) and 86400 (24*60*60) for both upload
     * frequencies.
     */
    public static ReportConfig createDefault(Context context) {
        ReportConfig reportConfig = ReportConfig.builder()
                .setEventEncrypted(DEFAULT_EVENT_ENCRYPTED)
                .setAesKey(AppInfo.getDefaultAesKey(context))
                .setMaxFileLength(DEFAULT_MAX_FILE_LENGTH)
                .setEventUploadSwitchOpen(DEFAULT_EVENT_UPLOAD_SWITCH)
                .setEventUploadFrequency(DEFAULT_EVENT_UPLOAD_FREQUENCY)
                .setPerfUploadSwitchOpen(DEFAULT_PERF_UPLOAD_SWITCH)
                .setPerfUploadFrequency(DEFAULT_PERF_UPLOAD_FREQUENCY)
                .build(context);

        return reportConfig;
    }

    private ReportConfig(Context context, Builder builder) {

        // Tri-state decode: -1 means never set and takes the default, 1 is true, 0 is false;
        // setters only ever store 0 or 1, so no other value arrives.
        if (builder.eventEncrypted == -1) {
            this.eventEncrypted = DEFAULT_EVENT_ENCRYPTED;
        } else if (builder.eventEncrypted == 1) {
            this.eventEncrypted = true;
        } else if (builder.eventEncrypted == 0) {
            this.eventEncrypted = false;
        }

        // TextUtils.isEmpty is true for both null and "", so either falls back to the context's
        // default key.
        if (!TextUtils.isEmpty(builder.aesKey)) {
            this.aesKey = builder.aesKey;
        } else {
            this.aesKey = AppInfo.getDefaultAesKey(context);
        }
        // Any negative value, not only -1, falls back; zero is accepted. Example:
        // setMaxFileLength(-5) yields 1048576, while setMaxFileLength(0) yields 0.
        if (builder.maxFileLength > -1) {
            this.maxFileLength = builder.maxFileLength;
        } else {
            this.maxFileLength = DEFAULT_MAX_FILE_LENGTH;
        }
        // Same rule as the file length: setEventUploadFrequency(0) keeps 0, while -1 or any other
        // negative gives 86400.
        if (builder.eventUploadFrequency > -1) {
            this.eventUploadFrequency = builder.eventUploadFrequency;
        } else {
            this.eventUploadFrequency = DEFAULT_EVENT_UPLOAD_FREQUENCY;
        }

        if (builder.perfUploadFrequency > -1) {
            this.perfUploadFrequency = builder.perfUploadFrequency;
        } else {
            this.perfUploadFrequency = DEFAULT_PERF_UPLOAD_FREQUENCY;
        }
        // Decoded like eventEncrypted; an unset switch stays off, since both upload defaults are
        // false.
        if (builder.eventUploadSwitchOpen == -1) {
            this.eventUploadSwitchOpen = DEFAULT_EVENT_UPLOAD_SWITCH;
        } else if (builder.eventUploadSwitchOpen == 1) {
            this.eventUploadSwitchOpen = true;
        } else if (builder.eventUploadSwitchOpen == 0) {
            this.eventUploadSwitchOpen = false;
        }

        if (builder.perfUploadSwitchOpen == -1) {
            this.perfUploadSwitchOpen = DEFAULT_PERF_UPLOAD_SWITCH;
        } else if (builder.perfUploadSwitchOpen == 1) {
            this.perfUploadSwitchOpen = true;
        } else if (builder.perfUploadSwitchOpen == 0) {
            this.perfUploadSwitchOpen = false;
        }
    }

    /**
     * The only public way to obtain a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    public long getEventUploadFrequency() {
        return eventUploadFrequency;
    }

    public long getMaxFileLength() {
        return maxFileLength;
    }

    public boolean isEventEncrypted() {
        return eventEncrypted;
    }

    public long getPerfUploadFrequency() {
        return perfUploadFrequency;
    }

    public boolean isEventUploadSwitchOpen() {
        return eventUploadSwitchOpen;
    }

    public boolean isPerfUploadSwitchOpen() {
        return perfUploadSwitchOpen;
    }

    /**
     * Each build call reads the current field values into a new ReportConfig, so one Builder can
     * produce several configs.
     */
    public static class Builder {
        /**
         * 是否加密
         */
        private int eventEncrypted = -1;
        /**
         * 秘钥
         */
        private String aesKey = null;
        /**
         * 日志文件最大长度
         */
        private long maxFileLength = -1;
        /**
         * 是否打开事件上报
         */
        private int eventUploadSwitchOpen = -1;
        /**
         * 是否打开性能数据上报
         */
        private int perfUploadSwitchOpen = -1;
        /**
         * 事件上报频率
         */
        private long eventUploadFrequency = -1;
        /**
         * 性能统计上传频率
         */
        private long perfUploadFrequency = -1;

        private Builder() {

        }

        /**
         * Stores 1 or 0 rather than a boolean so the constructor can tell an explicit false from
         * the unset -1.
         */
        public Builder setEventEncrypted(boolean eventEncrypted) {
            this.eventEncrypted = eventEncrypted ? 1 : 0;
            return this;
        }

        public Builder setAesKey(String aesKey) {
            this.aesKey = aesKey;
            return this;
        }

        /**
         * No validation here; negative values are treated as unset when build runs.
         */
        public Builder setMaxFileLength(long maxFileLength) {
            this.maxFileLength = maxFileLength;
            return this;
        }

        public Builder setEventUploadSwitchOpen(boolean eventUploadSwitchOpen) {
            this.eventUploadSwitchOpen = eventUploadSwitchOpen ? 1 : 0;
            return this;
        }

        public Builder setPerfUploadSwitchOpen(boolean perfUploadSwitchOpen) {
            this.perfUploadSwitchOpen = perfUploadSwitchOpen ? 1 : 0;
            return this;
        }

        public Builder setEventUploadFrequency(long eventUploadFrequency) {
            this.eventUploadFrequency = eventUploadFrequency;
            return this;
        }

        public Builder setPerfUploadFrequency(long perfUploadFrequency) {
            this.perfUploadFrequency = perfUploadFrequency;
            return this;
        }

        /**
         * The context is used only to look up the default AES key when none was set.
         */
        public ReportConfig build(Context context) {
            return new ReportConfig(context, this);
        }
    }

    @Override
    public String toString() {
        return "Config{" +
                "mEventEncrypted=" + eventEncrypted +
                ", mAESKey='" + aesKey + '\'' +
                ", mMaxFileLength=" + maxFileLength +
                ", mEventUploadSwitchOpen=" + eventUploadSwitchOpen +
                ", mPerfUploadSwitchOpen=" + perfUploadSwitchOpen +
                ", mEventUploadFrequency=" + eventUploadFrequency +
                ", mPerfUploadFrequency=" + perfUploadFrequency +
                '}';
    }
}
