/*
 * Serializable, mutable topic record whose fields default to zero or empty strings.
 */
package com.evsazo.bcfa.bean.topic

import java.io.Serializable

class TopicDetailBean : Serializable {
    var id: Int = 0
    var title: String = ""
    var topicImgUrl: String = ""
    var content: String = ""
    var auditStatus: Int = 0
}
