/*
 * Describes one web page visit by its url, with referrer data and resume and pause times in
 * milliseconds. Equality and hash use the url alone, so the url must be non-null, and
 * WebPathHistory relies on this to detect a repeated url.
 */
package app.statistics;

public class WebPageInfo {
    private String url; // 页面的网页链接
    private String referrer; // 页面的前一个链接
    private String referrerScreenName; // 页面的前一个名称
    private long resumeTime;
    private long pauseTime;

    public WebPageInfo(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WebPageInfo that = (WebPageInfo) o;
        return url.equals(that.getUrl());
    }

    public void setReferrerScreenName(String referrerScreenName) {
        this.referrerScreenName = referrerScreenName;
    }

    /**
     * Pause minus resume, clamped at zero. Resume 2000 with pause 5000 yields 3000, while a pause
     * stamp earlier than the resume stamp, or still zero, yields 0.
     */
    public long getDuration() {
        long duration = pauseTime - resumeTime;
        return duration >= 0 ? duration : 0;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getReferrerScreenName() {
        return referrerScreenName;
    }

    public String getUrl() {
        return url;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    /**
     * The referrer fields are left out of the text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("url=").append(url);
        sb.append(", resumeTime=").append(resumeTime);
        sb.append(", pauseTime=").append(pauseTime);
        sb.append('}');
        return sb.toString();
    }
}
