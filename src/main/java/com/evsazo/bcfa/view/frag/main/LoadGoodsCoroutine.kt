package com.evsazo.bcfa.view.frag.main

import qmyx.o0Oo.o000O0Oo

/**
 * The whole body is loadGoods, run as an extension on HomeGoodsFragment.
 */
internal suspend fun HomeGoodsFragment.LoadGoodsCoroutine(scope: o000O0Oo) {
    loadGoods()
}
