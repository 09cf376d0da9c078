package com.evsazo.bcfa.bean.topic

import java.io.Serializable

/**
 * A hot topic as the topic lists and the publish sheet get it. totalPv is the participation count
 * as the server sends it (a number in text).
 */
class TopicBean : Serializable {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var labelUrl: String? = null
    var topicImgUrl: String? = null
    var topicShrinkImgUrl: String? = null
    var topicClickUrl: String? = null
    var totalPv: String = "0"
    var colorMark: Int? = null
}
