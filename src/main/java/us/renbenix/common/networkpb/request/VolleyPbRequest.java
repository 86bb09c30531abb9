/*
 * Sends a protobuf message as the body of a Volley request marked with the protobuf content type.
 * Callers fill a Builder with the response class, URL, headers, cache key and message, then call
 * build(), which hands these values to the base class. The method defaults to POST, and the
 * builder refuses GET and DELETE.
 */
package us.renbenix.common.networkpb.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.google.protobuf.Message;

import java.util.HashMap;
import java.util.Map;

public class VolleyPbRequest<T> extends VolleyBaseRequest<T>{
    private static final String PROTOCOL_CONTENT_TYPE ="application/x-protobuf";

    private Message request;


    protected VolleyPbRequest(Builder builder){
        super(builder.method, builder.url, builder.headers, builder.cacheKey, builder.respType);
        this.request = builder.message;
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no message set, the body comes from the base class rather than from an empty
        // protobuf encoding.
        return request == null ? super.getBody() : request.toByteArray();
    }

    @Override
    public String getBodyContentType()  {
        return PROTOCOL_CONTENT_TYPE;
    }


    public Message getProtobuf() {
       return this.request;
    }

    public static final class Builder<T> {
        private String url;
        private Map<String, String> headers;
        private String cacheKey;
        private int method = Method.POST;
        private Class respType;
        private Message message;

        public Builder(Class val) {
            this.respType = val;
        }


        public Builder withUrl(String val) {
            url = val;
            return this;
        }

        public Builder withMethod(int val) {
            // Only GET and DELETE are rejected; any other method constant is stored as given.
            if (val == Method.GET || val == Method.DELETE) throw new IllegalArgumentException("VolleyPbRequest method can not be GET or DELETE");
            method = val;
            return this;
        }

        public Builder addHeader(String key, Object val) {
            // The map is created on the first call even when the key is empty and nothing gets
            // added.
            if (headers == null) headers = new HashMap<String, String>();
            if (!TextUtils.isEmpty(key)) {
                // A null value is stored as an empty string and others go through String.valueOf,
                // so addHeader("n", 5) stores "5"; a repeated key overwrites the earlier value.
                if (val == null) val = "";
                headers.put(key, String.valueOf(val));
            }
            return this;
        }

        public Builder withCacheKey(String val) {
            cacheKey = val;
            return this;
        }

        public Builder withProtobuf(Message val) {
            message = val;
            return this;
        }

        public VolleyPbRequest<T> build() {
            return new VolleyPbRequest<T>(this);
        }
    }

}
