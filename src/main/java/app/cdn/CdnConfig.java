/*
 * Mutable settings holder for CDN access: retry count, timeouts, a size cap, excluded hosts,
 * endpoint parts, feature switches, an OkHttpClient and a protocol. Instances come from create()
 * or the constructor and are filled in through setters. Only setExcludedHosts checks or changes
 * its input; every other setter stores the value as given. Getters return stored values directly,
 * except the excluded host list, which is returned as a read-only view.
 */
package app.cdn;

import okhttp3.OkHttpClient;
import qmyx.core.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CdnConfig {

    private int maxRetries = 5;
    /**
     * Both timeouts default to 60000, and this class leaves the unit to whatever code reads them.
     */
    private int connectTimeout = 60000;
    private int readTimeout = 60000;
    /**
     * 5 * 1024 * 1024L = 5,242,880; the L suffix makes the whole product a long.
     */
    private long maxFileSize = 5 * 1024 * 1024L;
    private String domain;
    private int concurrency = 2;
    private static final int DEFAULT_LIMIT = 2;
    /**
     * Starts as an empty list, so setExcludedHosts can clear and refill it in place and
     * getExcludedHosts never wraps null.
     */
    private List<String> excludedHosts = new ArrayList<>();
    private String region;
    private String path;
    /**
     * Has no explicit default, so it starts at 0, while domain, region and path start as null.
     */
    private int port;
    private boolean debug = false;
    private boolean cacheEnabled = false;
    private boolean logEnabled = false;
    private boolean followRedirects = false;
    private boolean compressed = false;
    private OkHttpClient dnsProvider = null;
    private Protocol protocol = Protocol.HTTPS;

    /**
     * Rejects null or empty input before the stored list is touched, so a failed call keeps the
     * previous entries; otherwise every old entry is replaced.
     */
    public void setExcludedHosts(List<String> excludedHosts) {
        if (excludedHosts == null || excludedHosts.size() == 0) {
            throw new IllegalArgumentException("cname exclude list should not be null.");
        }

        this.excludedHosts.clear();
        for (String host : excludedHosts) {
            // 去掉协议前缀
            if (host.contains("://")) {
                this.excludedHosts.add(host.substring(host.indexOf("://") + 3));
            } else {
                this.excludedHosts.add(host);
            }
        }
    }

    public static CdnConfig create() {
        return new CdnConfig();
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * The view is backed by the live list, so later setExcludedHosts calls show through it, and
     * any attempt to change it throws UnsupportedOperationException.
     */
    public List<String> getExcludedHosts() {
        return Collections.unmodifiableList(excludedHosts);
    }


    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public OkHttpClient getDnsProvider() {
        return dnsProvider;
    }

    public String getRegion() {
        return region;
    }

    public int getPort() {
        return port;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    public void setDnsProvider(OkHttpClient dnsProvider) {
        this.dnsProvider = dnsProvider;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
