package com.evsazo.lwblibrary.bean.event

/**
 * 提现更新event
 */
class WithdrawalUpdateEvent
