package com.evsazo.bcfa.mall;

import com.evsazo.bcfa.bean.discover.BaseDiscoverBean;

/** The answer to a reply sent from the discover pages: the reply as the server stored it, or why it failed. */
public interface CommentCallback {
    void onSuccess(BaseDiscoverBean bean);

    void onFail(String msg);
}
