/*
 * Test screen that sets up a barrage view with a DanmakuAdapter, seeds it with eleven text items
 * and wires a send button that logs the view. Views are fetched through findView, which remembers
 * each lookup by id so later calls reuse the same instance.
 */
package com.evsazo.bcfa.test

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import barrage.DanmakuAdapter
import barrage.DanmakuAdapter.DanmakuHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.LogUtil
import com.orient.tea.barragephoto.ui.BarrageView
import danmaku.DanmakuItem
import danmaku.DanmakuItemHolder

@Route(path = "/qmyx/test/danmaku")
class DanmakuTestActivity : BaseActivity() {
	private var adapter: DanmakuAdapter<DanmakuItem>? = null

	// 按 id 缓存已查找到的 View
	private val viewCache: MutableMap<Int, View> = mutableMapOf()

	/**
	 * A lookup that finds nothing is not cached, so the next call for that id searches the layout
	 * again.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun <T : View> findView(id: Int): T? {
		val cached = viewCache[id]
		if (cached != null) return cached as T
		val v = findViewById<View>(id)
		if (v != null) viewCache[id] = v
		return v as? T
	}

	override fun getLayoutView(): Int {
		return 2131558534
	}

	override fun initData() {}

	override fun onClick(v: View) {}

	override fun addListener() {
		findView<Button>(R.id.send_btn)?.setOnClickListener { onSendClick(this, it) }
		initBarrage()
	}

	override fun initView() {
		showBack()
		showTitle("弹幕")
		applyTitleStyle(titleStyle)
	}

	override fun onDestroy() {
		super.onDestroy()
		findView<BarrageView>(R.id.barrage_view_holder)?.i()
	}

	override fun onResume() {
		super.onResume()

	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

	}

	/**
	 * 初始化弹幕视图
	 */
	private fun initBarrage() {
		val options = BarrageView.e_2()
			.b(1)
			.c(50)
			.f(200, 29)
			.e(Color.WHITE)
			.a(true)
			.d(1)

		val barrageView: BarrageView? = findView<BarrageView>(R.id.barrage_view_holder)
		barrageView?.setOptions(options)

		// Every item gets the same row layout and is wrapped in a DanmakuItemHolder, whatever the
		// type argument.
		adapter = object : DanmakuAdapter<DanmakuItem>(null, this@DanmakuTestActivity) {
			protected override fun onCreateViewHolder(root: View, type: Int): DanmakuHolder<DanmakuItem> {
				return DanmakuItemHolder(root)
			}

			override fun getItemLayout(t: DanmakuItem): Int {
				return 2131558579
			}
		}
		barrageView!!.setAdapter(adapter)

		val items: MutableList<DanmakuItem> = mutableListOf()
		// 0 until 11 yields eleven items, with contents 弹幕_0 through 弹幕_10.
		for (i in 0 until 11) {
			val item = DanmakuItem()
			item.setContent("弹幕_$i")
			items.add(item)
		}

		adapter!!.addList(items)
		// The listener is attached after the items are added and passes each clicked holder and
		// item to onBarrageClick.
		adapter?.setOnItemClickListener { holder, item ->
			this@DanmakuTestActivity.onBarrageClick(holder, item)
		}
	}

	private fun onBarrageClick(holder: DanmakuHolder<DanmakuItem>, item: DanmakuItem) {

	}

	private fun onSendClick(activity: DanmakuTestActivity, view: View) {
		// This goes through the cache, so it returns the instance initBarrage already looked up.
		val get: BarrageView? = activity.findView<BarrageView>(R.id.barrage_view_holder)
		LogUtil.d("==发送弹幕:" + get)
	}
}
