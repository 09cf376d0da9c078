/*
 * Builds three full-screen AdvanceDialog popups by hand: two tap-through hint overlays and a
 * praise summary. Each inflates its layout, wires one clickable view that dismisses the dialog
 * before acting, then shows it. After showing, each sets the window to MATCH_PARENT both ways
 * inside a try that prints and swallows any error.
 */
package qmyx.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.text.DecimalFormat

object TipDialogUtil {

    /**
     * Shows the second hint overlay with the undimmed style. A tap on v_tap closes it and runs
     * listener, and setCancelable(false) keeps the back key from closing it.
     */
    fun showHotTip2(
        context: Context,
        listener: () -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        var dlp: WindowManager.LayoutParams? = null

        //定义Dialog布局和参数
        val view = inflater.inflate(R.layout.dialog_to_hot_tip2, null)
        val v_tap = view.findViewById<View>(R.id.v_tap)

        //定义Dialog布局和参数
        val dialog = AdvanceDialog(context, R.style.MyDialogStyleUnDim)

        v_tap.setOnClickListener {
            dialog.dismiss()
            listener()
        }
        dialog.setCancelable(false)

        dialog.setContentView(view)
        try {
            dialog.show()
            val dialogWindow = dialog.window
            dlp = dialogWindow?.attributes
            dlp?.width = (ViewGroup.LayoutParams.MATCH_PARENT) //宽高可设置具体大小
            dlp?.height = (ViewGroup.LayoutParams.MATCH_PARENT)
            dialogWindow?.attributes = dlp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    /**
     * Shows how many likes name received. Both the text and the icon depend on the parsed count
     * and on showPublish, and the button triggers listener only in the publish case with zero
     * likes.
     */
    fun showPraiseDialog(
        context: Context,
        showPublish: Boolean,
        name: String?,
        countText: String?,
        listener: (() -> Unit)? = null
    ) {
        val inflater = LayoutInflater.from(context)
        var dlp: WindowManager.LayoutParams? = null

        //定义Dialog布局和参数
        val view = inflater.inflate(R.layout.dialog_praise_tip, null)

        //定义Dialog布局和参数
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val iv_top = view.findViewById<CustomImageView>(R.id.iv_top)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        val btn_submit = view.findViewById<TextView>(R.id.btn_submit)

        // Null, empty or non-numeric countText leaves count at 0, so the dark icon and zero-like
        // message are shown.
        var count= 0
        if(!countText.isNullOrEmpty()){
            try {
                count = countText.toInt()
            }catch (e:Exception){

            }
        }
        if(count>0){
            iv_top.setImage(R.drawable.ic_user_center_rate_light)
            var countStr:String = ""
            // Counts above 10000 are shown in ten-thousands with two decimals and a w suffix. For
            // example, 12345 becomes 12345 / 10000 = 1.2345, which is formatted as 1.23w, while
            // exactly 10000 is shown as is.
            if(count>10000){
                var df :DecimalFormat =DecimalFormat("#.00")
                var tenthousand :Float = count/10000.0f
                countStr = df.format(tenthousand)+"w"
            }else{
                countStr = count.toString()
            }
            if(showPublish){
                // A null name is shown as the text null inside the quotes, and showPublish only
                // changes the closing phrase here.
                tv_content.text = StringBuilder().append("“${name}”共获得").append(countStr).append("个点赞，真的好棒呀！")
            }else{
                tv_content.text = StringBuilder().append("“${name}”共获得").append(countStr).append("个点赞！")
            }
        }else{
            iv_top.setImage(R.drawable.ic_user_center_rate_dark)
            if(showPublish){
                tv_content.text = StringBuilder().append("“${name}”共获得0个点赞，多发布、多分享，不要灰心，要保持努力呀！")
                // Only this branch relabels the button, matching the click rule below.
                btn_submit.text = "去发布"
            }else{
                tv_content.text = StringBuilder().append("“${name}”共获得0个点赞！")
            }
        }
        btn_submit.setOnClickListener {
            dialog.dismiss()
            // listener runs only when count is exactly 0 and showPublish is true; any other click
            // just closes the dialog.
            if(count==0&&showPublish){
                if (listener != null) {
                    listener()
                }
            }
        }
        // Unlike the two hint overlays, no setCancelable(false) call is made for this dialog, and
        // it uses the dimmed MyDialogStyle.
        dialog.setContentView(view)
        try {
            dialog.show()
            val dialogWindow = dialog.window
            dlp = dialogWindow?.attributes
            dlp?.width = (ViewGroup.LayoutParams.MATCH_PARENT) //宽高可设置具体大小
            dlp?.height = (ViewGroup.LayoutParams.MATCH_PARENT)
            dialogWindow?.attributes = dlp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as showHotTip2, but with the first hint layout.
     */
    fun showHotTip1(context: Context, listener: () -> Unit) {
        val inflater = LayoutInflater.from(context)
        var dlp: WindowManager.LayoutParams? = null

        //定义Dialog布局和参数
        val view = inflater.inflate(R.layout.dialog_to_hot_tip1, null)
        val v_tap = view.findViewById<View>(R.id.v_tap)

        //定义Dialog布局和参数
        val dialog = AdvanceDialog(context, R.style.MyDialogStyleUnDim)

        v_tap.setOnClickListener {
            dialog.dismiss()
            listener()
        }
        dialog.setCancelable(false)

        dialog.setContentView(view)
        try {
            dialog.show()
            val dialogWindow = dialog.window
            dlp = dialogWindow?.attributes
            dlp?.width = (ViewGroup.LayoutParams.MATCH_PARENT) //宽高可设置具体大小
            dlp?.height = (ViewGroup.LayoutParams.MATCH_PARENT)
            dialogWindow?.attributes = dlp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
