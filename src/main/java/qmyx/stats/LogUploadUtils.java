/*
 * Gets a response by trying candidate hosts in turn. uploadLog asks HostManager for a HostFallback
 * that supplies alternative URLs, appends the given URL unless it is already listed, and returns
 * the first non-empty result the HostProvider produces. Each attempt is reported back to the
 * fallback with its elapsed time and a byte-cost estimate from calcHostCost, which picks calcCost1
 * or calcCost2 by the provider's priority. GetUrlBuilder is the provider used by upload; it sends
 * params as query parameters of an HTTP GET.
 */
package qmyx.stats;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class LogUploadUtils {

    /**
     * This passes useStrategy true, so fallback hosts are tried before the given URL.
     */
    static public String upload(Context context, String url, List<QueryParam> params) {
        return uploadLog(context, url, params, new GetUrlBuilder(), true);
    }

    /**
     * 依次向候选地址发送请求，返回第一个非空的响应
     * @param context
     * @param pollUrl 请求地址
     * @param param 请求参数，可为 null
     * @param builder 请求构造器
     * @param useStrategy 是否使用备用地址
     * @return 服务端返回的内容
     */
    static public String uploadLog(Context context, String pollUrl, List<QueryParam> param, HostProvider builder,
            boolean useStrategy) {
        // Without a network connection the method returns null and tries no host.
        if (NetworkUtils.isNetworkConnected(context)){
            try {
                ArrayList<String> urlList = new ArrayList<String>();
                HostFallback pinger = null;

                if (useStrategy) {
                    pinger = HostManager.getInstance().getFallback(pollUrl);
                    if (pinger != null) {
                        urlList = pinger.getUrls(pollUrl);
                    }
                }

                // Fallback URLs come first, and the given URL is tried last when the fallback did
                // not list it.
                if (!urlList.contains(pollUrl)) {
                    urlList.add(pollUrl);
                }

                // 依次尝试每个地址，失败时记录并换下一个
                String url = null;
                Iterator<String> iterator = urlList.iterator();
                while (iterator.hasNext()) {
                    String raw_pollUrl = iterator.next();
                    List<QueryParam> params = null;

                    if (param != null){
                        // Each candidate gets a fresh copy of the parameters, so changes a
                        // provider makes do not carry into the next attempt.
                        params = new ArrayList<>(param);
                    }

                    long startTime = System.currentTimeMillis();
                    try {
                        // A provider that rejects a candidate ends the whole loop, returning the
                        // previous attempt's result, which is null or empty.
                        if(!builder.isAvailable(context, raw_pollUrl, params)){
                            return url;
                        }
                        // buildUrl performs the request and returns the response body, not a URL.
                        url = builder.buildUrl(context, raw_pollUrl, params);

                        if (!TextUtils.isEmpty(url)) {
                            if (pinger != null) {
                                pinger.reportSuccess(raw_pollUrl, System.currentTimeMillis() - startTime,
                                        calcHostCost(builder, raw_pollUrl, params, url));
                            }
                            return url;
                        }

                        // 响应为空，记录失败
                        if (pinger != null) {
                            pinger.reportFailure(raw_pollUrl, System.currentTimeMillis() - startTime,
                                    calcHostCost(builder, raw_pollUrl, params, url), null);
                        }
                    } catch (IOException ex){
                        if (pinger != null) {
                            pinger.reportFailure(raw_pollUrl, System.currentTimeMillis() - startTime,
                                    calcHostCost(builder, raw_pollUrl, params, url), ex);
                        }

                        ex.printStackTrace();
                    }
                }
                // Every non-empty result returned early, so this is null or empty: whatever the
                // last buildUrl call returned before the failures.
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static int calcHostCost(HostProvider builder, String raw_url, List<QueryParam> paramList, String url) {
        // Priorities other than 1 and 2 report a cost of -1.
        if (builder.getPriority() == 1) {
            int i = raw_url.length();
            int j = getUtf8Length(url);
            return calcCost1(i, j);
        }

        if (builder.getPriority() == 2) {
            int i = getParamsLength(paramList);
            int j = raw_url.length();
            int k = getUtf8Length(url);
            return calcCost2(j, i, k);
        }
        return -1;
    }

    // 估算请求流量：无参数
    static int calcCost1(int url_length, int responseLength) {
        // Integer division makes the middle term step by 132 per 1448. With a URL of 40 and a
        // response of 1000, the result is 0 + 1080 + 40 + 1000 = 2120; with a response of 2000,
        // 2243/1448 = 1 gives 132 + 1080 + 40 + 2000 = 3252.
        return (responseLength + 243) / 1448 * 132 + 1080 + url_length + responseLength;
    }

    // 估算请求流量：带参数
    static int calcCost2(int url_length, int paramsLength, int responseLength) {
        // With a URL of 40, params of 100 and a response of 500, the result is 1011 + 300/1448*132
        // (which is 0) + 40 + 500 + 100 = 1651.
        return 1011 + (paramsLength + 200) / 1448 * 132 + url_length + responseLength + paramsLength;
    }

    // 获取到 utf-8 的内容长度
    static int getUtf8Length(String text) {
        // This counts UTF-8 bytes, not chars: "é" gives 2. A null or empty text gives 0.
        if (TextUtils.isEmpty(text))
            return 0;
        try {
            return text.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return 0;
        }
    }

    // 获取到 参数+value 的长度
    static int getParamsLength(List<QueryParam> paramList) {
        // This sums the char lengths of non-empty names and values, then doubles the total. Name
        // "a" with value "xyz" gives (1 + 3) * 2 = 8.
        int j = 0;
        Iterator<QueryParam> iterator = paramList.iterator();
        while (true) {
            if (iterator.hasNext()) {
                QueryParam item = iterator.next();
                int i = j;
                if (!TextUtils.isEmpty(item.getName()))
                    i = j + (item.getName()).length();
                j = i;
                if (!TextUtils.isEmpty(item.getValue()))
                    j = i + (item.getValue()).length();
                continue;
            }
            return j * 2;
        }
    }

    public static class GetUrlBuilder extends HostProvider {
        @Override
        public String buildUrl(Context context, String url, List<QueryParam> param) throws MalformedURLException {
            // With null params the URL is fetched unchanged. Otherwise Uri.Builder appends each
            // name and value as an encoded query parameter.
            if(param == null){
                return NetworkUtils.httpGet(context, new URL(url));
            } else {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for(QueryParam bean: param){
                    builder.appendQueryParameter(bean.getName(), bean.getValue());
                }

                return NetworkUtils.httpGet(context, new URL(builder.toString()));
            }
        }

        public GetUrlBuilder() {
            super(1);
        }
    }
}
