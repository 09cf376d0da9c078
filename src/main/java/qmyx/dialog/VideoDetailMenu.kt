/*
 * Builds and shows a full-screen action menu for one video, choosing which actions appear from the
 * video's status and whether the current user owns it. showMenu inflates the layout, picks a
 * stage, makes the matching parent rows visible and wires each row to a private handler. Most
 * handlers return early unless BtnClickUtil.isFastClick is true, then dismiss the dialog before
 * acting. Delete and pin changes go through deleteVideo and toggleTop. Both post to the server via
 * HttpApiClient using the current top activity, and they post EventBus events on success.
 */
package qmyx.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.NewVideoDetailV2Activity
import com.evsazo.bcfa.view.frag.member.ToHotActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.DeleteVideoEvent
import com.evsazo.lwblibrary.bean.event.VideoStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.bean.video.ReEditParams
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus

object VideoDetailMenu {
    /**
     * A tap on the root view closes the menu, but only when isFastClick returns true.
     */
    private fun onRootClick(context: Context, dialog: AdvanceDialog, view: View) {
        // 根部点击触发
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
    }

    private fun onCloseClick(context: Context, dialog: AdvanceDialog, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
    }

    /**
     * Does nothing. Because ll_content has this listener, taps inside the content area are
     * consumed there instead of reaching the root's dismiss handler.
     */
    private fun onEmptyClick(view: View) {
    }

    /**
     * Passes the whole MeasurementBean as a Parcelable, under the key ToHotActivity supplies, to
     * the hot route.
     */
    private fun onHotClick(context: Context, dialog: AdvanceDialog, bean: MeasurementBean, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
        ARouter.getInstance().build("/qmyx/video/hot")
                .withParcelable(ToHotActivity.getMeasurementBeanKey(), bean)
                .navigation()
    }

    /**
     * Dismisses first, then calls toggleTop with no completion callback, so only the EventBus
     * event reports the result.
     */
    private fun onTopClick(context: Context, dialog: AdvanceDialog, bean: MeasurementBean, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
        toggleTop(bean)
    }

    /**
     * Compares the cached logged-in user id with the video's userId; showMenu uses this to choose
     * between the owner and viewer stages.
     */
    private fun isOwner(context: Context, bean: MeasurementBean): Boolean {
        val userId = bean.userId
        return UserInfoCache.getUserId(context) == bean.userId
    }

    private fun onReportClick(context: Context, dialog: AdvanceDialog, bean: MeasurementBean, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        // A logged-out user is sent to login from the top activity and the menu stays open. The
        // complaint screen opens only for logged-in users, with type "1" and the video id as a
        // string.
        if (!UserInfoCache.isLogin(context)){
            BaseJumpUtil.startLogin(ActivityUtil.getTopActivity())
            return
        }
        dialog.dismiss()
        ARouter
                .getInstance()
                .build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("videoId", "${bean.id}")
                .navigation()
    }
    private fun onEditClick(context: Context, dialog: AdvanceDialog, bean: MeasurementBean, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
        // Only title and categoryId are carried into the record screen, as the reEditParams
        // Parcelable.
        val params = ReEditParams(bean.title, bean.categoryId)
        val postcard = ARouter.getInstance()
                .build("/qmyx/video/record")
        postcard.withParcelable("reEditParams", params)
        // The condition reduces to productId being non-null and not 0. For example, productId 0 or
        // null attaches no product or orderInfoId, while 42 attaches a Product whose id is the
        // string "42".
        if (bean?.productId != null && (bean?.productId == null || bean?.productId != 0)) {
          val product = Product("${bean.productId}", bean.shelvesId, bean.productName, bean.productImg, null,bean.prodcutPrice)
          postcard.withParcelable("withProduct", product)
          postcard.withString("orderInfoId", bean.orderInfoId)
        }

        postcard.navigation()
    }

    private fun onDeleteClick(context: Context, dialog: AdvanceDialog, bean: MeasurementBean, view: View) {
        if (!BtnClickUtil.isFastClick(context, view)) return
        dialog.dismiss()
        deleteVideo(bean)
    }

    /**
     * Shows the activity's loading dialog, posts the video id as dynamicId to the delete endpoint,
     * and hides the loading dialog in onFinish. Does nothing when there is no top activity.
     */
    fun deleteVideo(
        itemBean: MeasurementBean,
    ){
        val activity = ActivityUtil.getTopActivity() ?: return
        if (activity is BaseActivity){
            activity.showDialog()
        }
        //删除视频
        val request = SimpleRequest()
        request.put( "dynamicId",itemBean.id)
        HttpApiClient.getInstance(activity).post(ApiEndpoints.deleteDynamicApi,request, object :Callback{
            override fun onFinish() {
                if (activity is BaseActivity){
                    activity.cleanDialog()
                }
            }

            // Both events are posted on success. The screen is finished only if the activity
            // captured at call time is a NewVideoDetailV2Activity.
            override fun onSuccess(result: JSONObject?) {
                EventBus.getDefault().post(DeleteVideoEvent(itemBean))
                EventBus.getDefault().post(VideoStatusEvent())
                if (activity is NewVideoDetailV2Activity){
                    activity.finish()
                }
            }

            // On failure the server message is toasted; no event is posted and no local state
            // changes.
            override fun onFail(message: String?) {
                TCToastUtils.showToast(message)
            }

        })
    }

    /** 返回上热门的View */
    fun showMenu(context: Context, bean: MeasurementBean?): View? {
        // Returns null with no dialog for a null bean. Otherwise it returns the hot_item view,
        // whether or not its row was made visible.
        if (bean == null) return null
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_video_detail_menus, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val tvTop = root.findViewById<TextView>(R.id.tv_top)
        val llContent: View = root.findViewById(cn.jiguang.imui.R.id.ll_content)
        val ivClose: View = root.findViewById(cn.jiguang.imui.R.id.iv_close)
        val llHot: View = root.findViewById(R.id.hot_item)
        val llTop: View = root.findViewById(R.id.ll_top)
        val llEdit: View = root.findViewById(R.id.ll_edit)
        val llReport: View = root.findViewById(R.id.ll_report)
        val llDelete: View = root.findViewById(R.id.ll_delete)
        val llHotParent: View = root.findViewById(R.id.ll_hot_parent)
        val llTopParent: View = root.findViewById(R.id.ll_top_parent)
        val llEditParent: View = root.findViewById(R.id.ll_edit_parent)
        val llReportParent: View = root.findViewById(R.id.ll_report_parent)
        val llDeleteParent: View = root.findViewById(R.id.ll_delete_parent)
        // The label follows the current state: topVideo 1 shows the unpin text, and any other
        // value shows the pin text.
        if (bean.topVideo == 1){
            tvTop.text = "取消置顶"
        } else {
            tvTop.text = "置顶"
        }
        LogUtil.d("VideoDetailDialog", "b id=${bean.id}, status=${bean.status}, title=${bean.title}")
        // Statuses 1, 2 and 3 map to the same stage number for the owner and to 0 for anyone else;
        // any other status gives -1. For example, status 3 viewed by its owner gives stage 3 (edit
        // and delete), and status 1 viewed by another user gives 0 (report only).
        val stage = when(bean.status) {
            3-> {
                if (isOwner(context, bean)) 3 // 自己看 - 重编和删除
                else 0
            }
            2->{
                if (isOwner(context, bean)) 2 // 自己看 - 仅仅删除
                else 0
            }
            1->{
                if (isOwner(context, bean)) 1 // 自己看 - 热门、置顶和删除
                else 0
            }
            else -> -1
        }
        // Only the parent rows are made visible here; stage -1 calls visible() on none of them.
        when(stage) {
            0->{ //他人看，仅仅举报
                llReportParent.visible()
            }
            1->{// 显示三个菜单
                llHotParent.visible()
                llTopParent.visible()
                llDeleteParent.visible()
            }
            2->{
                llDeleteParent.visible() // 仅仅删除
            }
            3->{
                llEditParent.visible()
                llDeleteParent.visible() // 重编和删除
            }
            else->{

            }
        }

        root.setOnClickListener {
            onRootClick(context, dialog, it)
        }
        llContent.setOnClickListener {
            onEmptyClick(it)
        }
        ivClose.setOnClickListener {
            onCloseClick(context, dialog, it)
        }
        llHot.setOnClickListener {
            onHotClick(context, dialog, bean, it)
        }
        llTop.setOnClickListener {
            onTopClick(context, dialog, bean, it)
        }
        llEdit.setOnClickListener {
            onEditClick(context, dialog, bean, it)
        }
        llReport.setOnClickListener {
            onReportClick(context, dialog, bean, it)
        }
        llDelete.setOnClickListener {
            onDeleteClick(context, dialog, bean, it)
        }
        dialog.setContentView(root)
        // The window is stretched to fill the screen after show(). Any Throwable from showing or
        // from window!! is caught and printed, so showMenu still returns llHot.
        try {
            dialog.show()
            val window = dialog.window
            val winLayoutParams: WindowManager.LayoutParams = window!!.attributes
            winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            winLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = winLayoutParams
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        //返回上热门的View
        return llHot
    }



    //置顶/取消置顶视频
    fun toggleTop(itemBean: MeasurementBean
        , function: (()->Unit)? = null
    ){
        // Follows the same flow as deleteVideo: with no top activity no request is sent, and the
        // loading dialog shown here is cleared in onFinish.
        val activity = ActivityUtil.getTopActivity() ?: return
        if (activity is BaseActivity){
            activity.showDialog()
        }
        // Requests the opposite pin state. For example, topVideo 1 sends 0, while 0 or any other
        // value sends 1.
        val targetTopStatus = if (itemBean.topVideo == 1) 0 else 1
        val request = SimpleRequest()
        request.put( "dynamicId",itemBean.id)
        request.put(  "topVideo",targetTopStatus)
        HttpApiClient.getInstance(activity).post(ApiEndpoints.editTopVideoApi,request, object :Callback{
            override fun onFinish() {
                if (activity is BaseActivity){
                    activity.cleanDialog()
                }
            }

            // The bean is updated only after the server accepts, so the next showMenu label
            // matches. Then VideoStatusEvent is posted and the optional function runs.
            override fun onSuccess(result: JSONObject?) {
                itemBean.topVideo = targetTopStatus
                EventBus.getDefault().post(VideoStatusEvent())
                function?.invoke()
            }

            override fun onFail(message: String?) {
                TCToastUtils.showToast(message)
            }

        })
    }
}
