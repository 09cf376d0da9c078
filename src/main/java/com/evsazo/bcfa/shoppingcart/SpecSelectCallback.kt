/*
 * Receives spec selections from AddCartDialog and ignores them; onSpecSelected is empty.
 */
package com.evsazo.bcfa.shoppingcart

import com.evsazo.bcfa.bean.product.SpecBean

import app.cart.AddCartDialog

class SpecSelectCallback : AddCartDialog.SpecSelectListener {
    override fun onSpecSelected(specBean: SpecBean, changeSelectPosition: Int) {

    }
}
