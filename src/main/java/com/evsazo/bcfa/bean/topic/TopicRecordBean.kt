/*
 * Serializable topic record with the same fields as TopicDetailBean, plus a numeric creation time
 * defaulting to zero.
 */
package com.evsazo.bcfa.bean.topic

import java.io.Serializable

/**
 * apply to topic #话题
 */
class TopicRecordBean : Serializable {
    var id: Int = 0
    var title: String = ""
    var topicImgUrl: String = ""
    var content: String = ""
    var auditStatus: Int = 0
    var createTime: Long = 0
}
