/*
 * Lists provinces as CityRegionBean entries and passes the tapped one to a ProvinceSelectListener.
 * In initView the recycler view gets a linear layout and an AddressProvinceAdapter wrapped in
 * LRecyclerViewAdapter. It receives provinceList in loadData and gets its click handler in
 * initData. provinceList and listener are set from outside, and views are looked up through an
 * id-keyed cache cleared in onDestroyView.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class AddressCheckProvinceFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var provinceList: List<CityRegionBean>? = null
    private var provinceAdapter: AddressProvinceAdapter? = null
    private var listener: ProvinceSelectListener? = null

    override fun refresh() {}

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.fragmentAddressList
    }

    override fun loadData() {
        provinceAdapter?.replaceAll(provinceList)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setLoadMoreEnabled(false)
    }

    /**
     * Every recycler-view lookup here goes through findViewCached, so getView() must already be
     * non-null, or each step is skipped by the safe calls.
     */
    override fun initView(view: View?) {
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setPullRefreshEnabled(false)
        val provinceLayoutManager = LinearLayoutManager(activity)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.layoutManager = provinceLayoutManager
        provinceAdapter = AddressProvinceAdapter(activity)
        recyclerAdapter = LRecyclerViewAdapter(provinceAdapter)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.adapter = recyclerAdapter
    }

    /**
     * Accepts only a non-null list, which is shown only once loadData passes it to the adapter.
     */
    fun setProvinceList(provinceBeans: List<CityRegionBean>) {
        provinceList = provinceBeans
    }

    override fun initData() {
        // A province is found by its row position in provinceList, which throws if the list was
        // never set or is shorter than the rows shown.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            listener?.onProvinceSelected(provinceList!![position])
        }
    }

    // Finds a view in the fragment's root once and caches it by id
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if(view == null) {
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

    fun getListener(): ProvinceSelectListener? {
        return listener
    }

    fun setListener(listener: ProvinceSelectListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface ProvinceSelectListener {
        fun onProvinceSelected(province: CityRegionBean)
    }
}
