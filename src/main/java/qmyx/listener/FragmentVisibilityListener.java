package qmyx.listener;

/** Told by a page of a pager that it has loaded and shows, with its position in the pager. */
public interface FragmentVisibilityListener {
    void onVisibilityChanged(int index);
}
