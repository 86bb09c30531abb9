package us.renbenix.common.networkpb.pgrequest;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;

import java.util.Map;

import us.renbenix.common.networkpb.common.header.PGTransHeader;
import us.renbenix.common.networkpb.request.VolleyBaseRequest;

/**
 * Request to domain + uriPath tied to the user's identity: the transport header, the given
 * headers and the uid, token, network type and key-encryption algorithm (when set, under those
 * names) are sent as HTTP headers. The body is getBodyContent(), by default the form-encoded
 * getParams().
 */
public class PGBaseRequest<T> extends VolleyBaseRequest<T> {

    public PGBaseRequest(int method, String domain, String uriPath, PGTransHeader transHeader,
            Map<String, String> headers, String ussEncryptAlg, String cacheKey, String uid,
            String token, String networkType, Class respType) {
        super(method, join(domain, uriPath),
                allHeaders(transHeader, headers, ussEncryptAlg, uid, token, networkType),
                cacheKey, respType);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return getBodyContent();
    }

    public byte[] getBodyContent() throws AuthFailureError {
        return super.getBody();
    }

    private static String join(String domain, String uriPath) {
        return (domain == null ? "" : domain) + (uriPath == null ? "" : uriPath);
    }

    private static Map<String, String> allHeaders(PGTransHeader transHeader,
            Map<String, String> headers, String ussEncryptAlg, String uid, String token,
            String networkType) {
        Map<String, String> all = transHeader.toHeaders();
        putIfSet(all, "ussEncryptAlg", ussEncryptAlg);
        putIfSet(all, "uid", uid);
        putIfSet(all, "token", token);
        putIfSet(all, "networkType", networkType);
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
