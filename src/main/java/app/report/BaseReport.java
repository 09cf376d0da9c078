/*
 * Common report payload: the constructor captures OS and MIUI version, public fields and setters
 * fill the rest, and toJsonObject serializes them, with subclasses adding their own keys on top.
 * toJsonString returns an empty string when serialization fails.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtil2;
import qmyx.stats.AppInfo;
import qmyx.stats.DeviceUtils;

/**
 * 所有上报基类
 */
public class BaseReport {
    /**
     * 上报类型：事件、性能
     */
    public int reportType;
    /**
     * 上报事件编号
     */
    public String clientInterfaceId;
    /**
     * 正式版还是内测版
     */
    public int production;
    /**
     * 操作系统
     */
    private String os;
    /**
     * miui版本号
     */
    private String miuiVersion;
    /**
     * 上报主体：包名
     */
    private String pkgName;
    /**
     * 上报主体：SDK 版本
     */
    private String sdkVersion;

    public BaseReport() {
        os = AppInfo.getOs();
        miuiVersion = DeviceUtils.getMiuiVersion();
    }

    /**
     * Logs and returns null on JSONException; subclasses treat null as failure and return null
     * too.
     */
    public JSONObject toJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("production", production);
            jo.put("reportType", reportType);
            // With org.json, putting a null value removes the key, so any null string field, such
            // as clientInterfaceId or pkgName, is omitted rather than written as null.
            jo.put("clientInterfaceId", clientInterfaceId);
            jo.put("os", os);
            jo.put("miuiVersion", miuiVersion);
            jo.put("pkgName", pkgName);
            jo.put("sdkVersion", sdkVersion);
            return jo;
        } catch (JSONException e) {
            LogUtil2.logException(e);
        }
        return null;
    }

    public String toJsonString() {
        JSONObject jsonObject = toJsonObject();
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

}
