/*
 * Serializable wallet transaction record whose fields arrive as raw strings. getTitle turns the
 * source code into a display label through WalletType key/value pairs. getTime renders createTime,
 * read as epoch milliseconds, as a date-time string in the default time zone.
 */
package com.evsazo.bcfa.bean.wallet

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class MyWalletTiXianBean : Serializable {
    var source:String = ""
    var ordersNo:String = ""
    var balance:String = ""
    var type:String = ""
    var createTime:String = ""
    /**
     * Compares source with each WalletType key in turn and returns the value of the first match,
     * so if two keys were equal the earlier branch would win. An unrecognised source is returned
     * unchanged.
     */
    fun getTitle():String{
        return if(source == WalletType.NULL.key){
            WalletType.NULL.value
        }else if(source == WalletType.REBATE.key){
            WalletType.REBATE.value
        }else if(source == WalletType.DEDUCTION.key){
            WalletType.DEDUCTION.value
        }else if(source == WalletType.WITHDRAWAL.key){
            WalletType.WITHDRAWAL.value
        }else if(source == WalletType.WITHDRAWAL_FAIL.key){
            WalletType.WITHDRAWAL_FAIL.value
        }else if(source == WalletType.REFUND.key){
            WalletType.REFUND.value
        }else if(source == WalletType.REBATE_REFUND.key){
            WalletType.REBATE_REFUND.value
        }else if(source == WalletType.SECKILL_ACTIVITY.key){
            WalletType.SECKILL_ACTIVITY.value
        }else if(source == WalletType.INVITE_ACTIVITY.key){
            WalletType.INVITE_ACTIVITY.value
        }else{
            source
        }
    }

    /**
     * Same conversion as the settlement bean's getTime: for example, "0" gives the epoch instant
     * in the local zone, while an empty or non-numeric createTime is caught and yields null.
     */
    fun getTime(): String? {
        var time: String? = null
        try {
            if (createTime != null) {
                val time_01: Long = createTime.toLong()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                time = format.format(Date(time_01))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }
}
