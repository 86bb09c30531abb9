/*
 * Volley HTTP stack built with no URL rewriter and the JVM's default HTTPS socket factory. A
 * failure fetching that factory leaves it null, and other classes in this package can call
 * getSocketFactory.
 */
package us.renbenix.common.networkpb;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class DefaultSslHurlStack extends HurlStack {
    
    public DefaultSslHurlStack() {
        super(null, getSocketFactory());
    }
    
    // A null factory makes HurlStack fall back to its default
    static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        } catch (Exception e) {
        }
        return factory;
    }
}
