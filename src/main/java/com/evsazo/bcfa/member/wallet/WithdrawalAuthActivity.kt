/*
 * Lets the user enter a real name and an ID-card number, and either creates a new entry or updates
 * an existing one. When an "id" extra is present, initData fetches that entry and fills both
 * fields. Both text watchers re-evaluate the submit button after every edit. A submit click trims
 * and validates the inputs, then save posts them to the save or update endpoint, depending on
 * whether entryId is empty.
 */
package com.evsazo.bcfa.member.wallet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.android.arouter.facade.annotation.Route

import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityWithdrawalAuthBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.alibaba.fastjson.JSONObject

import java.util.regex.Pattern

@Route(path = "/memberCenter/subscribeData/Activity")
class WithdrawalAuthActivity : BaseDataBindingActivity<ActivityWithdrawalAuthBinding>(), View.OnClickListener {

    /** The entry being edited (the real-name list's "id"), or "" for a new one. */
    private val entryId: String by lazy { intent.getStringExtra("id") ?: "" }

    override fun getLayoutView(): Int = R.layout.activity_withdrawal_auth

    override fun initData() {
        // Without an id this is a new entry, so nothing is fetched and the fields start empty.
        if (entryId.isEmpty()) return
        val params = SimpleRequest()
        params.putString("id", entryId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.relNameAuthByIdApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                // setText fires the afterTextChanged watchers if addListener has already attached
                // them, so loading both fields also enables the submit button.
                binding.nameEdit.setText(dataObj.getString("name"))
                binding.idCardEdit.setText(dataObj.getString("card"))
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(error)
            }

            override fun onFinish() {}
        })
    }

    override fun addListener() {
        // onClick checks the view id, so this activity can serve as listener for further buttons.
        binding.submitButton.setOnClickListener(this)

        // 添加文本变化监听器，当输入内容变化时更新提交按钮状态
        binding.nameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }
        })

        // Both fields share the same check, so an edit in either one re-evaluates the button
        // against both.
        binding.idCardEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }
        })
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("实名认证")
        titleBar?.let { setStatusBarColorFromView(it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Any other id falls through and is ignored.
            R.id.submit_button -> {
                validateAndSubmit()
            }
        }
    }

    private fun validateAndSubmit() {
        // Trimming makes whitespace-only input count as empty, and the trimmed values are what
        // gets sent.
        val name = binding.nameEdit.text.toString().trim()
        val idCard = binding.idCardEdit.text.toString().trim()

        // 校验姓名
        if (name.isEmpty()) {
            TCToastUtils.showToast("请输入真实姓名")
            return
        }

        // 校验身份证号
        if (idCard.isEmpty()) {
            TCToastUtils.showToast("请输入身份证号")
            return
        }

        // Only the shape is checked: eighteen digits, or seventeen digits followed by any letter.
        // A seventeen-digit string fails both patterns and shows this toast.
        if (!isIdCardValid(idCard)) {
            TCToastUtils.showToast("请输入18位身份证号")
            return
        }
        save(name, idCard)
    }

    /** Saves a new entry, or updates the one being edited, then returns to the list, which reloads on result 2. */
    private fun save(name: String, idCard: String) {
        val params = SimpleRequest()
        // The id is sent only when editing, so the update endpoint knows which entry to change.
        if (entryId.isNotEmpty()) params.putString("id", entryId)
        params.putString("name", name)
        params.putString("card", idCard)
        val path = if (entryId.isEmpty()) ApiEndpoints.relNameAuthSaveApi else ApiEndpoints.relNameAuthUpdateApi
        HttpApiClient.getInstance(this).postObject(path, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                setResult(2)
                finish()
            }

            override fun onFail(error: String?) {
                // On failure the screen stays open with the inputs intact, so the user can correct
                // them and submit again.
                TCToastUtils.showToast(error)
            }

            override fun onFinish() {}
        })
    }

    private fun isIdCardValid(idCard: String): Boolean {
        // 简单的身份证校验，只检查位数和格式
        val pattern18 = Pattern.compile("\\d{18}") // 18位数字
        // matches() requires the whole string to fit, and the final letter may be either case, so
        // both "x" and "X" pass.
        val pattern17X = Pattern.compile("\\d{17}[a-zA-Z]") // 17位数字 + 1位字母

        return pattern18.matcher(idCard).matches() || pattern17X.matcher(idCard).matches()
    }

    private fun updateSubmitButtonState() {
        val name = binding.nameEdit.text.toString().trim()
        val idCard = binding.idCardEdit.text.toString().trim()

        // This only checks that both fields are non-empty after trimming; a malformed ID still
        // enables the button and is rejected later in validateAndSubmit.
        if (name.isNotEmpty() && idCard.isNotEmpty()) {
            // 当有输入内容时，按钮颜色变为主色并启用
            binding.submitButton.isEnabled = true
            // The background is switched together with isEnabled so the look always matches the
            // enabled state.
            binding.submitButton.setBackgroundResource(R.drawable.bg_ff3333_22corner)
        } else {
            // 当没有输入内容时，按钮颜色为禁用色并禁用
            binding.submitButton.isEnabled = false
            binding.submitButton.setBackgroundResource(R.drawable.bg_cecece_22corner)
        }
    }
}
