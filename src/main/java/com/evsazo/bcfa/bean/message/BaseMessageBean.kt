package com.evsazo.bcfa.bean.message

import java.io.Serializable

/**
 * A row of a message list; messageType picks its layout (1 order, 2 logistics, 3 general).
 */
open class BaseMessageBean : Serializable {
    var messageType: Int = 0
}
