package com.evsazo.bcfa.bean.mall

/**
 * A tab of the mall's subsidy channel: the plate whose goods the tab lists, and its title.
 */
class BTNavBean {
    var id: Int = 0
    var title: String = ""
}
