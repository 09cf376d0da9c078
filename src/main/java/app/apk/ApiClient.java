/*
 * Sends form-encoded POST requests to a remote API through one shared instance. Each public call
 * encodes the caller's map with encodeParams into the request body, picks a host from UrlHosts and
 * builds a URL that includes the channel code. sendRequest then adds a device parameter string
 * from buildParams and passes everything to HttpPoster. The device map is cached after the first
 * build, and only "iI" and "ts" are refreshed on later calls. When a call returns an error
 * outcome, UrlHosts.switchHost is called so that following requests go to another host.
 */
package app.apk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config3.InstallOptions;

public class ApiClient {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ApiClient instance;
    private final HttpPoster helper;
    private ApiClient(RequestConfig config, HttpPoster helper) {
        this.config = config;
        this.helper = helper;
    }
    /**
     * Cached device parameters, filled once under the object lock on the first buildParams call
     * and never cleared, so "sN", "andI" and the version fields keep their first values.
     */
    private Map<String, Object> params;
    private final ParamSanitizer encoder = new ParamSanitizer();
    private final RequestConfig config;
    /**
     * Synchronized because it writes the shared cache. It returns a copy, so the map being encoded
     * is not changed by a later call.
     */
    private synchronized Map<String, Object> buildParams() {
        RequestClient client = config.getRequestClient();
        StatsConfig statsConfig = config.getStatsConfig();
        DeviceIdManager deviceIdManager = config.getDeviceIdManager();
        InstallOptions installOptions = OpenInstallConfig.getInstance().getOaidHelper();
        String channel = OpenInstallConfig.getInstance().getChannelCode();

        if (params == null) {
            params = new HashMap<>();
            // An explicit serial from the install options wins. The client serial is used only
            // when the config is enabled, and otherwise "sN" is left out.
            if (InstallOptions.isSet(installOptions.getSn())) {
                params.put("sN", installOptions.getSn());
            } else if (OpenInstallConfig.getInstance().getEnabled()) {
                params.put("sN", client.getSerialNumber());
            }
            if (InstallOptions.isSet(installOptions.getAndroidId())) {
                params.put("andI", installOptions.getAndroidId());
            } else {
                params.put("andI", client.getAndroidId());
            }
            params.put("Pk", client.getPackageName());
            params.put("cF", client.getChannelFlag());
            params.put("ver", client.getVersionName());
            params.put("verI", String.valueOf(client.getVersionCode()));
            params.put("apV", "2.8.1");
        }
        // The stored install id wins when it is non-empty; otherwise the device id for the current
        // channel is used. It is recomputed on every call, unlike the cached fields.
        String iid = TextUtils.isEmpty(statsConfig.getInstallId())
                ? deviceIdManager.getId(channel)
                : statsConfig.getInstallId();

        params.put("iI", iid);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return new HashMap<>(params);
    }

    /**
     * The config matters only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ApiClient getInstance(RequestConfig config) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(config, new HttpPoster());
                }
            }
        }
        return instance;
    }

    /**
     * 上报初始化数据
     *
     * @param data 待上报参数
     * @return 返回结果
     */
    public ApiOutcome init(Map<String, ?> data) {
        String dataParams = encodeParams(data);
        return postRequest("/init", dataParams);
    }

    /**
     * 解析唤醒url
     *
     * @param params 待解析参数
     * @return 解析结果
     */
    public ApiOutcome decodeWakeupUrl(Map<String, ?> params) {
        String dataParams = encodeParams(params);
        return postRequest("/decode-wakeup-url", dataParams);
    }

    /**
     * 上报Wakeup激活
     */
    public ApiOutcome postWakeupStats(Map<String, ?> params) {
        // Stats and share calls go to the secondary host; only init and wakeup decoding use the
        // primary host.
        return postRequestWithHeaders("/stats/wakeup", encodeParams(params), false);
    }

    public ApiOutcome postStatsEvents(String params) {
        // The body is already a string and is sent as given; compress=true only adds the
        // plain-text headers in sendRequest.
        return postRequestWithHeaders("/stats/events", params, true);
    }

    public ApiOutcome postShareReport(Map<String,?> params) {
        return postRequestWithHeaders("/share/report", encodeParams(params), false);
    }

    /**
     * 请求主域名,失败后切换域名
     * @param path       接口path
     * @param data       接口参数
     */
    private ApiOutcome postRequest(String path, @NonNull String data) {
        String url = buildUrl(UrlHosts.getPrimaryHost(), path);
        ApiOutcome apiResponse = sendRequest(url, data, false);
        if (apiResponse.isError()) {
            // On error the host is switched for the next request, but this call is not retried and
            // the error outcome is still returned.
            UrlHosts.switchHost();
        }
        return apiResponse;
    }

    private ApiOutcome postRequestWithHeaders(String path, String data, boolean compress) {
        String url = buildUrl(UrlHosts.getSecondaryHost(), path);
        ApiOutcome apiResponse = sendRequest(url, data, compress);
        if (apiResponse.isError()) {
            UrlHosts.switchHost();
        }
        return apiResponse;
    }

    private String buildUrl(String host, String path) {
        String channel = OpenInstallConfig.getInstance().getChannelCode();
        // With host "H", channel "abc" and path "/init", this gives "H/api/v2_5/android/abc/init".
        return host + "/api/v2_5/android/"+ channel + path;
    }

    private ApiOutcome sendRequest(String url, String data, boolean compress) {
        String params = encodeParams(buildParams());
        byte[] body = data.getBytes(Charsets.UTF8);
        HashMap<String, String> httpHeaders = new HashMap<>();
        // The flag only sets content-type and content-length (the UTF-8 byte count); the body
        // bytes are not compressed here.
        if (compress) {
            httpHeaders.put("content-type", "text/plain;charset=utf-8");
            httpHeaders.put("content-length", String.valueOf(body.length));
        }

        return helper.post(url, params, body, httpHeaders);
    }

    /**
     * A null map gives "". Entries with a null key or value are skipped, and so are keys or values
     * that are empty after sanitizing. String values give one pair and List values repeat the key
     * for each element. Other value types are dropped. For example, {a:"1", b:["x","y"]} gives
     * "a=1&b=x&b=y", with the pair order following HashMap iteration.
     */
    private String encodeParams(Map<String, ?> params) {
        if (params == null) {
            return "";
        }

        params = new HashMap<>(params);
        StringBuilder result = new StringBuilder();
        Set<? extends Map.Entry<String, ?>> entries = params.entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key != null && value != null) {
                key = encoder.sanitizeKey(key);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (value instanceof String) {
                    String sValue = encoder.sanitizeValue((String) value);
                    if (TextUtils.isEmpty(sValue)) {
                        continue;
                    }
                    result.append(key).append("=").append(sValue).append("&");
                } else if (value instanceof List) {
                    // List elements are read as Strings.
                    for (String v : ((List<String>) value)) {
                        v = encoder.sanitizeValue(v);
                        if (TextUtils.isEmpty(v)) {
                            continue;
                        }
                        result.append(key).append("=").append(v).append("&");
                    }
                }
            }

        }

        if (result.length() > 0) {
            // Removes the trailing "&" left after the last pair.
            result.setLength(result.length() - 1);
        }

        return result.toString();
    }

}
