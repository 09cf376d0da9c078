/*
 * Hosts NewVideoListFragment with the title bar hidden. It forwards activity results to the
 * fragment and refreshes the fragment each time the activity resumes.
 */
package com.evsazo.bcfa.test

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.NewVideoListFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil

class NewVideoListActivity : BaseActivity() {

    companion object {}

    override fun initView() {
        titleBar.visibility = View.GONE
        StatusBarUtil.setTextDark(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results arrive at the activity, so they are handed to the fragment found by its layout
        // id; nothing happens if no fragment is found.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.new_video_list_fragment)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Unlike onActivityResult, this cast requires the fragment to exist and be a
        // NewVideoListFragment, and throws otherwise. refresh(false) runs on every resume.
        val fragment = supportFragmentManager.findFragmentById(R.id.new_video_list_fragment) as NewVideoListFragment
        fragment.refresh(false)
    }

    override fun addListener() {

    }

    override fun getLayoutView(): Int {
        return R.layout.activity_new_video_list
    }

    override fun initData() {

    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
