package com.evsazo.bcfa.active

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.shared.SPKey
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.api.ApiEndpoints
import app.http.HttpClient
import app.invite.MessageDialog
import kotlinx.coroutines.launch
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 9.9 幸运秒杀 goods detail: the goods of the sale with its players; a new user's buy draws the
 * lottery (/qmyx/rushbuy/newLottery/activity), anyone else's creates the 9.9 order and pays it.
 * Opened by Active99Activity and the 9.9 goods cards (ProductVView22, ProductHView22).
 */
@Route(path = "/qmyx/activity99Detail/activity")
class Active99DetailActivity : BaseActivity() {

    @Autowired(name = "mallBean")
    @JvmField
    var mallGoodsBean: MallGoodsBean? = null

    @Autowired(name = "userIcons")
    @JvmField
    var userIcons: ArrayList<*>? = null

    @Autowired(name = "userCount")
    @JvmField
    var userCount: String = ""

    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser: Boolean? = false

    var productImg = ""
    var productImgFilePath = ""
    var productSpecId = ""
    var productSum = 1
    var thumb = ""
    var price = ""

    /** The server's answer to whether the user has already bought today; a buy waits for it. */
    private var boughtToday: Boolean? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_99_detail
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun initData() {
        val bean = mallGoodsBean ?: return
        productImg = bean.productImg ?: ""
        thumb = productImg
        price = bean.price ?: bean.shelvesPrice ?: ""
        findViewById<CustomImageView>(R.id.goods_img)?.setImage(productImg)
        findViewById<TextView>(R.id.goods_name)?.text = bean.productName
        findViewById<TextView>(R.id.goods_price)?.text = "¥$price"
        findViewById<TextView>(R.id.user_count)?.text = "${userCount}人参与"
        lifecycleScope.launch { ProductImageDownloadCoroutine(this@Active99DetailActivity).run() }
        lifecycleScope.launch { loadBuyTodayStatus() }
    }

    override fun addListener() {
        findViewById<View>(R.id.back)?.setOnClickListener(this)
        findViewById<View>(R.id.buy_btn)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.buy_btn -> if (boughtToday == false) {
                lifecycleScope.launch { NewUserCheckCoroutine(this@Active99DetailActivity).run() }
            }
        }
    }

    /**
     * Asks whether the user has bought today. A failed answer offers a retry (ConfirmCallback:
     * confirm asks again, cancel closes the page); a bought-today answer disables the buy button.
     */
    suspend fun loadBuyTodayStatus() {
        showDialog()
        val result = HttpClient.getInstance(this).get(ApiEndpoints.GET_SECKILLORDER_ISBUYTODAY, JSONObject::class.java)
        val bought = result?.getBoolean("data")
        cleanDialog()
        if (bought == null) {
            val dialog = MessageDialog(this, ConfirmCallback(this), "数据加载失败，请重试")
            dialog.show()
            dialog.setCancelable(false)
            dialog.setConfirmText("重试")
            return
        }
        boughtToday = bought
        findViewById<TextView>(R.id.buy_btn)?.apply {
            isEnabled = !bought
            text = if (bought) "今日已抢购" else "¥9.9 立即抢"
        }
    }

    /**
     * A new user's buy joins the lottery: the server's draw says won or not, and the lottery
     * screen shows it. Anyone else buys the goods through the 9.9 order.
     */
    suspend fun drawLottery(isNew: Boolean) {
        if (!isNew) {
            createLotteryOrder()
            return
        }
        val params = JSONObject()
        params.put("productId", mallGoodsBean!!.productId)
        showDialog()
        val result = HttpClient.getInstance(this).get(ApiEndpoints.joinActivityApi, params, JSONObject::class.java)
        cleanDialog()
        val draw = result?.getJSONObject("data") ?: return
        SharedPreUtil.set(SPKey.KEY_99_IS_LOTTERY, DateUtils.getCurrentDay())
        ARouter.getInstance().build("/qmyx/rushbuy/newLottery/activity")
            .withString("lotteryStatus", draw.getString("lotteryStatus"))
            .withString("isNewUser", "1")
            .withString("orderId", draw.getString("orderId") ?: "")
            .withString("productImg", productImg)
            .withString("productImgFilePath", productImgFilePath)
            .withString("productName", mallGoodsBean!!.productName)
            .withString("productPrice", price)
            .withParcelableArrayList("userIcons", ArrayList((userIcons ?: ArrayList<Any>()).filterIsInstance<UserIconBean>()))
            .navigation()
    }

    /** Creates the 9.9 order of the chosen spec and count, then opens its pay dialog. */
    suspend fun createLotteryOrder() {
        val params = JSONObject()
        params.put("orderSource", "Android")
        params.put("productId", mallGoodsBean!!.productId)
        params.put("goodsName", mallGoodsBean!!.productName)
        params.put("productSum", productSum)
        if (productSpecId.isNotEmpty()) params.put("productSpecId", productSpecId)
        showDialog()
        val result = HttpClient.getInstance(this).post(ApiEndpoints.seckillCreateOrderApi, params, JSONObject::class.java)
        cleanDialog()
        if (result == null) {
            return
        }
        ARouter.getInstance().build("/qmyx/order/virtualPayDialog/Activity")
            .withString("orderId", result.getJSONObject("data")?.getString("id"))
            .withString("productImg", thumb)
            .withString("productImgFilePath", productImgFilePath)
            .withString("price", price)
            .withBoolean("isNewer", false)
            .navigation()
    }
}
