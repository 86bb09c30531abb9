/*
 * Volley HTTP stack built with no URL rewriter and the JVM's default HTTPS socket factory. Any
 * exception while fetching that factory is swallowed and leaves it null.
 */
package us.renbenix.common.network;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class DefaultSslHurlStack extends HurlStack {
    
    public DefaultSslHurlStack() {
        super(null, getSocketFactory());
    }
    
    // A null factory makes HurlStack fall back to its default
    private static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        } catch (Exception e) {
        }
        return factory;
    }
}
