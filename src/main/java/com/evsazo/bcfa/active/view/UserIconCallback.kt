/*
 * Handles the participant reply for a recommended card. It pulls an avatar URL out of nested JSON
 * arrays, stores it on the goods and shows it in the card's avatar view; failure and finish do
 * nothing, so the avatar stays as it was.
 */
package com.evsazo.bcfa.active.view

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.setImage

import de.hdodenhof.circleimageview.CircleImageView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.http.Callback

class UserIconCallback(
    private val mallGoods: MallGoodsBean?,
    private val itemView: ActiveRecommendItemView
) : Callback{

    override fun onSuccess(o: JSONObject?) {
        if (o != null) {
            if (null != o.get("data")) {
                // data is read as an array of arrays of arrays, and the first element of each
                // non-empty innermost array is parsed as a UserIconBean; when several are found,
                // the last one wins.
                val rsObj = o.getJSONArray("data")
                val size: Int = rsObj.size
                for (i in 0 until size) {
                    val array = rsObj.getJSONArray(i)
                    val size2: Int = array.size
                    for (j in 0 until size2) {
                        val arr: JSONArray = array.getJSONArray(j)
                        if (arr.size > 0) {
                            val iconBean =
                                JSON.parseObject<UserIconBean>(
                                    arr.getString(0),
                                    UserIconBean::class.java
                                )
                            // Storing the URL on the goods lets a later bind show it directly
                            // instead of requesting it again.
                            mallGoods?.userIcon = iconBean.headImg
                            itemView.getCachedView<CircleImageView>(R.id.user_icon)?.setImage(iconBean.headImg)
                        }
                    }
                }
            }
        }
    }

    override fun onFail(s: String?) {

    }

    override fun onFinish() {

    }

}
