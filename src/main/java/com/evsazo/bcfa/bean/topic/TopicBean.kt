package com.evsazo.bcfa.bean.topic

/**
 * 热门话题列表的一项：标题、介绍、封面、角标图、点击跳转（路由或网页）和浏览量。
 */
class TopicBean {
    var id: Int = 0
    var title: String? = null
    var content: String? = null
    var labelUrl: String? = null
    var topicImgUrl: String? = null
    var topicClickUrl: String? = null
    var totalPv: String = "0"
}
