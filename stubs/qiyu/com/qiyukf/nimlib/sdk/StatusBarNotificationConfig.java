// Stand-in for the Qiyu customer-service SDK: status-bar notification settings (defaults only).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
