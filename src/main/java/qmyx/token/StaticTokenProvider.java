/*
 * Supplies a fixed credential set. Each getToken call builds a new FederationToken from the stored
 * fields with expiration Long.MAX_VALUE, so CachedTokenProvider's expiry check never asks for a
 * refresh.
 */
package qmyx.token;

public class StaticTokenProvider implements TokenProvider {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    /**
     * Each argument is trimmed, so a null one throws NullPointerException. Later setter calls
     * store their values untrimmed.
     */
    public StaticTokenProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.setAccessKeyId(accessKeyId.trim());
        this.setAccessKeySecret(accessKeySecret.trim());
        this.setSecurityToken(securityToken.trim());
    }

    /**
     * Copies only the three credential strings from the given token. Its expiration is dropped,
     * since getToken always uses Long.MAX_VALUE.
     */
    public StaticTokenProvider(FederationToken token) {
        this.setAccessKeyId(token.getAccessKeyId().trim());
        this.setAccessKeySecret(token.getAccessKeySecret().trim());
        this.setSecurityToken(token.getSecurityToken().trim());
    }


    @Override
    public FederationToken getToken() {
        return new FederationToken(accessKeyId, accessKeySecret, securityToken, Long.MAX_VALUE);
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }


}
