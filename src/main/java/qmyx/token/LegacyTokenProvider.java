/*
 * Keeps a trimmed access key id and secret with no security token. Its getToken returns null, so
 * callers read the pair through the getters.
 */
package qmyx.token;

@Deprecated
public class LegacyTokenProvider implements TokenProvider {
    private String accessKeyId;
    private String accessKeySecret;

    /**
     * Both arguments are trimmed, so a null one throws NullPointerException. The setters store
     * values untrimmed.
     */
    public LegacyTokenProvider(String accessKeyId, String accessKeySecret) {
        this.setAccessKeyId(accessKeyId.trim());
        this.setAccessKeySecret(accessKeySecret.trim());
    }

    @Override
    public FederationToken getToken() {
        return null;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

}
