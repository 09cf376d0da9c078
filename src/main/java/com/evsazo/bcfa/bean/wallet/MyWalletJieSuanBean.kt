/*
 * Serializable settlement record with status, brokerage and child order number. Its getTime reads
 * the string updateTime as epoch milliseconds and renders it as a local date-time text.
 */
package com.evsazo.bcfa.bean.wallet

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class MyWalletJieSuanBean : Serializable {
    var status: Int = 0
    var brokerage: String = ""
    var updateTime: String = ""
    var childOrderNo: String = ""

    fun getTime(): String? {
        var time: String? = null
        try {
            if (updateTime != null) {
                // An empty or non-numeric updateTime makes toLong throw, which is caught below, so
                // the method returns null.
                val time_01: Long = updateTime.toLong()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                time = format.format(Date(time_01))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }
}
