/*
 * Common base for requests with a 15-second timeout and no retries. It routes Volley's delivery
 * callbacks to the abstract onResponse and onErrorResponse, and execute submits the request to the
 * shared queue.
 */
package us.renbenix.common.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public abstract class HttpRequestBase<T> extends Request<T> {
    
    public HttpRequestBase(String url) {
        super(Method.GET, url, null);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }
    
    public HttpRequestBase(int method, String url) {
        super(method, url, null);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }
    
    @Override
    protected void deliverResponse(T t) {
        onResponse(t);
    }
    
    @Override
    public void deliverError(VolleyError error) {
        onErrorResponse(error);
    }
    
    public void execute() {
        // Throws if HttpRequestQueue.initInApp has not run yet.
        HttpRequestQueue.getInstance().add(this);
    }
    
    protected abstract void onResponse(T t);
    
    protected abstract void onErrorResponse(Exception e);
    
}
