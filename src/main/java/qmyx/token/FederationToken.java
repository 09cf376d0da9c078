/*
 * Holds a temporary access key id, secret and security token plus an expiry in epoch seconds,
 * which CachedTokenProvider compares with the current time. The expiry is given either directly as
 * a number or as a UTC timestamp string that parseExpiration converts.
 */
package qmyx.token;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.io.Clock;
import qmyx.log.ErrorReporter;

public class FederationToken {
  private String accessKeyId;
  private String accessKeySecret;
  private String securityToken;
  private long expiration;

  /**
   * The expiration is stored unchanged and must be in epoch seconds to match the comparison in
   * CachedTokenProvider.
   */
  public FederationToken(String accessKeyId, String accessKeySecret, String securityToken,
      long expiration) {
    this.setAccessKeyId(accessKeyId);
    this.setAccessKeySecret(accessKeySecret);
    this.setSecurityToken(securityToken);
    this.setExpiration(expiration);
  }

  /**
   * Reads "yyyy-MM-dd'T'HH:mm:ss" as UTC. DateFormat.parse may stop before the end of the text, so
   * a trailing suffix such as "Z" is ignored. A null string throws NullPointerException, which the
   * catch does not handle.
   */
  public void parseExpiration(String expirationStr) {
    try {
      DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date expirationDate = utcFormat.parse(expirationStr);

      // Milliseconds are divided by 1000, so any fraction of a second is dropped.
      expiration = expirationDate.getTime() / 1000;
    } catch (ParseException e) {
      if (ErrorReporter.isEnabled()) {
        e.printStackTrace();
      }
      // An empty or malformed string sets the expiry 30 seconds ahead. That is inside
      // CachedTokenProvider's five-minute margin, so the next getValidToken refreshes again.
      expiration = Clock.currentTimeMillis() / 1000 + 30;
    }
  }

  public FederationToken(String accessKeyId, String accessKeySecret, String securityToken,
      String expiration) {
    this.setAccessKeyId(accessKeyId);
    this.setAccessKeySecret(accessKeySecret);
    this.setSecurityToken(securityToken);
    this.parseExpiration(expiration);
  }

  public void setAccessKeySecret(String accessKeySecret) {
    this.accessKeySecret = accessKeySecret;
  }

  public long getExpiration() {
    return expiration;
  }

  public String getSecurityToken() {
    return securityToken;
  }

  public String getAccessKeyId() {
    return accessKeyId;
  }

  public String getAccessKeySecret() {
    return accessKeySecret;
  }

  public void setExpiration(long expiration) {
    this.expiration = expiration;
  }

  public void setSecurityToken(String securityToken) {
    this.securityToken = securityToken;
  }

  public void setAccessKeyId(String accessKeyId) {
    this.accessKeyId = accessKeyId;
  }

  /**
   * The labels tempAk and tempSk stand for the access key id and the secret.
   */
  @Override public String toString() {
    return "OSSFederationToken [tempAk=" + accessKeyId + ", tempSk=" + accessKeySecret
        + ", securityToken=" + securityToken + ", expiration=" + expiration + "]";
  }
}
