/*
 * Binds a score task into a recycled row with an icon, the title joined to its progress, a
 * description, and an action button. The button's label, enabled state and background depend on
 * status, and a tap opens the task's redirect target.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.ScoreTaskBean
import com.evsazo.bcfa.databinding.ItemScoreTaskBinding
import com.evsazo.lwblibrary.utils.BaseJumpUtil

class ScoreTaskHolder(
    private val activity: Activity, private val binding: ItemScoreTaskBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindTask(data: ScoreTaskBean){
        binding.iconImage.setImage(data.taskImg)
        binding.titleText.text = data.taskName + data.taskProgress
        binding.bodyText.text = data.taskDesc
        // Only status 1 disables the button with a fixed label and grey background; any other
        // value shows statusDesc.
        if (data.status==1) {
            binding.linkText.text = "已完成"
            binding.linkText.isEnabled = false
            binding.linkText.setBackgroundResource(R.drawable.bg_ccc_14corner)
        } else {
            binding.linkText.text = data.statusDesc
            binding.linkText.isEnabled = true
            binding.linkText.setBackgroundResource(R.drawable.bg_from_ff4747_to_ff006e)
        }
        binding.linkText.setOnClickListener {
            // The rewrite stays on the bean, so later taps and rebinds see the new path.
            if (data.redirectDtl?.androidPath=="/qmyx/issue/newEdit/Activity") {
                data.redirectDtl?.androidPath = "/qmyx/video/record"
            }
            // Every redirectDtl field is read with safe calls, so a null redirectDtl passes nulls
            // to openUrl.
            BaseJumpUtil.openUrl(activity,data.redirectDtl?.type,data.redirectDtl?.htmlPath,
                data.redirectDtl?.productId,data.redirectDtl?.shelvesId,data.redirectDtl?.androidPath)
        }
    }
}
