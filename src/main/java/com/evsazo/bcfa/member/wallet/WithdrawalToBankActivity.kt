/*
 * Collects the payee name, account number and bank for a bank-card withdrawal of an amount passed
 * as an intent extra, and submits them as a withdrawal record. initData fills the three fields
 * from shared preferences, using the stored auth name as a fallback for the payee, and then sets
 * the state of the submit control. Each field's text watcher calls updateSubmitButton again. On
 * submit the fields are validated and saved back to preferences, then posted with the amount. A
 * success posts a WithdrawalEvent and closes the screen, and onFinish removes the dialog that was
 * opened before the request.
 */
package com.evsazo.bcfa.member.wallet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityWithdrawalToBankBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.event.WithdrawalEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import org.greenrobot.eventbus.EventBus

@Route(path = "/qmyx/bargainWithdrawalBank/activity")
class WithdrawalToBankActivity : BaseDataBindingActivity<ActivityWithdrawalToBankBinding>(), View.OnClickListener {

    companion object {
        /**
         * Intent extra key for the amount as a string; it is shown in textSubmit and parsed from
         * there at submit time.
         */
        const val KEY_AMOUNT = "amount"
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_withdrawal_to_bank
    }

    /**
     * Enables textAccountLabel and gives it the red background only when all three trimmed fields
     * are non-empty, so input made only of spaces counts as empty.
     */
    private fun updateSubmitButton() {
        val name = binding.editBankAccount.text.toString().trim()
        val account = binding.editRemark.text.toString().trim()
        val bank = binding.editAmount.text.toString().trim()
        if (name.isNotEmpty() && account.isNotEmpty() && bank.isNotEmpty()) {
            binding.textAccountLabel.isEnabled = true
            binding.textAccountLabel.setBackgroundResource(R.drawable.bg_ff3333_22corner)
        } else {
            binding.textAccountLabel.isEnabled = false
            binding.textAccountLabel.setBackgroundResource(R.drawable.bg_cecece_22corner)
        }
    }

    /**
     * Checks name, then account, then bank, and stops at the first empty one with a toast for that
     * field.
     */
    private fun submitWithdrawal() {
        val name = binding.editBankAccount.text.toString().trim()
        val account = binding.editRemark.text.toString().trim()
        val bank = binding.editAmount.text.toString().trim()
        if (name.isEmpty()) {
            TCToastUtils.showToast("请输入收款人户名")
            return
        }
        if (account.isEmpty()) {
            TCToastUtils.showToast("请输入收款人账号")
            return
        }
        if (bank.isEmpty()) {
            TCToastUtils.showToast("请输入开户行")
            return
        }
        // Saved before the request is sent, so the values are kept for next time even if the
        // submission fails.
        SharedPreUtil.instance.put("key_withdrawal_name", name)
        SharedPreUtil.instance.put("key_withdrawal_account", account)
        SharedPreUtil.instance.put("key_withdrawal_bank", bank)
        // Example: "12.50" is sent as 12.5; text that does not parse, including a missing extra,
        // is sent as 0.0.
        val amount = try { binding.textSubmit.text.toString().toDouble() } catch (e: Exception) { e.printStackTrace(); 0.0 }
        val params = JSONObject()
        params.put("userId", UserInfoCache.getUserId(this@WithdrawalToBankActivity))
        // This screen always sends withdrawal type 1.
        params.put("withdrawalType", 1)
        params.put("money", amount)
        params.put("accountName", name)
        params.put("openAccountBank", bank)
        params.put("bankAccount", account)
        // The dialog opened here is removed in onFinish, whatever the outcome.
        showDialog()
        HttpApiClient.getInstance(this@WithdrawalToBankActivity).postObject(ApiEndpoints.addWithdrawalRecordApi,
                params, object : Callback {
                    override fun onSuccess(data: JSONObject?) {
                        TCToastUtils.showToast("提现申请已提交")
                        // Notifies EventBus subscribers of the submitted withdrawal before this
                        // screen finishes.
                        EventBus.getDefault().post(WithdrawalEvent())
                        this@WithdrawalToBankActivity.finish()
                    }

                    override fun onFail(msg: String?) {
                        // Shows the server's message when there is one, otherwise a generic
                        // failure text.
                        TCToastUtils.showToast(msg ?: "提现失败")
                    }

                    override fun onFinish() {
                        cleanDialog()
                    }
                })
    }

    override fun addListener() {
        binding.textAccountLabel.setOnClickListener(this)
        // Each of the three fields re-checks the submit state after every edit.
        binding.editBankAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitButton() }
        })
        binding.editRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitButton() }
        })
        binding.editAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitButton() }
        })
    }

    override fun initData() {
        binding.textSubmit.text = intent.getStringExtra(KEY_AMOUNT)
        // The payee name prefers the name saved from the last withdrawal, then the stored auth
        // name; toString turns the stored value into text for the empty checks.
        var savedName = SharedPreUtil.instance.getSharedPreference("key_withdrawal_name", "").toString()
        if (savedName.isEmpty()) {
            savedName = SharedPreUtil.instance.getSharedPreference("key_auth_name", "").toString()
        }
        val savedAccount = SharedPreUtil.instance.getSharedPreference("key_withdrawal_account", "").toString()
        val savedBank = SharedPreUtil.instance.getSharedPreference("key_withdrawal_bank", "").toString()
        // Only non-empty saved values replace what the fields hold.
        if (savedName.isNotEmpty()) binding.editBankAccount.setText(savedName)
        if (savedAccount.isNotEmpty()) binding.editRemark.setText(savedAccount)
        if (savedBank.isNotEmpty()) binding.editAmount.setText(savedBank)
        // Sets the initial enabled state, including when no saved values were filled in.
        updateSubmitButton()
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("提现到银行卡")
        titleBar?.let { setStatusBarColorFromView(it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Runs the validation and submission.
            R.id.tv_withdraw_record -> submitWithdrawal()
        }
    }
}
