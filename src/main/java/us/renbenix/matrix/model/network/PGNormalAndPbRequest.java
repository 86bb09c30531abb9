package us.renbenix.matrix.model.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.networkpb.common.header.PGTransHeader;
import us.renbenix.common.networkpb.pgrequest.PGBaseRequest;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * Request that sends normal form parameters and gets a protobuf answer of type T (parsed by
 * the Accept type, see VolleyBaseRequest).
 */
public class PGNormalAndPbRequest<T> extends PGBaseRequest<T> {

    private static volatile String sNetworkType;

    private final Map<String, String> params;

    private PGNormalAndPbRequest(Builder<T> builder) {
        super(builder.method, builder.domain, builder.uriPath, new PGTransHeader.Builder().build(),
                builder.headers, null, null, null, null, sNetworkType, builder.respType);
        this.params = builder.params;
    }

    /**
     * Reads the current network type (e.g. "WIFI", "MOBILE"), sent with the requests built after
     * it as the networkType header; none when offline.
     */
    public static void initNetworkeConfig() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        sNetworkType = info != null && info.isConnected() ? info.getTypeName() : null;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    public static final class Builder<T> {

        private final Class respType;
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private String domain;
        private String uriPath;
        // POST(1) by default
        private int method = Method.POST;

        public Builder(Class respType) {
            this.respType = respType;
        }

        public Builder<T> withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder<T> withUriPath(String uriPath) {
            this.uriPath = uriPath;
            return this;
        }

        /** A form parameter of the body. */
        public Builder<T> addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder<T> withMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PGNormalAndPbRequest<T> build() {
            return new PGNormalAndPbRequest<T>(this);
        }
    }
}
