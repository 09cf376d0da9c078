package com.evsazo.lwblibrary.bean.event

/**
 * 提现event
 */
class WithdrawalEvent
