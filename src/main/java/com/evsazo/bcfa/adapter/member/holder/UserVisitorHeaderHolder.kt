/*
 * View holder for the visitor list's header row. It wraps the header binding's root view and
 * exposes the binding, adapter and activity passed to its constructor as read-only properties.
 */
package com.evsazo.bcfa.adapter.member.holder

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.adapter.member.VisitorAdapter
import com.evsazo.bcfa.databinding.ItemVisitorsHeadBinding
import com.evsazo.bcfa.member.users.VisitorActivity
import com.evsazo.lwblibrary.bean.user.VisitorUser

/**
 * 访问他的用户
 */
class UserVisitorHeaderHolder(activity: VisitorActivity, adapter: VisitorAdapter, binding: ItemVisitorsHeadBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val binding = binding
    val adapter = adapter
    val activity = activity

    fun bind(bean: VisitorUser) {

    }
}
