/*
 * Lets the user pick one of fourteen report-type labels, write a note whose trimmed length is
 * shown against 200, and submit it. Tapping a label resets all labels to the unselected style,
 * highlights the tapped one, sets reportTypeSelected and turns the submit button red. Submitting
 * checks that flag first. It then shows a dialog inside lifecycleScope, waits two seconds on the
 * IO dispatcher, hides the dialog, shows a toast and finishes the activity.
 */
package com.evsazo.bcfa.measurement

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityVideoReportBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/qmyx/measurement/videoReport/Activity")
class VideoReportActivity : BaseDataBindingActivity<ActivityVideoReportBinding>(), View.OnClickListener {

    override fun getLayoutView(): Int = R.layout.activity_video_report

    /**
     * Set by the first label tap and never cleared, because later taps only move the highlight.
     * submitReport stops while it is false.
     */
    private var reportTypeSelected = false
    
    /**
     * Resets every label in txts before highlighting tv, so only one label looks selected, even
     * when tv is tapped again. The view parameter is not used.
     */
    private fun selectReportType(txts:MutableList<TextView>,tv: TextView, view: View?) {
        txts.forEach {
            it.setBackgroundResource(R.drawable.bg_fafafa_and_e9e9e9_4corner)
            it.setTextColor(Color.parseColor("#999999"))
        }
        tv.run {
            setBackgroundResource(R.drawable.bg_ffffff_and_dd1a21_4corner)
            setTextColor(Color.parseColor("#DD1A21"))
        }
        reportTypeSelected = true
        findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_dd1a21_4corner)
    }

    override fun addListener() {

        // Every listener captures this same list, so any tap can restyle all fourteen labels.
        mutableListOf<TextView>(
            findViewById(R.id.tv1),findViewById(R.id.tv2),findViewById(R.id.tv3),
            findViewById(R.id.tv4),findViewById(R.id.tv5),findViewById(R.id.tv6),
            findViewById(R.id.tv7),findViewById(R.id.tv8),findViewById(R.id.tv9),
            findViewById(R.id.tv10),findViewById(R.id.tv11),findViewById(R.id.tv12),
            findViewById(R.id.tv13),findViewById(R.id.tv14)
        ).let {
            it.forEach {tv ->
                tv.setOnClickListener { view ->
                    selectReportType(it,tv,view)
                }
            }
        }


        findViewById<EditText>(R.id.et).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Counts the trimmed text, so surrounding spaces are left out: "  ab " shows
                // 2/200. The field is read again by id instead of through p0.
                findViewById<TextView>(R.id.tv_count).text = "${findViewById<EditText>(R.id.et).text.toString().trim().length.toString()}/200"
            }

        })
        // Only tv_submit goes through onClick; the labels have their own lambdas.
        binding.tvSubmit.setOnClickListener(this)
    }

    override fun initView() {
        showBack()
        showTitle("举报内容")
        binding.root.let {
            setStatusBarColorFromView(it)
        }
    }

    override fun initData() {
    }

    override fun useDeclaredTitleBar(): Boolean = true

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_submit->{
                submitReport()
            }
        }
    }

    private fun submitReport() {
        lifecycleScope.launch {
            // This check runs inside the coroutine before any dialog appears, so a submit with no
            // type selected only shows a toast and returns.
            if(!reportTypeSelected){
                TCToastUtils.showToast("请选择举报类型")
                return@launch
            }
            showDialog()
            // The coroutine suspends here for 2000 ms. Because it is tied to lifecycleScope,
            // destroying the activity first cancels it, and cleanDialog, the toast and finish are
            // then skipped.
            withContext(Dispatchers.IO){
                delay(2000)
            }
            cleanDialog()
            TCToastUtils.showToast("举报成功")
            finish()
        }
    }


}
