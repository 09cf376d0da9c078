package com.evsazo.lwblibrary.bean.bus

/**
 * 关注 / 点赞状态变化的事件内容（装在 ApiResult 里发到总线）：code 1 时 userId 是被关注的用户、
 * status 1 为关注；code 2 时 userId 是视频 id、status 1 为点赞。
 */
class FocusBean {
    var userId: String? = null
    var status: Int = 0
}
