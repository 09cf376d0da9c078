/*
 * Sends profile edits to the account modification endpoint, scores how complete a profile is, and
 * shows a year/month/day picker. updateUserInfo puts only the supplied fields into the request
 * body. Its UserInfoSaveCallback wrapper reacts to the result first, then forwards each outcome to
 * any caller callback. The picker builds three parallel nested lists up front, so the indexes the
 * widget returns map straight back to labels in onDatePicked.
 */
package qmyx.profile

import android.content.Context
import android.view.View
import com.evsazo.lwblibrary.bean.event.UserInfoSavedEvent
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder as CityPickerBuilder
import java.util.Calendar

/**
 * 用户资料公共辅助类：保存、时间选择器等
 */
object UserProfileHelper {

    /** The editors reach the helper as UserProfileHelper.instance. */
    val instance: UserProfileHelper
        get() = this

    /**
     * getProfileCompleteness treats this default description the same as an empty signature, so a
     * profile still holding it loses that share.
     */
    val placeholderText: String
        get() = "\u8FD9\u4E2A\u4EBA\u5F88\u61D2\uFF0C\u4EC0\u4E48\u90FD\u6CA1\u6709\u5199"

    /**
     * 用户资料保存回调，保存成功后发送 UserInfoSavedEvent
     */
    class UserInfoSaveCallback(private val callback: Callback?) : Callback {
        /**
         * The failure is toasted here, so callers do not need to show it again.
         */
        override fun onFail(msg: String?) {
            TCToastUtils.showToast(msg)
            callback?.onFail(msg)
        }

        override fun onSuccess(obj: JSONObject) {
            // The event is posted even when no wrapped callback was given, and it is posted before
            // that callback runs.
            EventBus.getDefault().post(UserInfoSavedEvent())
            callback?.onSuccess(obj)
        }

        override fun onFinish() {
            callback?.onFinish()
        }
    }

    /**
     * 日期选择后的回调处理
     */
    private fun onDatePicked(
        years: ArrayList<String>,
        months: ArrayList<ArrayList<String>>,
        days: ArrayList<ArrayList<ArrayList<String>>>,
        callback: Function3<String, String, String, Unit>?,
        opt1: Int, opt2: Int, opt3: Int,
        view: View?
    ) {
        // opt1 picks the year, opt2 the month in that year and opt3 the day in that month,
        // matching the nesting built in showBirthdayPicker; the callback receives these suffixed
        // labels, not integers.
        val selectedYear = years[opt1]
        val selectedMonth = months[opt1][opt2]
        val selectedDay = days[opt1][opt2][opt3]
        callback?.invoke(selectedYear, selectedMonth, selectedDay)
    }

    /**
     * 获取指定年月的天数
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so month 2 becomes 1; using day 1 keeps the date valid
        // before asking for the real month length, e.g. (2024, 2) gives 29 and (2023, 2) gives 28.
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 计算资料完善度：从满分开始，每缺一项扣除六分之一
     */
    fun getProfileCompleteness(userInfo: UserInfo?): Int {
        // A missing profile scores 0, not 100.
        if (userInfo == null) return 0

        // 头像
        var totalScore = if (userInfo.headImg.isNullOrEmpty()) 83.333336f else 100f
        // 昵称
        if (userInfo.nickname.isNullOrEmpty()) {
            totalScore -= 16.666666f
        }
        // 签名
        if (userInfo.userDesc.isNullOrEmpty() || placeholderText == userInfo.userDesc) {
            totalScore -= 16.666666f
        }
        // 性别
        if (userInfo.sex == 0) {
            totalScore -= 16.666666f
        }
        // 年龄（完成年龄设置）
        if (userInfo.age <= 0) {
            totalScore -= 16.666666f
        }
        // 地区
        if (userInfo.province.isNullOrEmpty() || userInfo.city.isNullOrEmpty()) {
            totalScore -= 16.666666f
        }

        // Each of the six items weighs 100/6, and a missing avatar starts the score one share
        // below 100. toInt truncates, so a missing nickname and sex give 100 - 33.333332 =
        // 66.66667, which returns 66. With every item missing the float lands near zero, and the
        // clamp keeps the result from going below 0.
        val finalScore = totalScore.toInt()
        return if (finalScore < 0) 0 else finalScore
    }

    /**
     * 更新用户信息 - 统一接口
     */
    fun updateUserInfo(
        headImg: String? = null,
        nickname: String? = null,
        userDesc: String? = null,
        sex: Int? = null,
        birthday: String? = null,
        province: String? = null,
        city: String? = null,
        area: String? = null,
        callback: Callback? = null
    ) {
        // With no top activity there is no context for the HTTP client, so nothing is sent and the
        // callback is never called.
        val activity = ActivityUtil.getTopActivity() ?: return

        // String arguments that are null or blank after trimming are left out of the body, and so
        // are null ones of other types.
        val body = JSONObject()

        headImg?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("headImg", it)
            }
        }

        nickname?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("nickname", it)
            }
        }

        // Unlike the other strings, userDesc is sent even when it is blank after trimming, so an
        // empty signature can be submitted.
        userDesc?.trim()?.let {
            body.put("userDesc", it)
        }

        sex?.let {
            body.put("sex", it)
        }

        birthday?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("birthday", it)
            }
        }

        province?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("province", it)
            }
        }

        city?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("city", it)
            }
        }

        area?.trim()?.let {
            if (it.isNotEmpty()) {
                body.put("area", it)
            }
        }

        HttpApiClient.getInstance(activity).postObject(
            ApiEndpoints.ACCOUNT_MODIFICATION_API,
            body,
            UserInfoSaveCallback(callback)
        )
    }

    /**
     * 显示日期选择器对话框
     */
    fun showBirthdayPicker(context: Context, callback: Function3<String, String, String, Unit>? = null) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val years = ArrayList<String>()
        val months = ArrayList<ArrayList<String>>()
        val days = ArrayList<ArrayList<ArrayList<String>>>()

        // This spans 101 years, oldest first, ending with the current year. Each year gets its own
        // month and day lists, so February has 29 entries in leap years.
        for (year in (currentYear - 100)..currentYear) {
            years.add("$year\u5E74")
            val monthList = ArrayList<String>()
            val dayList = ArrayList<ArrayList<String>>()

            for (month in 1..12) {
                monthList.add("$month\u6708")
                val daysList = ArrayList<String>()
                val daysInMonth = getDaysInMonth(year, month)
                for (day in 1..daysInMonth) {
                    daysList.add("$day\u65E5")
                }
                dayList.add(daysList)
            }
            months.add(monthList)
            days.add(dayList)
        }

        // The listener closes over the same lists passed to setPicker, so the indexes it receives
        // line up with them.
        val pickerView = CityPickerBuilder(context) { opt1, opt2, opt3, v ->
            onDatePicked(years, months, days, callback, opt1, opt2, opt3, v)
        }.setTitleText("\u9009\u62E9\u65F6\u95F4").build()
        pickerView.setPicker(years, months, days)
        pickerView.show()
    }
}
