/*
 * Shows a bottom sheet where the user picks a product's spec combination and quantity, then either
 * adds it to the shopping cart or passes the choice to a listener. showWithProduct fetches the
 * product, parses it into mallGoodsBean and banners, and calls showDialog2. showDialog2 binds the
 * views and shows the dialog only when initGoodsData succeeds. initGoodsData builds specMap and
 * one row of tags per attribute through addSpecRow and addSpecTag. Each tag click rebuilds
 * selectedValueKey, and updatePriceDisplay looks that key up in specMap. The buy button reads the
 * shared quantity and selectedSpec fields.
 */
package app.cart

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.bcfa.bean.product.SpecAttriBean
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.bcfa.bean.product.SpecImgBean
import com.evsazo.bcfa.bean.product.SpecLabelAttriBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setCornerImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.layout.UnevenLayout

import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.result.ApiResult
import com.alibaba.android.arouter.launcher.ARouter

/**
 * context is used for inflating, toasts, HTTP calls and login navigation. When fragment is
 * non-null, its loading indicator is used instead of the activity's.
 */
class AddCartDialog(val context: Activity, val fragment: CoreKotFragment?) {

    /**
     * Created only in showDialog2, after initGoodsData returns true, so it stays null when parsing
     * fails.
     */
    private var dialog: Dialog? = null

    private var dialogView: View? = null

    private var topLayout: RelativeLayout? = null

    private var closeView: AppCompatImageView? = null

    private var subPriceView: TextView? = null

    private var mainPriceView: TextView? = null

    private var shelvesPriceView: TextView? = null

    private var originalPriceView: TextView? = null

    private var zeroTagView: TextView? = null

    private var skuSpecView: TextView? = null

    private var specContainer: LinearLayout? = null

    private var minusView: AppCompatImageView? = null

    private var countView: TextView? = null

    private var plusView: AppCompatImageView? = null

    private var productImage: ImageView? = null

    private var buyButton: FrameLayout? = null

    private var titleView: TextView? = null

    private var accentTextView: TextView? = null

    /**
     * Read from the rightModuleColor key of productTemplateStyleResponse, and applied only when
     * the value contains '#'.
     */
    private var themeColor: String? = null

    private lateinit var mallGoodsBean: MallGoodsBean

    /**
     * Keys are the selected attribute values joined by '-' in row order, for example "Red-XL",
     * each mapped to the SpecBean for that combination.
     */
    private var specMap: MutableMap<String, SpecBean>? = null

    /**
     * One entry per attribute row, in attributeJson order. Each entry's spanValue is the same list
     * whose isCheck flags tag clicks update, so refreshSpecSelection reads the current selection
     * from here.
     */
    private var specLabels: MutableList<SpecLabelAttriBean>? = null

    /**
     * Set by updatePriceDisplay to the specMap entry for selectedValueKey, or null when that key
     * has no entry.
     */
    private var selectedSpec: SpecBean? = null

    /**
     * In updatePriceDisplay, 0 selects the plain current price for module types 1 and 2, and any
     * other value selects shelves or points pricing.
     */
    private var priceMode = 0

    private var stock = 0

    /**
     * Picks the price layout in updatePriceDisplay. submitAddCart also reads moduleType from
     * mallGoodsBean, where 19 limits a cart add to one item.
     */
    private var moduleType = -1

    /**
     * Taken from activityMax when shelvesId is an empty string, and from shelvesScore otherwise; a
     * missing value falls back to 0. Module type 2 uses it as the points fallback.
     */
    private var shelvesScore = -1

    /**
     * Built first by addSpecRow from the first value of each row, then rebuilt from the checked
     * tags by refreshSpecSelection.
     */
    private var selectedValueKey = ""

    private var saleStatus = "0"

    /**
     * Starts at 1. The handlers never lower it below 1 and stop raising it at 99 or at stock,
     * whichever is lower.
     */
    private var quantity = 1

    private var saleStartTime = 0L

    private var saleEndTime = 0L

    /**
     * When true, the buy button hands the selection to selectListener instead of posting the cart
     * request.
     */
    private var useCallback = false

    /**
     * Makes updatePriceDisplay grey out and strike through the prices, unless buyType is 1.
     */
    private var disabledStyle = false

    private var buttonName = "加入购物车"

    /**
     * Filled from imgMapList.banner in the product response; tapping the product image opens these
     * images.
     */
    private val banners: MutableList<GoodsBannerBean> = mutableListOf()

    private var selectListener: SpecSelectListener? = null

    /**
     * A value of 1 forces the displayed price to "0.01" and blocks the plus button. Any non-null
     * value is sent as buyType in the add-cart request.
     */
    private var buyType: Int? = null

    /**
     * Returns without a request when productId is null. The options are stored before the request
     * because showDialog2 and the click handlers read them later.
     */
    fun showWithProduct(productId: Int?, shelvesId: String?, buttonName: String, showCallback: Boolean, forceDisabled: Boolean, type: Int? = null, addCardSuccessListener: SpecSelectListener) {
        productId ?: return
        this.buttonName = buttonName
        useCallback = showCallback
        disabledStyle = forceDisabled
        buyType = type
        selectListener = addCardSuccessListener
        
        val request = SimpleRequest()
        request.put("productId", productId)
        request.putString("pageSourceV2", "")
        // shelvesId is sent only when it is non-empty and not "0"; for example, "0" is left out.
        if (!TextUtils.isEmpty(shelvesId) && shelvesId != "0") {
            request.putString("shelvesId", shelvesId)
        }
        
        // The loading indicator is hidden in onFinish, so it closes after both success and
        // failure.
        showLoading()
        HttpApiClient.getInstance(context).get(ApiEndpoints.productInfoByIdApi, request, object : Callback {
            override fun onFail(error: String?) {
                TCToastUtils.showToast(context, error)
            }

            // The whole data object is parsed into MallGoodsBean. banners is cleared before
            // refilling, so repeated calls on the same instance do not pile up images.
            override fun onSuccess(dataObj: JSONObject) {
                mallGoodsBean = JSON.parseObject(dataObj.toString(), MallGoodsBean::class.java)
                dataObj.getJSONObject("imgMapList")?.let { imgMap ->
                    imgMap.getJSONArray("banner")?.let { bannerArr ->
                        banners.clear()
                        for (i in 0 until bannerArr.size) {
                            val goodsBannerBean = JSON.parseObject(bannerArr.getString(i), GoodsBannerBean::class.java)
                            banners.add(goodsBannerBean)
                        }
                    }
                }
                // Runs inside the success callback, so the dialog appears only after a successful
                // response.
                showDialog2()
            }

            override fun onFinish() {
                hideLoading()
            }
        })
    }

    @SuppressLint("WrongConstant")
    private fun showDialog2() {
        // Each call inflates a fresh layout and rebinds every view field, so the fields always
        // point at the latest dialog's views.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_cart, null)
        topLayout = dialogView?.findViewById(R.id.root_layout)
        closeView = dialogView?.findViewById(R.id.close_view)
        subPriceView = dialogView?.findViewById(R.id.tv_price)
        mainPriceView = dialogView?.findViewById(R.id.tv_price_shac)
        shelvesPriceView = dialogView?.findViewById(R.id.tv_price_shelves)
        originalPriceView = dialogView?.findViewById(R.id.tv_origin_price)
        zeroTagView = dialogView?.findViewById(R.id.tv_zero_tag)
        skuSpecView = dialogView?.findViewById(R.id.dialog_skuSpec_txt)
        specContainer = dialogView?.findViewById(R.id.dialog_skuSpec_li)
        minusView = dialogView?.findViewById(R.id.buy_minus)
        countView = dialogView?.findViewById(R.id.buy_shu)
        plusView = dialogView?.findViewById(cn.jiguang.imui.R.id.add)
        productImage = dialogView?.findViewById(R.id.img_product)
        buyButton = dialogView?.findViewById(R.id.tv_buy)
        titleView = dialogView?.findViewById(R.id.txt_title)
        accentTextView = dialogView?.findViewById(R.id.tv_accent)
        titleView?.text = buttonName
        
        // initGoodsData returns false if any step throws; nothing is shown in that case and dialog
        // keeps its old value.
        if (initGoodsData()) {
            dialog = AdvanceDialog(context, R.style.BottomDialogStyle)
            dialog?.setContentView(dialogView!!)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(true)
            // Width and gravity are set after setContentView so the sheet spans the screen width
            // at the bottom. A touch outside does not cancel it, but back does.
            val params = dialog?.window?.attributes
            params?.width = ScreenUtil.getScreenWidth(context)
            params?.gravity = Gravity.BOTTOM
            dialog?.window?.attributes = params
            dialog?.show()
        }
    }

    private fun initGoodsData(): Boolean {
        try {
            // A missing stock becomes 0; with the check at the end of this method, the plus button
            // then starts unselected.
            stock = mallGoodsBean.stock ?: 0
            selectedValueKey = ""
            saleStartTime = mallGoodsBean.saleStartTimeStamp
            saleEndTime = mallGoodsBean.saleEndTimeStamp
            saleStatus = mallGoodsBean.saleStatus?.toString() ?: "0"
            moduleType = mallGoodsBean.moduleType
            shelvesScore = if (mallGoodsBean.shelvesId == "") {
                mallGoodsBean.activityMax?.toInt() ?: 0
            } else {
                mallGoodsBean.shelvesScore?.toInt() ?: 0
            }

            // A fresh map is built on every call. Each value in the specMap JSON string is parsed
            // into its own SpecBean under the same key.
            specMap = HashMap()
            val specjson = JSON.parseObject(mallGoodsBean.specMap)
            specjson?.let {
                for (key in it.keys) {
                    val keyString = key as String
                    val specBean = JSON.parseObject(it.getString(keyString), SpecBean::class.java)
                    specMap?.put(keyString, specBean)
                }
            }

            // For each value of the first attribute, this finds the proImg of the first specMap
            // entry whose key starts with that value. When there are more attributes, the prefix
            // gets a trailing '-'. For example, with Color and Size, "Red" becomes "Red-", which
            // matches "Red-XL". proImg stays unset when no key matches.
            val imgList = mutableListOf<SpecImgBean>()
            val attriArr = JSON.parseArray(mallGoodsBean.attributeJson)
            attriArr?.let {
                if (it.size > 0) {
                    val attr = it.get(0) as JSONObject
                    val spanValueArr = attr.getJSONArray("spanValue")
                    for (i in 0 until spanValueArr.size) {
                        val imgBean = SpecImgBean()
                        val value = spanValueArr.getString(i)
                        imgBean.spanValue = value
                        for (entry in specMap!!) {
                            val bean = entry.value
                            var keyBuilder = value.toString()
                            if (it.size > 1) {
                                keyBuilder = "$value-"
                            }
                            if (entry.key.startsWith(keyBuilder)) {
                                imgBean.proImg = bean.proImg
                                break
                            }
                        }
                        imgList.add(imgBean)
                    }
                }
                
                // Rows are added in attribute order. Only the first row gets the image list, and
                // isLast hides the divider under the final row.
                specLabels = mutableListOf()
                for (i in 0 until it.size) {
                    if (i == 0) {
                        addSpecRow(i, it.size, it.getJSONObject(i), imgList, i == it.size - 1)
                    } else {
                        addSpecRow(i, it.size, it.getJSONObject(i), null, i == it.size - 1)
                    }
                }
            }

            // Clicks on the inflated root close the dialog, just as the close button does.
            dialogView?.setOnClickListener { dismissDialog() }
            closeView?.setOnClickListener { dismissDialog() }
            // consumes clicks so they do not reach the dismissing root view
            topLayout?.setOnClickListener { }
            
            // Acts only while minus is in the selected state. After a decrement it recomputes both
            // buttons. Example: stock 3, quantity 3 gives quantity 2, minus selected because 2 >
            // 1, and plus selected because 2 < 3.
            minusView?.setOnClickListener {
                if (!minusView!!.isSelected) return@setOnClickListener
                if (quantity <= 1) {
                    TCToastUtils.showToast(context, "最低购买1件商品")
                } else {
                    quantity--
                    countView?.text = quantity.toString()
                    minusView?.isSelected = quantity > 1
                    plusView?.isSelected = !(quantity >= 99 || quantity >= stock)
                }
            }
            
            // Always rejected when buyType is 1. Otherwise it rejects when plus is unselected or a
            // limit is reached. Example: stock 5, quantity 4 becomes 5, and plus turns unselected
            // because 5 is not below 5.
            plusView?.setOnClickListener {
                if (buyType == 1) {
                    TCToastUtils.showToast(context, "1分购商品新用户仅限买1件")
                } else {
                    if (!plusView!!.isSelected) {
                        TCToastUtils.showToast(context, "超出购买件数！")
                    } else if (quantity >= 99 || quantity >= stock) {
                        TCToastUtils.showToast(context, "最高可购买${quantity}件商品")
                    } else {
                        quantity++
                        countView?.text = quantity.toString()
                        plusView?.isSelected = quantity < 99 && quantity < stock
                        minusView?.isSelected = quantity > 1
                    }
                }
            }
            
            // Does nothing when isFastClick returns false. An empty token sends the user to login.
            // Otherwise it either calls the listener or submits to the cart.
            buyButton?.setOnClickListener({ view ->
                if (!BtnClickUtil.isFastClick(context, view)) return@setOnClickListener
                if (UserInfoCache.getToken(context) == "") {
                    BaseJumpUtil.startLogin(context)
                } else if (useCallback) {
                    // selectedSpec is null when no specMap entry matches the selected key, and the
                    // listener is then not called.
                    selectedSpec?.let { selectListener?.onSpecSelected(it, quantity) }
                } else {
                    submitAddCart()
                }
            })
            
            // Copies the banner URLs into the application's shared imgs list, replacing its old
            // contents. It then opens the big-image route at index 0 with a scale-up from the
            // view's centre. Nothing happens when banners is empty.
            productImage?.setOnClickListener { view ->
                if (banners.size > 0) {
                    val imgList = mutableListOf<String>()
                    for (i in 0 until banners.size) {
                        imgList.add(banners[i].imgUrl)
                    }
                    BaseApplication.getInstance().imgs.clear()
                    BaseApplication.getInstance().imgs.addAll(imgList)
                    val options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.measuredWidth / 2, view.measuredHeight / 2, 0, 0)
                    ARouter.getInstance().build("/goods/big/image").withInt("index", 0).withOptionsCompat(options).navigation()
                }
            }
            
            // A separate try means a bad style JSON or colour string only skips theming;
            // Color.parseColor throws on a malformed value, and the dialog is still shown.
            try {
                mallGoodsBean.productTemplateStyleResponse?.let {
                    themeColor = JSON.parseObject(it).getString("rightModuleColor")
                    themeColor?.let {
                        if (it.contains("#")) {
                            buyButton?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
                            accentTextView?.setTextColor(Color.parseColor(it))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Sets the initial count. Plus starts selected only if one more item fits under both
            // 99 and stock; for example, stock 1 leaves it unselected.
            countView?.text = quantity.toString()
            plusView?.isSelected = quantity < 99 && quantity < stock
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Builds one attribute row. The first value of each row is preselected and appended to
     * selectedValueKey, and the price is refreshed only after the last row, when the key is
     * complete. Example: Color [Red, Blue] and Size [M, L] give "Red-M".
     */
    private fun addSpecRow(position: Int, total: Int, specData: JSONObject, imgList: List<SpecImgBean>?, isLast: Boolean) {
        val specLabel = SpecLabelAttriBean()
        val row = LayoutInflater.from(context).inflate(R.layout.item_skuspec, null)
        val titleView = row.findViewById<TextView>(R.id.dialog_skuSpec_title)
        val tagLayout = row.findViewById<UnevenLayout>(R.id.dialog_skuSpec_listView)
        val divider = row.findViewById<View>(cn.jiguang.imui.R.id.line)
        if (isLast) divider.gone()
        
        val spanName = specData.getString("spanName")
        specLabel.spanName = spanName
        titleView.text = spanName.toString()
        
        val spanValues = specData.getJSONArray("spanValue")
        val attributes = ArrayList<SpecAttriBean>()
        
        for (i in 0 until spanValues.size) {
            val attribute = SpecAttriBean()
            attribute.value = spanValues.getString(i)
            attribute.isCheck = i == 0
            
            if (i == 0) {
                selectedValueKey = if (selectedValueKey == "") attribute.value else "$selectedValueKey-${attribute.value}"
            }
            
            attribute.label = spanName
            attributes.add(attribute)
            
            // Only the first row has an image list; an index past its end is caught and gives
            // null.
            val imgData = try {
                if (imgList != null && imgList.isNotEmpty()) imgList[i] else null
            } catch (e: Exception) {
                null
            }
            // The growing attributes list is passed by reference, so each tag's click handler sees
            // every value of the row once the loop ends.
            addSpecTag(attributes, attribute, tagLayout, imgData)
        }
        
        specLabel.spanValue = attributes
        specLabels?.add(specLabel)
        specContainer?.addView(row)
        
        if (position == total - 1) {
            updatePriceDisplay()
        }
    }

    @SuppressLint("CutPasteId")
    private fun addSpecTag(specAttriBeans: List<SpecAttriBean>, specBean: SpecAttriBean, unevenLayout: UnevenLayout, imgData: SpecImgBean?) {
        val tagView = LayoutInflater.from(context).inflate(R.layout.item_spec_tag, null)
        val imageView = tagView.findViewById<ImageView>(R.id.iv)
        val textView = tagView.findViewById<TextView>(R.id.tag)
        imageView.gone()
        textView.text = specBean.value.toString()
        
        if (specBean.isCheck) {
            tagView.setBackgroundResource(R.drawable.bg_ffeaea_and_ea3340_4corners)
        } else {
            tagView.setBackgroundResource(R.drawable.bg_fff_and_ddd_4corners)
        }
        
        tagView.setOnClickListener {
            // The selection changes only when isFastClick returns true for this tag.
            if (BtnClickUtil.isFastClick(context, tagView)) {
                for (i in 0 until specAttriBeans.size) {
                    val attr = specAttriBeans[i]
                    val view = unevenLayout.getChildAt(i)
                    attr.isCheck = specBean.value == attr.value
                    if (attr.isCheck) {
                        view?.setBackgroundResource(R.drawable.bg_ffeaea_and_ea3340_4corners)
                    } else {
                        view?.setBackgroundResource(R.drawable.bg_fff_and_ddd_4corners)
                    }
                }
                refreshSpecSelection()
            }
        }
        unevenLayout.addView(tagView)
    }

    /**
     * Rebuilds the key from every row, joining the checked values with '-' in row order. Example:
     * Blue checked in the Color row and M in the Size row give "Blue-M".
     */
    private fun refreshSpecSelection() {
        selectedValueKey = ""
        for (i in 0 until specLabels!!.size) {
            val selectedValues = specLabels!![i].spanValue
            for (j in 0 until selectedValues.size) {
                if (selectedValues[j].isCheck) {
                    selectedValueKey = if (selectedValueKey == "") {
                        selectedValues[j].value
                    } else {
                        "$selectedValueKey-${selectedValues[j].value}"
                    }
                    LogUtil.getInstance().d("==la:${selectedValues[j].label}")
                }
            }
        }
        updatePriceDisplay()
    }

    /**
     * Looks up the spec for the current key. When there is no match, the price, sku text and image
     * keep their previous values, but the buyType and disabled styling below still apply.
     */
    private fun updatePriceDisplay() {
        selectedSpec = specMap?.get(selectedValueKey)
        
        selectedSpec?.let { spec ->
            when (moduleType) {
                2 -> {
                    subPriceView?.visibility = View.GONE
                    if (priceMode == 0) {
                        mainPriceView?.text = "¥${spec.curPrice}"
                        shelvesPriceView?.text = ""
                    } else {
                        if (spec.shelvesPrice != null) {
                            shelvesPriceView?.text = "+${spec.shelvesPrice}元"
                            spec.shelvesScore?.let {
                                mainPriceView?.text = "${it}积分"
                            }
                        } else {
                            mainPriceView?.text = "${shelvesScore}积分"
                            shelvesPriceView?.text = "+${spec.price}元"
                        }
                    }
                }
                1 -> {
                    if (priceMode == 0) {
                        mainPriceView?.text = spec.price.toString()
                    } else {
                        if (spec.shelvesPrice != null) {
                            mainPriceView?.text = MoneyUtil.moneyPrice(spec.shelvesPrice.toString())
                        } else {
                            mainPriceView?.text = MoneyUtil.moneyPrice(spec.price.toString())
                        }
                    }
                    subPriceView?.visibility = View.VISIBLE
                }
                17 -> {
                    // With saleStatus "1", an end time above 0 shows shelvesPrice and a start time
                    // of 0 or less shows price. Otherwise the text is left unchanged.
                    if (saleStatus == "1") {
                        if (saleEndTime > 0) {
                            mainPriceView?.text = MoneyUtil.moneyPrice(spec.shelvesPrice.toString())
                        } else if (saleStartTime <= 0) {
                            mainPriceView?.text = MoneyUtil.moneyPrice(spec.price.toString())
                        }
                    } else {
                        mainPriceView?.text = MoneyUtil.moneyPrice(spec.shelvesPrice.toString())
                    }
                }
                else -> {
                    if (spec.shelvesPrice != null) {
                        mainPriceView?.text = MoneyUtil.moneyPrice(spec.shelvesPrice.toString())
                    } else {
                        mainPriceView?.text = MoneyUtil.moneyPrice(spec.price.toString())
                    }
                    subPriceView?.visibility = View.VISIBLE
                }
            }
            
            skuSpecView?.text = spec.skuSpec.toString()
            originalPriceView?.text = "¥${MoneyUtil.moneyPrice(spec.originalPrice.toString())}"
            // Adds the strike-through to the existing paint flags.
            originalPriceView?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
            productImage?.setCornerImage(spec.proImg, 4f)
        }
        
        // Runs after the spec branch, so buyType 1 shows "0.01" whatever the spec's price is.
        if (buyType == 1) {
            originalPriceView?.gone()
            zeroTagView?.gone()
            mainPriceView?.text = "0.01"
        } else if (disabledStyle) {
            subPriceView?.setTextColor(Color.parseColor("#999999"))
            mainPriceView?.setTextColor(Color.parseColor("#999999"))
            mainPriceView?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
            originalPriceView?.gone()
            zeroTagView?.visible()
        }
    }

    /**
     * Rejects module type 19 with more than one item, and rejects a missing spec stock or a stock
     * of 0. It then posts productId, spec id, quantity and isDirectBuy "0", plus buyType and a
     * shelvesId that is non-empty and not "0" when present.
     */
    private fun submitAddCart() {
        if (mallGoodsBean.moduleType == 19 && quantity > 1) {
            TCToastUtils.showToast(context, "只能选择一件赠品")
            return
        }
        
        if (selectedSpec?.stock == null || selectedSpec!!.stock == 0) {
            TCToastUtils.showToast(context, "库存不足！")
            return
        }
        
        val params = JSONObject()
        params.put("productId", mallGoodsBean.id)
        params.put("productSpecId", selectedSpec!!.id)
        params.put("productSum", quantity)
        params.put("isDirectBuy", "0")
        
        buyType?.let { params.put("buyType", it) }
        
        mallGoodsBean.shelvesId?.let { shelvesId ->
            if (shelvesId != "" && shelvesId != "0") {
                params.put("shelvesId", shelvesId)
            }
        }
        
        showLoading()
        HttpApiClient.getInstance(context).postObject(ApiEndpoints.addShoppingCartApi, params, object : Callback {
            override fun onFail(error: String?) {
                TCToastUtils.showToast(context, error)
            }

            override fun onSuccess(dataObj: JSONObject) {
                TCToastUtils.showToast(context, "添加成功")
                // Posts an ApiResult with code 3 through EventBus after a successful add.
                ApiResult<Any>().let {
                    it.code = 3
                    EventBus.getDefault().post(it)
                }
                // On success the listener also receives the selection. onFinish hides loading and
                // closes the dialog after both success and failure.
                selectListener?.onSpecSelected(selectedSpec!!, quantity)
            }

            override fun onFinish() {
                hideLoading()
                dismissDialog()
            }
        })
    }

    /**
     * Prefers the fragment's loader, then a BaseActivity's dialog; with neither, nothing is shown.
     */
    private fun showLoading() {
        if (fragment != null) {
            fragment.showLoading()
        } else if (context is BaseActivity) {
            context.showDialog()
        }
    }

    private fun hideLoading() {
        if (fragment != null) {
            fragment.dismissLoading()
        } else if (context is BaseActivity) {
            context.cleanDialog()
        }
    }
    
    /**
     * Does nothing when no dialog was created. Any exception from dismiss is printed and
     * swallowed.
     */
    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the chosen spec and quantity, either straight from the buy button in callback mode
     * or after a successful cart add.
     */
    interface SpecSelectListener {
        fun onSpecSelected(spec: SpecBean, quantity: Int)
    }
}
