/*
 * Describes one page by the activity's class name and an id string, both taken from HookUtils.
 * Equality and hashing use only that id, so two beans with the same id compare equal whatever
 * their page names.
 */
package app.statistics;

import android.app.Activity;

import java.util.Objects;

import app.scroll.hook.HookUtils;

public class PageBean {
    private String pageName = ""; // activity的名称
    private String activityHash = ""; // activity的hash

    public PageBean setActivityHash(String activityHash) {
        // Null becomes an empty string so equals never dereferences a null id.
        this.activityHash = activityHash == null ? "" : activityHash;
        return this;
    }

    /**
     * Returns this so creation and initialisation can be chained, as PageTracker2 does.
     */
    public PageBean initFromActivity(Activity activity) {
        pageName = HookUtils.getClassName(activity);
        activityHash = HookUtils.getActivityId(activity);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageBean pageBean = (PageBean) o;
        return activityHash.equals(pageBean.activityHash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activityHash);
    }

    public String getActivityHash() {
        return activityHash;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public String toString() {
        return "PageBean{" +
                "activityHash='" + activityHash + '\'' +
                '}';
    }
}
