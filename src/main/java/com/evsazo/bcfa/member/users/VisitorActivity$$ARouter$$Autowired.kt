/*
 * Copies the "userId" extra from a VisitorActivity's launch intent into its userId field, after
 * fetching the SerializationService into a field.
 */
package com.evsazo.bcfa.member.users

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * arouter注解自动生成初始化代码_此类代码由ARouter编译器自动生成
 */
class `VisitorActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VisitorActivity
    val extras = if (substitute.intent.extras == null) null else substitute.intent.extras
    // With no extras or no userId key, the field keeps its current value.
    substitute.userId = if (extras == null) substitute.userId else extras.getString("userId", substitute.userId)
  }
}
