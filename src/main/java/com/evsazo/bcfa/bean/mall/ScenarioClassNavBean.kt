package com.evsazo.bcfa.bean.mall

/**
 * A goods category (subject plate) of a scene mall: its tab title and the subject its goods come from.
 */
class ScenarioClassNavBean {
    var id: Int = 0
    var subjectId: Int = 0
    var subjectType: Int = 0
    var title: String = ""
}
