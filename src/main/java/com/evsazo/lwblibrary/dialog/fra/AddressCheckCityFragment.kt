/*
 * Lists CityRegionBean.CityBean entries and reports the tapped city to a CitySelectListener.
 * initView builds the linear layout and an AddressCityAdapter inside an LRecyclerViewAdapter.
 * loadData replaces the adapter's items with cityList and disables load-more, and initData
 * registers the click handler. Views come from a per-id cache that onDestroyView empties.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class AddressCheckCityFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var cityList: List<CityRegionBean.CityBean>? = null
    private var cityAdapter: AddressCityAdapter? = null
    private var listener: CitySelectListener? = null

    override fun refresh() {}

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.fragmentAddressList
    }

    override fun loadData() {
        cityAdapter?.replaceAll(cityList)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setLoadMoreEnabled(false)
    }

    override fun initView(view: View?) {
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.setPullRefreshEnabled(false)
        val cityLayoutManager = LinearLayoutManager(activity)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.layoutManager = cityLayoutManager
        cityAdapter = AddressCityAdapter(activity)
        recyclerAdapter = LRecyclerViewAdapter(cityAdapter)
        (findViewCached(ResourceIds.ViewIds.recyclerView) as LRecyclerView?)?.adapter = recyclerAdapter
    }

    override fun initData() {
        // The click position is used as an index into cityList, so cityList must be non-null and
        // match what loadData gave the adapter, or this throws or picks the wrong city.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            listener?.onCitySelected(cityList!![position])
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

    fun getListener(): CitySelectListener? {
        return listener
    }

    fun setCityList(addressBeans: List<CityRegionBean.CityBean>?) {
        cityList = addressBeans
    }

    fun setListener(listener: CitySelectListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops findViewCached from handing back views of the destroyed
        // hierarchy once a new view is created.
        clearViewCache()
    }

    interface CitySelectListener {
        fun onCitySelected(city: CityRegionBean.CityBean)
    }
}
