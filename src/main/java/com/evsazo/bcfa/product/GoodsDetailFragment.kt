package com.evsazo.bcfa.product

import android.app.Activity
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.cart.AddCartDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.DetailImageAdapter
import com.evsazo.bcfa.bean.product.BuyerBean
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.bcfa.shoppingcart.SpecSelectCallback
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.qiyukf.unicorn.api.ProductDetail
import com.stx.xhb.xbanner.XBanner
import qmyx.consult.ConsultHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The product detail page that GoodsDetailView hosts: the product the server answers for the
 * arguments' id and shelvesId (banner images, price, title, sales, details, info images), its recent
 * buyers, and the customer service, cart, add-to-cart and buy-now actions (the spec dialog AddCartDialog).
 */
class GoodsDetailFragment(private var backListener: GoodsDetailView.BackPressListener?) : CoreKotFragment() {

    constructor() : this(null)

    val hostActivity: Activity
        get() = mActivity

    /** The most pieces one purchase may take; also the message code of a pay result. */
    var maxBuyCount = 99

    /** Takes the Alipay result of a member payment back to the main thread, then reloads the page. */
    val uiHandler = Handler(Looper.getMainLooper()) {
        refreshUserInfo()
        true
    }

    private var jifenEnabled = false
    private var goodsBean: MallGoodsBean? = null
    private val buyers: MutableList<BuyerBean> = ArrayList()
    private var buyerIndex = 0
    private val banners: MutableList<GoodsBannerBean> = ArrayList()
    private val detailImageAdapter: DetailImageAdapter by lazy { DetailImageAdapter(mActivity as BaseActivity) }

    fun setDetailListener(listener: GoodsDetailView.BackPressListener?) {
        backListener = listener
    }

    fun setJifenEnabled(enabled: Boolean) {
        jifenEnabled = enabled
    }

    override fun getLayoutId(): Int = R.layout.frag_goods_detail

    override fun initView(view: View?) {
        view?.findViewById<ImageView>(R.id.goods_image)?.setImage(arguments?.getString("thumb"))
        // the banner images over the thumb, as the other detail screens show them; a tap shows them large
        view?.findViewById<XBanner>(R.id.photo_banner)?.loadImage { _, model, itemView, position ->
            val image = itemView.findViewById<ImageView>(R.id.thumb)
            image.setImage((model as GoodsBannerBean).imgUrl)
            image.setOnClickListener { showBigImages(position) }
        }
        view?.findViewById<RecyclerView>(R.id.rv_detail_images)?.let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.adapter = detailImageAdapter
        }
    }

    override fun initData() {
        requireView().findViewById<View>(R.id.detail_back).setOnClickListener { backListener?.onBackPressed() }
        requireView().findViewById<View>(R.id.goods_service).setOnClickListener { openConsult() }
        requireView().findViewById<View>(R.id.goods_cart).setOnClickListener {
            ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation(hostActivity)
        }
        requireView().findViewById<View>(R.id.goods_add_cart).setOnClickListener {
            AddCartDialog(hostActivity, this).showWithProduct(productId(), shelvesId(), "加入购物车", false, false, null, SpecSelectCallback())
        }
        requireView().findViewById<View>(R.id.goods_buy).setOnClickListener {
            val dialog = AddCartDialog(hostActivity, this)
            dialog.showWithProduct(productId(), shelvesId(), "立即购买", true, false, null, object : AddCartDialog.SpecSelectListener {
                override fun onSpecSelected(spec: SpecBean, quantity: Int) {
                    // the callback mode leaves the dialog open: closed here, so that it is not over the page on back
                    dialog.dismissDialog()
                    buyNow(spec, quantity)
                }
            })
        }
        loadDetail()
    }

    override fun loadData() {
    }

    private fun productId(): Int? = goodsBean?.productId ?: arguments?.getString("id")?.toIntOrNull()

    private fun shelvesId(): String? = goodsBean?.shelvesId ?: arguments?.getString("shelvesId")

    /** Reloads the page, e.g. after a payment changed what the user may buy. */
    fun refreshUserInfo() {
        if (view != null) loadDetail()
    }

    private fun loadDetail() {
        val params = SimpleRequest()
        params.putString("productId", arguments?.getString("id") ?: "")
        val shelvesId = arguments?.getString("shelvesId")
        if (!shelvesId.isNullOrEmpty() && shelvesId != "0") params.putString("shelvesId", shelvesId)
        showLoading()
        HttpApiClient.getInstance(hostActivity).get(ApiEndpoints.productInfoByIdApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                if (view == null) return
                val bean = JSON.parseObject(dataObj.toString(), MallGoodsBean::class.java)
                goodsBean = bean
                val root = requireView()
                root.findViewById<ImageView>(R.id.goods_image).setImage(bean.productImg)
                root.findViewById<TextView>(R.id.goods_price).text = "¥" + MoneyUtil.moneyPrice(bean.price)
                val origin = root.findViewById<TextView>(R.id.goods_origin_price)
                origin.text = "¥" + MoneyUtil.moneyPrice(bean.originalPrice)
                origin.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                root.findViewById<TextView>(R.id.goods_name).text = bean.productName
                root.findViewById<TextView>(R.id.goods_sales).text = bean.volumeStr ?: ""
                root.findViewById<TextView>(R.id.goods_descr).text = bean.descr ?: ""
                banners.clear()
                val infoImages: MutableList<String> = ArrayList()
                dataObj.getJSONObject("imgMapList")?.let { imgMap ->
                    imgMap.getJSONArray("banner")?.forEach { banners.add(JSON.parseObject(it.toString(), GoodsBannerBean::class.java)) }
                    imgMap.getJSONArray("info")?.forEach { infoImages.add(JSON.parseObject(it.toString(), GoodsBannerBean::class.java).imgUrl) }
                }
                root.findViewById<XBanner>(R.id.photo_banner).setBannerData(R.layout.item_detail_image, banners)
                detailImageAdapter.clear()
                detailImageAdapter.appendImages(infoImages)
                buyers.clear()
                dataObj.getJSONArray("buyerList")?.forEach {
                    buyers.add(JSON.parseObject(it.toString(), BuyerBean::class.java))
                }
                buyerIndex = 0
                showBuyerLayout()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(hostActivity, error)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /** The banner images, large, from the tapped one on. */
    private fun showBigImages(index: Int) {
        BaseApplication.getInstance().imgs.clear()
        BaseApplication.getInstance().imgs.addAll(banners.map { it.imgUrl })
        ARouter.getInstance().build("/goods/big/image").withInt("index", index).navigation(hostActivity)
    }

    /** 客服: the customer-service chat, given this product's card. */
    private fun openConsult() {
        val bean = goodsBean ?: return TCToastUtils.showToast("商品数据加载中...")
        val card = ProductDetail.Builder().setTitle(bean.productName).setPicture(bean.productImg).setNote("")
            .setDesc("¥${bean.price},¥${bean.originalPrice}").setGoodsId("商品ID：${bean.productId}").setTags(null).build()
        val info = JSONObject()
        info.put("商品名称", bean.productName.toString())
        info.put("商品ID", bean.productId.toString())
        info.put("商品标价1", bean.price.toString())
        info.put("商品标价2", bean.originalPrice.toString())
        ConsultHelper.openProductConsult(hostActivity, card, info, UrlConfig.getH5HashPagesUrl() + "chat/chat?enterType=1")
    }

    /** Shows the next recent buyer over the image for a moment (BuyerAnimationListener chains them). */
    fun showBuyerLayout() {
        val item = view?.findViewById<LinearLayout>(R.id.buyer_item) ?: return
        if (buyers.isEmpty()) return
        val buyer = buyers[buyerIndex % buyers.size]
        buyerIndex++
        item.findViewById<ImageView>(R.id.buyer_head).setImage(buyer.headImg)
        item.findViewById<TextView>(R.id.buyer_text).text = "${buyer.nickName} 刚刚购买了 ¥${buyer.money}"
        val animation = AlphaAnimation(1f, 1f).apply { duration = 3000 }
        animation.setAnimationListener(BuyerAnimationListener(this))
        item.startAnimation(animation)
    }

    /** Places an order for the chosen spec and count and opens its payment. */
    private fun buyNow(spec: SpecBean, quantity: Int) {
        val params = JSONObject()
        params.put("productId", productId())
        shelvesId()?.let { params.put("shelvesId", it) }
        params.put("productSpecId", spec.id)
        params.put("productSum", quantity)
        showLoading()
        HttpApiClient.getInstance(hostActivity).postObject(ApiEndpoints.createOrderApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                ARouter.getInstance().build("/qmyx/order/pay/Activity")
                    .withString("orderId", dataObj.getString("data"))
                    .navigation(hostActivity)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(hostActivity, error)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    override fun onDestroyView() {
        uiHandler.removeCallbacksAndMessages(null)
        view?.findViewById<View>(R.id.buyer_item)?.clearAnimation()
        super.onDestroyView()
    }
}
