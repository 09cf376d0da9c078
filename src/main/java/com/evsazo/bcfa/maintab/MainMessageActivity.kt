/*
 * Declares a BaseActivity subclass in the main tab package whose init, data and listener hooks are
 * empty.
 */
package com.evsazo.bcfa.maintab

import com.evsazo.lwblibrary.base.BaseActivity

class MainMessageActivity : BaseActivity() {

    override fun getLayoutView(): Int = 0

    override fun initView() {
    }

    override fun initData() {
    }

    override fun addListener() {
    }
}
