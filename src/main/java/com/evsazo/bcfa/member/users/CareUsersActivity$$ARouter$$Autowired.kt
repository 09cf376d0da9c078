/*
 * Copies intent extras into CareUsersActivity's autowired string fields by key. Each field keeps
 * its current default when there are no extras or the key holds no string.
 */
package com.evsazo.bcfa.member.users

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CareUsersActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as CareUsersActivity
        // The field's own value is passed as the default, and the elvis covers null extras. So
        // with no "index" extra, index stays "0".
        t.index = t.intent.extras?.getString("index", t.index)?:t.index
        t.userId = t.intent.extras?.getString("userId", t.userId)?:t.userId
        t.hideFriends = t.intent.extras?.getString("hideFriends", t.hideFriends)?:t.hideFriends
        t.userNumFriend = t.intent.extras?.getString("userNumFriend", t.userNumFriend)?:t.userNumFriend
        t.userNumCare = t.intent.extras?.getString("userNumCare", t.userNumCare)?:t.userNumCare
        t.userNumFans = t.intent.extras?.getString("userNumFans", t.userNumFans)?:t.userNumFans
    }
}
