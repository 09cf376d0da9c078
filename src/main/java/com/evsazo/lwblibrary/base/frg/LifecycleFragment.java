package com.evsazo.lwblibrary.base.frg;

import androidx.fragment.app.Fragment;

import qmyx.fragment.FragmentVisibilityListener;

/**
 * A fragment that tells its visibility listener when it is shown or hidden inside a resumed
 * screen: by the pager's visible hint or by being hidden in a transaction.
 */
public abstract class LifecycleFragment extends Fragment {

    private FragmentVisibilityListener visibilityListener;

    public FragmentVisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    public void setVisibilityListener(FragmentVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed() && !isHidden()) {
            notifyVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && getUserVisibleHint()) {
            notifyVisibility(!hidden);
        }
    }

    private void notifyVisibility(boolean visible) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visible);
        }
    }
}
