/*
 * Dispatches on the string extra "type" and then closes itself, so it never stays on screen: "1"
 * hands off to VideoPublisher with this activity, while "2" and "3" open routed screens and signal
 * a tab change.
 */
package com.evsazo.bcfa.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evsazo.lwblibrary.bean.event.MainTabSwitch
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import qmyx.profile.VideoPublisher

class JumpActivity: AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // A null intent, a missing extra or any value other than "1", "2" or "3" matches no branch
        // and falls straight through to finish().
        when(intent?.getStringExtra("type")){
            "1"->{
                VideoPublisher.publish(this)
            }
            "2"->{
                // Types "2" and "3" start the target with NEW_TASK and SINGLE_TOP, then pass a
                // MainTabSwitch(0, 0, "首页") on the event bus.
                ARouter.getInstance().build("/qmyx/newer/page/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("index", 1).navigation()
                EventBus.getDefault().post(MainTabSwitch(0, 0, "首页"))
            }
            "3"->{
                ARouter.getInstance().build("/qmyx/issue/measureList/Activity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withString("orderId","").navigation()
                EventBus.getDefault().post(MainTabSwitch(0, 0, "首页"))
            }
        }


        // Runs for every type, after the chosen branch has started its work.
        finish()

    }
}
