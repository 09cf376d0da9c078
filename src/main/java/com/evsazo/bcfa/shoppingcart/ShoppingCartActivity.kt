/*
 * Hosts the shopping cart fragment at R.id.shopping_cart under a hidden title bar and a
 * transparent status bar. The activity passes its results on to that fragment and reloads the cart
 * each time it resumes.
 */
package com.evsazo.bcfa.shoppingcart

import android.content.Intent
import android.view.View
import app.analytics.StatisticsUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil

/**
 * 购物车列表页
 */
@Route(path = "/qmyx/main/shopping/cart/fragment")
class ShoppingCartActivity : BaseActivity() {

    override fun getLayoutView(): Int {
        return R.layout.activity_shopping_cart
    }

    override fun initView() {
        titleBar.visibility = View.GONE
        StatusBarUtil.setTransparentForWindow(this)
        // Dark status-bar text keeps the icons readable over the transparent bar.
        StatusBarUtil.setTextDark(this,true)
    }

    override fun initData() {
    }

    override fun addListener() {
    }

    override fun onClick(v: View) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.shopping_cart)
        // The safe call skips forwarding when no fragment sits at R.id.shopping_cart.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        val fragment =
            supportFragmentManager.findFragmentById(R.id.shopping_cart) as ShoppingCartFragment
        // Runs on every resume, so returning from another page reloads the cart.
        fragment.loadCart(false)
        StatisticsUtil.sendPageEventByName(
            this@ShoppingCartActivity,
            StatisticsUtil.TYPE_VIEW,
            "购物车列表页", ""
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
