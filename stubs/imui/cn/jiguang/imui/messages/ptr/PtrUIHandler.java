// Stand-in for the IMUI message list (cn.jiguang.imui.messages.ptr.PtrUIHandler): a header that
// follows the pull: how far it is pulled, and when loading begins and ends.
package cn.jiguang.imui.messages.ptr;

public interface PtrUIHandler {
    /** offset: how far the header is pulled out, of headerHeight. */
    void onUIPositionChange(PullToRefreshLayout frame, int offset, int headerHeight);

    void onUIRefreshBegin(PullToRefreshLayout frame);

    void onUIRefreshComplete(PullToRefreshLayout frame);
}
