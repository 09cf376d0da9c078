package com.evsazo.bcfa.issue

import app.api.ApiEndpoints
import com.alibaba.fastjson.JSONObject
import qmyx.request.RequestHelper
import qmyx.request.RequestParams

/** The review list's requests (IssueListActivity2). */
interface IIssuePresenter {
    /** Whether the goods an invite link named (its "ioKey") are invite goods: the answer's data is 1 when they are. */
    suspend fun fetchIsInviteGoods(params: RequestParams): JSONObject?
}

class IssuePresenter : IIssuePresenter {
    override suspend fun fetchIsInviteGoods(params: RequestParams): JSONObject? =
        RequestHelper.getInstance(null).getParams(ApiEndpoints.isInviteGoodsApi, params, JSONObject::class.java)
}
