/*
 * Pager adapter that places its fragments itself. instantiateItem adds or re-attaches each
 * fragment through its own transaction, runs it at once, then puts the fragment's view into the
 * pager. destroyItem takes that view out before the base class handles the fragment.
 * setPrimaryItem records the current page, and getItemPosition makes every page be rebuilt on each
 * data change.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evsazo.lwblibrary.base.CoreKotFragment;
import com.evsazo.lwblibrary.bean.BaseHomeBean;

import java.util.List;

public class LTPagerAdapter extends BaseVPAdapter<BaseHomeBean> {

    private Fragment primaryFragment;
    protected FragmentManager fragmentManager;

    public LTPagerAdapter(FragmentManager fm, List<CoreKotFragment> fragments) {
        super(fm, fragments);
        this.fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment that is already added is returned as it is, with no view work.
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            // 如果Fragment还没有Adder，则进行Add进去
            FragmentTransaction ft =
                    fragmentManager.beginTransaction();
            // The tag is the simple class name, so two fragments of the same class share one tag.
            // A fragment detached by destroyItem is attached again rather than added.
            if (fragment.isDetached()) {
                ft.attach(fragment);
            } else {
                // The fragment is added with no container id, so the fragment manager never places
                // its view; the code below does that by hand.
                ft.add(fragment, fragment.getClass().getSimpleName());
            }
            ft.commitAllowingStateLoss();

            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();

            // The view is attached only when it has no parent, so a view still held by another
            // container is never added twice.
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Keeps the current page's fragment for getPrimaryFragment before the base class handles
        // the switch.
        if (getPrimaryFragment() != object) {
            this.primaryFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public LTPagerAdapter(FragmentManager fm, List<CoreKotFragment> fragments, List<CharSequence> tags) {
        super(fm, fragments, tags);
        this.fragmentManager = fm;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.getView() != null && fragment.getView().getParent() == container) {
            container.removeView(fragment.getView());
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no page keeps its position, so notifyDataSetChanged
        // destroys and re-instantiates every page.
        return POSITION_NONE;
    }
}
