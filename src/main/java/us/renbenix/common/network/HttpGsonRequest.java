/*
 * Volley request base that decodes the response body with Gson into the subclass's type argument.
 * It passes the result, or a JSON syntax error, to the onResponse and onErrorResponse hooks of
 * HttpRequestBase.
 */
package us.renbenix.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpGsonRequest<T> extends HttpRequestBase<T> {
    
    public HttpGsonRequest(String url) {
        super(url);
    }
    
    public HttpGsonRequest(int method, String url) {
        super(method, url);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes using the charset named in the response headers, and falls back to the
            // platform default if that name is unsupported.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Takes the first type argument of the direct superclass. For example, a subclass
        // extending HttpGsonRequest<BaseResponse<String>> is decoded as BaseResponse<String>. A
        // subclass with no type argument on its direct superclass fails this cast.
        Type entityType = ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        Gson gson = new Gson();
        Response result;
        try {
            T value = gson.fromJson(parsed, entityType);
            result = Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Malformed JSON becomes a Volley error delivered to onErrorResponse rather than a
            // thrown exception.
            result = Response.error(new VolleyError(e));
        }
        return result;
    }
}
