/*
 * Renders one withdrawal record: a channel label from withdrawMode, the time, the requested
 * amount, and a status line taken from the audit status and, once approved, the remit status. A
 * failure reason appears only for rejected audits. Rows are drawn as month-grouped cards: isTop
 * adds a month header, and isTop with isBottom decide the corner rounding and whether the divider
 * line shows.
 */
package com.evsazo.bcfa.adapter.wallet.holder

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.wallet.WithdrawalRecordBean
import com.evsazo.bcfa.databinding.ItemWithdrawalRecordBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import java.text.SimpleDateFormat
import java.util.Date

class WithdrawalRecordHolder(private val binding: ItemWithdrawalRecordBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: WithdrawalRecordBean) {
        binding.textOrderNo.text = when (data.withdrawMode) {
            0 -> {
                //微信
                "微信提现"
            }
            1 -> {
                //银行卡
                "银行卡提现"
            }
            else -> {
                "提现"
            }
        }
        binding.textAccount.text = data.getTime()
        binding.textAmount.text = data.applyMoney

        //审核状态(0.待审核 1.审核成功 2.审核失败)
        //打款状态 (1.打款中 2.已打款 3.打款失败)

        binding.tvDesc.gone()
        // The description was hidden just above, so only the rejected branch can reveal it; a
        // recycled row would otherwise keep an earlier reason. Unknown audit codes read as under
        // review.
        when (data.auditStatus) {
            0 -> {
                binding.textBankName.text = "审核中"
                    binding.textBankName.setTextColor(Color.parseColor("#DD1A21"))
            }
            1 -> {
                when (data.remitStatus) {
                    1 -> {
                        binding.textBankName.text = "打款中"
                        binding.textBankName.setTextColor(Color.parseColor("#0067FF"))
                    }
                    2 -> {
                        binding.textBankName.text = "已打款"
                        binding.textBankName.setTextColor(Color.parseColor("#00BF06"))
                    }
                    3 -> {
                        binding.textBankName.text = "打款失败"
                        binding.textBankName.setTextColor(Color.parseColor("#DD1A21"))
                    }
                    else ->{
                        binding.textBankName.text = ""
                    }
                }

            }
            2 -> {
                binding.textBankName.text = "审核失败，已退回余额"
                binding.textBankName.setTextColor(Color.parseColor("#DD1A21"))
                if(data.failReason.isNullOrEmpty()){
                    binding.tvDesc.gone()
                }else{
                    binding.tvDesc.visible()
                    binding.tvDesc.text = data.failReason
                }
            }
            else -> {
                binding.textBankName.text = "审核中"
                binding.textBankName.setTextColor(Color.parseColor("#DD1A21"))
            }
        }


        //处理UI逻辑
        val radius = binding.root.resources.getDimension(R.dimen.dp_4)
        if (data.isTop) {
            binding.tvMonth.visible()
            // The header is formatted from the getTimeLong milliseconds with a year-and-month
            // pattern, using the default locale.
            val month = SimpleDateFormat("yyyy年MM月").format(Date(data.getTimeLong()))
            binding.tvMonth.text = month

            // Example for a three-record month: the first row gets (r, r, 0, 0) with the line, the
            // middle (0, 0, 0, 0) with the line, and the last (0, 0, r, r) with the line hidden; a
            // lone record is both top and bottom, so all four corners round.
            if (data.isBottom) {
                binding.cardRecord.setRadius(radius, radius, radius, radius)
                binding.vLine.invisible()
            } else {
                binding.cardRecord.setRadius(radius, radius, 0f, 0f)

                binding.vLine.visible()
            }

        } else {
            binding.tvMonth.gone()
            if (data.isBottom) {
                binding.cardRecord.setRadius(0f, 0f, radius, radius)
                binding.vLine.invisible()
            } else {
                binding.cardRecord.setRadius(0f, 0f, 0f, 0f)
                binding.vLine.visible()
            }
        }

    }
}
