// Stand-in for the China Telecom one-tap login SDK: the callback that receives a JSON result.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String result);
}
