/*
 * Holds one activity with its last resume and pause timestamps in milliseconds and a paused flag,
 * and derives the visible time between them. Equality and hash follow the wrapped activity, so
 * that activity must be non-null.
 */
package app.statistics;

import android.app.Activity;

import app.scroll.hook.HookUtils;

public class ActivityRecord {
    private Activity activity;
    private long pauseTime;
    private long resumeTime;
    private boolean paused;

    public ActivityRecord(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns pauseTime minus resumeTime, clamped to zero, and zero when over two days
     * (172,800,000 ms). A zero resumeTime is first overwritten with pauseTime, which forces a zero
     * result. Example: resume 1000 and pause 4000 give 3000.
     */
    public long getDuration() {
        if (resumeTime == 0) {
            resumeTime = pauseTime;
        }
        long duration = pauseTime - resumeTime;
        duration = duration >= 0 ? duration : 0;
        return (duration > 2 * 24 * 3600 * 1000) ? 0 : duration;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getActivityName() {
        return HookUtils.getClassName(activity);
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ActivityRecord that = (ActivityRecord) obj;
        return activity.equals(that.activity);
    }

    @Override
    public int hashCode() {
        return activity.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // The text shows the class name from HookUtils rather than the activity's own string.
        sb.append("activity=").append(getActivityName());
        sb.append(", resumeTime=").append(resumeTime);
        sb.append(", pauseTime=").append(pauseTime);
        sb.append(", paused=").append(paused);
        sb.append('}');
        return sb.toString();
    }
}
