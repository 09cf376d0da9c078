package app.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS set up to trust the certificates of the given key store. */
public class SslConfig {
    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SslConfig(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        X509TrustManager x509 = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                x509 = (X509TrustManager) manager;
                break;
            }
        }
        if (x509 == null) throw new GeneralSecurityException("no X509 trust manager");
        trustManager = x509;
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{x509}, null);
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
