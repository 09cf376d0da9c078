/*
 * Shows a wallet screen with two pages, withdrawable funds and pending settlement rebates, held in
 * a ViewPager whose two header blocks act as its tabs. initData builds the fragments and adapter.
 * addListener wires the page listener and click handlers, then jumps to the page index passed in
 * the launching intent. That jump reads the adapter count, so the adapter must already be set when
 * addListener runs. Each onResume fetches the wallet summary, and the reply switches the screen
 * between the loading, content and empty layouts.
 */
package com.evsazo.bcfa.member.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityMyWalletBinding
import com.evsazo.bcfa.view.frag.wallet.MyWalletJieSuanFragment
import com.evsazo.bcfa.view.frag.wallet.MyWalletTiXianFragment
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import app.api.ApiEndpoints
import qmyx.http.ApiManager
import qmyx.http.ResponseCallback
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/withdrawalCash/activity")
class MyWalletActivity : BaseDataBindingActivity<ActivityMyWalletBinding>(), View.OnClickListener {
    /**
     * Page titles handed to the adapter, in the same order as the fragments.
     */
    private val titles: MutableList<CharSequence> = ArrayList<CharSequence>()
    /**
     * Null until initFragments runs; index 0 is the withdrawable page and index 1 the settlement
     * page, matching the positions onClick and updateTabStyle use.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    override fun getLayoutView(): Int =  R.layout.activity_my_wallet

    override fun initData() {
        initFragments()
    }

    private fun initFragments() {
        fragments = ArrayList<CoreKotFragment>()
        // Cleared first so a repeated call does not append duplicate titles next to the freshly
        // rebuilt fragment list.
        titles.clear()
        fragments?.add(MyWalletTiXianFragment())
        fragments?.add(MyWalletJieSuanFragment())

        titles.add("可提现")
        titles.add("待结算返利")

        binding.viewPager.removeAllViews()
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // With two titles the limit is 2, so both fragments stay alive and are not recreated when
        // the user swipes back and forth.
        binding.viewPager.offscreenPageLimit = titles.size
        binding.viewPager.adapter = pagerAdapter
    }

    override fun useDeclaredTitleBar(): Boolean = false

    // Only the first load after opening shows the loading view
    var isFirst = true
    /**
     * Fetches the wallet summary and fills the two header amounts; this runs on every resume, so
     * the figures refresh after returning from another screen.
     */
    private fun loadData(showLoading: Boolean = true) {
        if (showLoading) showLoading()
        ApiManager.getInstance(this).getWithoutParams(ApiEndpoints.wallet_index, object : ResponseCallback {
            // Any failure shows the empty layout, and its error_action button calls loadData again
            // with the loading view.
            override fun onFail(error: String) {
                showEmpty()
            }

            override fun onSuccess(userOb: JSONObject) {
                val amount = userOb.getString("money")
                val withdrawal = userOb.getString("withdrawal")
                val waitSettleAmount = userOb.getString("waitSettleAmount")

                // Only the exact string "0" is expanded to "0.00"; any other value, such as
                // "12.5", is shown exactly as the server sent it.
                val rebate = if (amount == "0") "0.00" else amount
                val ava = if (withdrawal == "0") "0.00" else withdrawal
                val unSettlement = if (waitSettleAmount == "0") "0.00" else waitSettleAmount

                binding.tvAvaAmount.setText(ava)
                binding.tvUnSettlementAmount.setText(unSettlement)

                showContent()
            }

            override fun onFinish() {}
        })
    }

    companion object {
        private const val EXTRA_ITEM_INDEX = "itemIndex"

        /**
         * Pass 0 to open the withdrawable page or 1 for the settlement page; applyIntentPosition
         * ignores an index outside the adapter's range.
         */
        fun start(
            context: Context,
            index: Int
        ) {
            val intent = Intent(context, MyWalletActivity::class.java)
            intent.putExtra(EXTRA_ITEM_INDEX, index)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        showBack()
        showTitle("现金钱包")
        titleBar?.let { setStatusBarColorFromView(it) }
        StatusBarUtil.setDarkMode(this)

    }

    override fun addListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the header highlight in step with swipes as well as with taps on the header
            // blocks.
            override fun onPageSelected(position: Int) {
                updateTabStyle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.ivBack.setOnClickListener(this)
        binding.llAvaAmount.setOnClickListener(this)
        binding.layoutEmpty.errorAction.setOnClickListener(this)
        binding.llUnSettlementAmount.setOnClickListener(this)
        binding.tvGetAmount.setOnClickListener(this)
        applyIntentPosition()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_ava_amount -> {
                binding.viewPager.setCurrentItem(0, true)
            }

            R.id.ll_un_settlement_amount -> {
                binding.viewPager.setCurrentItem(1, true)
            }

            R.id.tv_get_amount -> {
                // The withdraw button opens a separate route and does not change the page shown
                // here.
                ARouter.getInstance().build("/qmyx/bargainWithdrawal/activity").navigation()
            }

            // The retry button's id belongs to the empty-layout resources of another module, so it
            // is referenced through that module's R class.
            cn.jiguang.imui.R.id.error_action -> {
                loadData()
            }

            R.id.iv_back, R.id.title_btBack -> {
                onBackPressed()
            }
        }
    }

    /**
     * Highlights the header of the selected page in red and greys the other; any position other
     * than 0 or 1 leaves the colours unchanged.
     */
    private fun updateTabStyle(position: Int) {
        val gray = Color.parseColor("#666666")
        val red = Color.parseColor("#DD1A21")

        when (position) {
            0 -> {
                visible(binding.flagAvaAmount)
                invisible(binding.flagUnSettlementAmount)

                binding.tvAvaAmountTitle.setTextColor(red)
                binding.tvAvaAmount.setTextColor(red)

                binding.tvUnSettlementAmountTitle.setTextColor(gray)
                binding.tvUnSettlementAmount.setTextColor(gray)
            }
            1 -> {
                invisible(binding.flagAvaAmount)
                visible(binding.flagUnSettlementAmount)

                binding.tvAvaAmountTitle.setTextColor(gray)
                binding.tvAvaAmount.setTextColor(gray)

                binding.tvUnSettlementAmountTitle.setTextColor(red)
                binding.tvUnSettlementAmount.setTextColor(red)
            }
        }
    }

    private fun applyIntentPosition() {
        val intentItemIndex = intent.getIntExtra(EXTRA_ITEM_INDEX, 0)
        // An index at or past the page count is dropped; with 2 pages an index of 5 leaves the
        // pager on its current item.
        if (intentItemIndex < (binding.viewPager.adapter?.count ?: 0)) {
             binding.viewPager.setCurrentItem(intentItemIndex, false)
        }
        // Called directly because selecting the page already shown triggers no onPageSelected, so
        // the opening page would otherwise keep the layout's default styling.
        updateTabStyle(binding.viewPager.currentItem)

    }

     private fun showContent() {
         gone(binding.layoutEmpty.root)
         gone(binding.layoutLoading.root)
         visible(binding.llContent)
     }

    private fun showEmpty() {
        visible(binding.layoutEmpty.root)
        gone(binding.layoutLoading.root)
        gone(binding.llContent)
    }

    private fun showLoading() {
        gone(binding.layoutEmpty.root)
        visible(binding.layoutLoading.root)
        gone(binding.llContent)
    }

    override fun onResume() {
        super.onResume()
        // True only on the first resume, so later refreshes update the amounts without hiding the
        // content behind the loading view.
        loadData(isFirst)
        isFirst = false
    }

}
