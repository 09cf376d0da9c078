/*
 * Passes each run call through to the activity's refreshMembers method.
 */
package com.evsazo.bcfa.active

class ActiveMemberRefreshTask(private val activity: ActiveMemberActivity) {

    fun run(){
        activity.refreshMembers()
    }
}
