/*
 * Lists wallet record types, each pairing a server key with a Chinese display label; NULL has no
 * key and is labelled "all types".
 */
package com.evsazo.bcfa.bean.wallet

enum class WalletType(val key:String?,val value:String) {
    NULL(null,"全部类型"),
    REBATE("REBATE","返利（已结算）"),
    DEDUCTION("DEDUCTION","钱包抵扣"),
    WITHDRAWAL("WITHDRAWAL","提现"),
    WITHDRAWAL_FAIL("WITHDRAWAL_FAIL","提现失败"),
    REFUND("REFUND","退货退款（退钱包）"),
    REBATE_REFUND("REBATE_REFUND","返利回退（买家退货）"),
    SECKILL_ACTIVITY("SECKILL_ACTIVITY","9.9元抽奖活动"),
    INVITE_ACTIVITY("INVITE_ACTIVITY","邀请有礼活动奖励"),
}
