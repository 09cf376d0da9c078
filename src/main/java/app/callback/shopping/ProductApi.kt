/*
 * Sends three GET requests through HttpApiClient and passes each response to a caller's listener.
 * Each load method builds its query parameters and hands the client an adapter object. The adapter
 * turns the response's "data" array into a typed bean list and forwards the failure text and the
 * finish signal. Two adapters also keep the Activity so they can show toasts. No state is shared
 * between calls.
 */
package app.callback.shopping

import android.app.Activity
import app.api.ApiEndpoints
import app.callback.home.CategoryCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.evsazo.bcfa.bean.home.CategoryBean
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object ProductApi {

    /**
     * Converts each element of "data" to a CategoryBean. A missing or empty array still calls
     * onSuccess, with an empty list, so the listener must handle zero items.
     */
    class CategoryImplementCallback(private val callback: CategoryCallback,
                                    private val activity: Activity) : Callback {
        override fun onSuccess(o: JSONObject?) {
            val datas = ArrayList<CategoryBean>()
            val jsonArray = o?.getJSONArray("data")
            jsonArray?.let {
                if (it.size > 0) {
                    for (i in 0 until it.size) {
                        val bean = JSON.toJavaObject(it.getJSONObject(i), CategoryBean::class.java)
                        datas.add(bean)
                    }
                }
            }
            callback.onSuccess(datas)
        }

        override fun onFail(s: String?) {
            // Shows the failure text as it is given. Unlike the other two adapters, this one has
            // no fallback for a null message.
            TCToastUtils.showToast(activity, s)
        }

        override fun onFinish() {
            callback.finish()
        }

    }

    class ShoppingImplementCallback(private val callback: ShoppingListCallback,
                                    private val activity: Activity) : Callback {
        override fun onSuccess(o: JSONObject?) {
            val datas = ArrayList<ShoppingBean>()
            val jsonArray = o?.getJSONArray("data")
            jsonArray?.let {
                if (it.size > 0) {
                    for (i in 0 until it.size) {
                        val bean = JSON.toJavaObject(it.getJSONObject(i), ShoppingBean::class.java)
                        datas.add(bean)
                    }
                }
            }
            callback.onSuccess(datas)
        }

        override fun onFail(s: String?) {
            // A null message is replaced with a fixed connection-failure text, so a toast is shown
            // in both cases.
            s?.let {
                TCToastUtils.showToast(activity, it)
            } ?:let {
                TCToastUtils.showToast(activity, "服务无法连接！")
            }
        }

        override fun onFinish() {
            callback.finish()
        }

    }

    /**
     * Holds no Activity, so it reports failures through MeasurementListener.error instead of a
     * toast.
     */
    class TalentImplementCallback(private val callback: MeasurementListener) : Callback {
        override fun onSuccess(o: JSONObject?) {
            val datas = ArrayList<BaseMeasurementBean>()
            val jsonArray = o?.getJSONArray("data")
            jsonArray?.let {
                if (it.size > 0) {
                    for (i in 0 until it.size) {
                        val bean = JSON.toJavaObject(it.getJSONObject(i), TalentBean::class.java)
                        // Every item from this request is tagged with view type 2 before it joins
                        // the BaseMeasurementBean list.
                        bean.viewType = 2
                        datas.add(bean)
                    }
                }
            }
            callback.onLoaded(datas)
        }

        override fun onFail(s: String?) {
            callback.error(s ?: "服务无法连接！")
        }

        override fun onFinish() {
            callback.finish()
        }

    }

    fun loadMeasurements(activity: Activity, index:Int, callback: MeasurementListener){
        val request = SimpleRequest()
        // Requests all types, one page of ten items at a time; the caller picks the page with
        // index.
        request.addStringParam("type","ALL")
        request.addIntParam("pageNum",index)
        request.addIntParam("pageSize",10)
            HttpApiClient.getInstance(activity)
            .get(ApiEndpoints.selectionApi, request, TalentImplementCallback(callback));
    }

    //加载产品专栏
    fun loadCategories(activity: Activity, callback: CategoryCallback) {
        HttpApiClient.getInstance(activity)
                .getWithoutParams(ApiEndpoints.specialColumnApi, CategoryImplementCallback(callback, activity))
    }

    //加载产品明细
    fun loadShoppingProducts(activity: Activity, pageNum: Int, callback: ShoppingListCallback){
        val request = SimpleRequest()
        request.addStringParam("status","")
        // The status and allFlag values are fixed and the page size is 50, so only pageNum changes
        // between calls.
        request.addIntParam("allFlag",2)
        request.addIntParam("pageNum",pageNum)
        request.addIntParam("pageSize",50)
        HttpApiClient.getInstance(activity)
                .get(ApiEndpoints.myShoppingApi, request, ShoppingImplementCallback(callback, activity));
    }

    /**
     * Gets the result of loadMeasurements. onLoaded receives the parsed list, error always
     * receives a non-null message, and finish is called from the adapter's onFinish.
     */
    interface MeasurementListener{
        fun error(msg:String)
        fun onLoaded(result: List<BaseMeasurementBean>)
        fun finish()
    }


}
