/*
 * Lazily builds one process-wide Volley RequestQueue from the Application stored by initInApp,
 * using DefaultSslHurlStack. initInApp must run before the first getInstance call.
 */
package us.renbenix.common.network;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class HttpRequestQueue {
    
    private static volatile RequestQueue mRequestQueue = null;
    
    private static Application application = null;
    
    private static byte[] lock = new byte[0];
    
    public static void initInApp(Application application) {
        HttpRequestQueue.application = application;
    }
    
    public static RequestQueue getInstance() {
        // The volatile field lets this unsynchronized check skip locking once the queue exists.
        // The second check inside the lock stops two threads from each building a queue.
        if (null == mRequestQueue) {
            synchronized (lock) {
                if (null == mRequestQueue) {
                    if (null == application) {
                        throw new IllegalArgumentException(
                                "please call HttpRequestQueue.initInApp in application oncreate");
                    }
                    mRequestQueue = Volley
                            .newRequestQueue(application, new DefaultSslHurlStack());
                }
            }
            
        }
        return mRequestQueue;
    }
    
}
