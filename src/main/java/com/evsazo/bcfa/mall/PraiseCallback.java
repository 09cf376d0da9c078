package com.evsazo.bcfa.mall;

/** The answer to a like from the discover pages: the like state ("1" liked) and the like count, or why it failed. */
public interface PraiseCallback {
    void onSuccess(String state, String count);

    void onFail(String msg);
}
