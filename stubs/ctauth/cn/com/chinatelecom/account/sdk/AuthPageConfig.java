// Stand-in for the China Telecom one-tap login SDK: settings of the authorisation page.
// The stand-in shows no page, so it holds nothing.
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
}
