/*
 * Token provider base whose getToken always returns null; subclasses implement only
 * transformPayload.
 */
package qmyx.token;

public abstract class AbstractTokenProvider implements TokenProvider {
  @Override public FederationToken getToken() {
    return null;
  }

  public abstract String transformPayload(String payload);
}
