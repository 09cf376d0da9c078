// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the account the app set.
package app.log.core;

import android.accounts.Account;

public class AccountCache {
    private volatile Account account;

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
