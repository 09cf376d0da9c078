/*
 * Builds fixed-format result strings for the canceled, duplicate-request and parameter-error
 * outcomes, taking each status and memo from ResultCode and leaving the result part empty. It also
 * holds a static enabled flag and memo string that callers set and read; no method here reads them
 * itself.
 */
package qmyx.config;

public class ResultUtils {
    public static boolean enabled = false;
    public static String memo;

    public static String canceledResult() {
        // The code is looked up again by its own status, so the status and memo come from whatever
        // fromStatus returns for that status.
        ResultCode resultCode = ResultCode.fromStatus(ResultCode.CANCELED.getStatus());

        return formatResult(resultCode.getStatus(), resultCode.getMemo(), "");
    }

    public static String  doubleRequestResult() {
        ResultCode resultCode = ResultCode.fromStatus(ResultCode.DOUBLE_REQUEST.getStatus());

        return formatResult(resultCode.getStatus(), resultCode.getMemo(), "");

    }

    public static String  paramsErrorResult() {
        ResultCode resultCode = ResultCode.fromStatus(ResultCode.PARAMS_ERROR.getStatus());

        return formatResult(resultCode.getStatus(), resultCode.getMemo(), "");
    }

    public static void setMemo(String memo) {
        ResultUtils.memo = memo;
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String formatResult(int resultStatus, String memo, String result) {
        // For example, formatResult(1, "m", "") yields resultStatus={1};memo={m};result={}; a null
        // memo or result is rendered as the text null.
        return "resultStatus={" + resultStatus +  "};memo={"+ memo + "};result={"+ result + "}";
    }

    public static String getMemo() {
        return memo;
    }
}
