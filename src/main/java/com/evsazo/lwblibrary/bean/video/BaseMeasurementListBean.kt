package com.evsazo.lwblibrary.bean.video

/**
 * 一页测评列表：data 里是 MeasurementBean（viewType 1）、TalentBean（viewType 2）等。
 */
class BaseMeasurementListBean {
    var data: MutableList<BaseMeasurementBean> = ArrayList()
}
