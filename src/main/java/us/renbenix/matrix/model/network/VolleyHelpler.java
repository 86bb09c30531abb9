/*
 * Holds one lazily created instance with a single Gson. Both send methods build a GsonRequest and
 * execute it. parseNetworkResponse turns the raw answer into either a bean of the callback's class
 * or an error. onResponse then forwards the bean to the VolleyCallback, and onErrorResponse maps
 * the error to a code and a message for onFailed. StatusError carries a server-reported status
 * through that path, so onFailed can tell it apart from an HTTP code.
 */
package us.renbenix.matrix.model.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import us.renbenix.common.network.HttpRequestBase;
import us.renbenix.matrix.model.utils.SystemUtils;

/**
 * Sends form requests through the app's HttpRequestQueue and parses the JSON answers with Gson
 * into the callback's class. An answer whose "status" is not 200, an HTTP error, no answer or
 * unparsable JSON all end in onFailed.
 */
public class VolleyHelpler {

    /**
     * Only this value counts as success. An answer with no "status" field is also treated as
     * success.
     */
    private static final int STATUS_OK = 200;

    private static VolleyHelpler sInstance;

    private final Gson mGson = new Gson();

    private VolleyHelpler() {
    }

    public static synchronized VolleyHelpler GetVolleyInstance() {
        if (sInstance == null) {
            sInstance = new VolleyHelpler();
        }
        return sInstance;
    }

    /**
     * The params are sent as the form-encoded body.
     */
    public <T> void sendRequestPost(String url, Map<String, String> params, VolleyCallback<T> callback) {
        // POST keeps the params, and getParams returns them as the form body.
        new GsonRequest<>(Request.Method.POST, url, params, callback).execute();
    }

    /**
     * The params are appended to the URL's query.
     */
    public <T> void sendRequestGet(String url, Map<String, String> params, VolleyCallback<T> callback) {
        try {
            // The params are already in the query string, so null is passed for the body params.
            new GsonRequest<>(Request.Method.GET, SystemUtils.getUrl(url, params), null, callback).execute();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }

    /** An answer that arrived but reports a failure in its "status". */
    private static class StatusError extends VolleyError {
        /**
         * Kept so onErrorResponse can report the server's status instead of an HTTP code or -1.
         */
        final int status;

        StatusError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private class GsonRequest<T> extends HttpRequestBase<T> {

        private final Map<String, String> mParams;
        private final VolleyCallback<T> mCallback;

        GsonRequest(int method, String url, Map<String, String> params, VolleyCallback<T> callback) {
            super(method, url);
            mParams = params;
            mCallback = callback;
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, with UTF-8 used when the header
                // names none.
                String json = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                // Malformed JSON makes the parser throw a RuntimeException, which the catch below
                // turns into a ParseError.
                JsonElement element = JsonParser.parseString(json);
                // An answer that is an array or a primitive skips the status check and goes
                // straight to Gson.
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // For example, {"status":404,"message":"x"} becomes StatusError(404,"x") and
                    // ends in onFailed(404,"x"). A status that is not a number makes getAsInt
                    // throw, which gives a ParseError.
                    if (object.has("status") && object.get("status").getAsInt() != STATUS_OK) {
                        String message = object.has("message") ? object.get("message").getAsString() : null;
                        return Response.error(new StatusError(object.get("status").getAsInt(), message));
                    }
                }
                // Gson maps fields by name. JSON keys with no matching field are ignored, and
                // fields missing from the JSON keep their defaults.
                T data = mGson.fromJson(element, mCallback.getBeanClass());
                return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                // A ParseError built from an exception has no networkResponse, so it reaches
                // onFailed with code -1.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void onResponse(T response) {
            mCallback.onSuccess(response);
        }

        @Override
        protected void onErrorResponse(Exception e) {
            VolleyError error = (VolleyError) e;
            int code;
            // StatusError is checked first because it carries no networkResponse. Errors with
            // neither a status nor a response, such as timeouts, parse errors or no connection,
            // get -1.
            if (error instanceof StatusError) {
                code = ((StatusError) error).status;
            } else if (error.networkResponse != null) {
                code = error.networkResponse.statusCode;
            } else {
                code = -1;
            }
            // Falls back to toString so errMsg is never null.
            String message = error.getMessage() != null ? error.getMessage() : error.toString();
            mCallback.onFailed(code, message);
        }
    }
}
