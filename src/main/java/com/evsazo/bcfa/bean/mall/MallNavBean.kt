package com.evsazo.bcfa.bean.mall

/**
 * A channel of the mall and of the newcomer page: its id, name and logo, the colours of its tab
 * line, and the subjects its goods come from.
 */
class MallNavBean {
    var id: Int = 0
    var channelName: String? = null
    var bigLogo: String? = null
    var channelLogo: String? = null
    var unCheckChannelLogo: String? = null
    var shoppingCartImg: String? = null
    var lineColor: String? = null
    var linePartitionColor: String? = null
    var subjectId: String? = null
    var subjectsIdNew: String = ""
}
