package us.renbenix.common.networkpb.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.networkpb.request.strategy.IAcceptParser;
import us.renbenix.common.networkpb.request.strategy.ProtobufParser;

/**
 * Volley request whose answer is turned into respType by the parser of its Accept header (or,
 * without one, of the answer's Content-Type). Results go to the listeners set by whoever runs it
 * (RxVolley). parseNetworkResponse and deliverResponse are public so that a runner outside
 * Volley's dispatchers can drive the request.
 */
public class VolleyBaseRequest<T> extends Request<T> {

    private static final IAcceptParser PARSER = new ProtobufParser();

    private final Map<String, String> headers;
    private final String cacheKey;
    private final Class respType;

    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    public VolleyBaseRequest(int method, String url, Map<String, String> headers, String cacheKey,
            Class respType) {
        super(method, url, null);
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.cacheKey = cacheKey;
        this.respType = respType;
        // One attempt with a 15 s timeout, as the plain requests of common.network.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    public void setListener(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getCacheKey() {
        return TextUtils.isEmpty(cacheKey) ? super.getCacheKey() : cacheKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        String accept = header(headers, "Accept");
        if (accept == null && response.headers != null) {
            accept = header(response.headers, "Content-Type");
        }
        if (accept != null && accept.contains(PARSER.getAcceptType())) {
            return (Response<T>) PARSER.parseNetworkResponse(response, respType);
        }
        return Response.error(new ParseError(new IllegalStateException("no parser for " + accept)));
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    private static String header(Map<String, String> map, String name) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
