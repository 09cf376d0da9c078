/*
 * Holds one serializable withdrawal record whose times are epoch-millisecond strings; getTime
 * formats the record's time through getTimeLong.
 */
package com.evsazo.bcfa.bean.wallet

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class WithdrawalRecordBean : Serializable {

    var applyMoney:String = ""
    var auditStatus:Int = 0
    var createTime:String = ""
    var updateTime:String = ""
    var remitStatus:Int = 0
    var withdrawMode:Int = 0
    var failReason:String = ""
    var isTop: Boolean = false
    var isBottom: Boolean = false

    /**
     * 获取更新时间
     */
    fun getTimeLong():Long{
        // Uses updateTime, falling back to createTime when it is empty; any parse failure (both
        // empty, or non-numeric) returns the current time instead.
        return try {
            (if (updateTime.isEmpty()) createTime else updateTime).toLong()
        }catch (e:Exception){
            e.printStackTrace()
            System.currentTimeMillis()
        }
    }

    fun getTime(): String? {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(getTimeLong()))
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }
}
