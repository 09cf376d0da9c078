// Stand-in for the IMUI message list (cn.jiguang.imui.messages.ptr.PtrHandler): told when the user
// has pulled the list down far enough to load more.
package cn.jiguang.imui.messages.ptr;

public interface PtrHandler {
    void onRefreshBegin(PullToRefreshLayout frame);
}
