/*
 * Caches one token from the subclass's getToken and reuses it until it comes within five minutes
 * of expiry. Because getValidToken is synchronized, refreshes run one at a time.
 */
package qmyx.token;

import app.cdn.CdnException;
import app.io.Clock;
import qmyx.log.ErrorReporter;

public abstract class CachedTokenProvider implements TokenProvider {
    private volatile FederationToken cachedToken;

    /**
     * Expiration is in epoch seconds: with expiration 1000, a call at second 701 refreshes and a
     * call at 700 reuses. If getToken throws, the old token stays cached, and a null result makes
     * the next call try again.
     */
    public synchronized FederationToken getValidToken() throws CdnException {
        // Refresh when there is no token yet or it expires within five minutes.
        if ((cachedToken == null) || Clock.currentTimeMillis() / 1000 > (cachedToken.getExpiration() - 5 * 60)) {
            if (cachedToken != null) {
                ErrorReporter.log("token expired! current time: " + Clock.currentTimeMillis() / 1000 + " token expired: "+
                        cachedToken.getExpiration());
            }
            cachedToken = getToken();
        }

        return cachedToken;
    }

    @Override
    public abstract FederationToken getToken() throws CdnException;

    /**
     * Returns the cached token without any expiry check; the volatile field shows the latest
     * stored token.
     */
    public FederationToken getCachedToken() {
        return cachedToken;
    }

}
