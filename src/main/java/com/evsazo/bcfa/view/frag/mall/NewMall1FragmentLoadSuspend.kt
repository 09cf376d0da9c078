package com.evsazo.bcfa.view.frag.mall

import kotlin.jvm.internal.Ref

/**
 * 先在第一个调度器上取得结果，再在第二个调度器上把结果交给更新步骤
 * */
internal suspend fun NewMall1Fragment.NewMall1FragmentLoadSuspend() {
    // The first call's return value is kept in a Ref so the update coroutine can read it.
    val result = Ref.ObjectRef<Any?>()
    result.element = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, com.evsazo.bcfa.view.frag.mall.MidnightCountdownCoroutine(null))
    // This runs only after the first call returns, so result.element is already set.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main, com.evsazo.bcfa.view.frag.mall.UpdateTimeTextCoroutine(result, this@NewMall1FragmentLoadSuspend, null))
}
