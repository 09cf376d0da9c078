/*
 * Constants naming push actions: enabling or disabling push, and uploading tokens.
 */
package app.push;

public enum PushAction {
    DISABLE_PUSH,
    ENABLE_PUSH,
    UPLOAD_HUAWEI_TOKEN,
    UPLOAD_FCM_TOKEN,
    UPLOAD_COS_TOKEN,
    UPLOAD_FTOS_TOKEN
}
