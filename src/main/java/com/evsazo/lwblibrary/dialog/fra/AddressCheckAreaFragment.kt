/*
 * Shows a selectable list of area names and hands the tapped name to a listener. initView wires
 * the recycler view to a linear layout and an AddressAreaAdapter wrapped in LRecyclerViewAdapter.
 * loadData fills the adapter from areaList, and initData attaches the click handler. areaList and
 * listener come from outside through setters, and views are fetched through a per-id cache that
 * onDestroyView clears.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class AddressCheckAreaFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var areaList: List<String>? = null
    private var areaAdapter: AddressAreaAdapter? = null
    private var listener: AreaSelectListener? = null

    override fun refresh() {
    }

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.fragmentAddressList
    }

    override fun loadData() {
        areaAdapter?.replaceAll(areaList)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setLoadMoreEnabled(false)
    }

    override fun initView(view: View?) {
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setPullRefreshEnabled(false)
        val areaLayoutManager = LinearLayoutManager(activity)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.layoutManager = areaLayoutManager
        areaAdapter = AddressAreaAdapter(activity)
        recyclerAdapter = LRecyclerViewAdapter(areaAdapter)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.adapter = recyclerAdapter
    }

    override fun initData() {
        // position indexes areaList directly, so areaList must be set and be the same list last
        // passed to the adapter in loadData; a null list throws.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            listener?.onAreaSelected(areaList!![position])
        }
    }

    // Finds a view in the fragment's root once and caches it by id
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if(view == null) {
            // getView() is null before the view is created or after it is destroyed, and that miss
            // is not cached, so a later call tries again.
            view = getView()?.findViewById(id)
            if(view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()

    fun getListener(): AreaSelectListener? {
        return listener
    }

    fun setAreaList(areaBeans: List<String>?) {
        areaList = areaBeans
    }

    fun setListener(listener: AreaSelectListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface AreaSelectListener {
        fun onAreaSelected(area: String)
    }
}
