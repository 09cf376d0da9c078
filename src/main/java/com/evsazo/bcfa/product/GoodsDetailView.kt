/*
 * Frame layout that inflates view_goods_detail into itself and, through showDetail, adds a new
 * GoodsDetailFragment to frag_container with the product arguments in a Bundle. It keeps the most
 * recent fragment so refreshFragment can forward to refreshUserInfo. Before any successful
 * showDetail, that reference is null and refreshing does nothing.
 */
package com.evsazo.bcfa.product

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.system.SysUtil

class GoodsDetailView : FrameLayout {
    constructor(context: Context) : super(context){
        initView()
    }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet){
        initView()
    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        initView()
    }
    /**
     * Every constructor ends here, so the layout is inflated whichever way the view is created.
     */
    private fun initView(){
        inflate(context, R.layout.view_goods_detail, this)
    }

    var fragment: GoodsDetailFragment? = null
    // 定义一个接口
    interface BackPressListener {
        fun onBackPressed()
    }
    fun refreshFragment() {
        fragment?.refreshUserInfo()
    }
    fun showDetail(
        id: String,
        shelvesId: String,
        type: String,
        thumb: String,
        fromVideoId: String,
        subjectId: Int? = null,
        plateId: Int? = null,
        isInvite: String? = null,
        isDrawer: Boolean = false,
        uniqueId: String,
        hotCount: String? = null,
        fromLiveId: String? = null,
        fromSubjectId: String? = null,
        backPressListener: BackPressListener?
    ){
        val currentActivity = SysUtil.getActivity(context)
        // When the context does not resolve to a BaseActivity, no fragment is created and the
        // stored fragment stays unchanged.
        if(currentActivity is BaseActivity){
            // Wrapper forwards back presses to the caller's listener; a null listener makes them
            // no-ops.
            val listener: BackPressListener = object : BackPressListener {
                override fun onBackPressed() {
                    // 自定义业务逻辑
                    backPressListener?.onBackPressed()
                }
            }
            val transaction = currentActivity.supportFragmentManager.beginTransaction()
            // The same wrapper goes to both the constructor and setDetailListener.
            val fragment = GoodsDetailFragment(listener).apply {
                setDetailListener(listener)
            }
            this.fragment = fragment;
            val bundle = Bundle().apply {
                putString("id", id)
                putString("shelvesId", shelvesId)
                putString("type", type)
                putString("thumb", thumb)
                putString("fromVideoId", fromVideoId)
                putString("isInvite", isInvite)
                putBoolean("isDrawer",isDrawer)
                // Missing subjectId or plateId are stored as 0, so readers cannot distinguish null
                // from zero.
                putInt("subjectId", subjectId?:0)
                putInt("plateId", plateId?:0)
                putString("uniqueId",uniqueId)
                putString("hotCount",hotCount)
                putString("fromLiveId",fromLiveId)
                putString("fromSubjectId",fromSubjectId)
            }
            fragment.arguments = bundle
            // Each call adds another fragment under the same class-name tag without removing
            // earlier ones.
            transaction.add(R.id.frag_container, fragment, fragment::class.simpleName)
            // Commits even if the activity state is already saved, accepting that the add may be
            // lost on restore.
            transaction.commitAllowingStateLoss()
        }
    }

}
