/*
 * Single-method contract for obtaining a credential token, which may fail with CdnException.
 */
package qmyx.token;

import app.cdn.CdnException;

public interface TokenProvider {
  FederationToken getToken() throws CdnException;
}
