package us.renbenix.common.networkpb.common.header;

import java.util.HashMap;
import java.util.Map;

/**
 * Transport-layer header of a PG request: the algorithms used for the body's encryption, its
 * signature and its key, and whether the key travels with the request. Each value that was set
 * is sent as an HTTP header of the same name.
 */
public class PGTransHeader {

    private final String encryptAlg;
    private final String sigAlg;
    private final String keyAlg;
    private final Integer keyInclude;

    private PGTransHeader(Builder builder) {
        this.encryptAlg = builder.encryptAlg;
        this.sigAlg = builder.sigAlg;
        this.keyAlg = builder.keyAlg;
        this.keyInclude = builder.keyInclude;
    }

    /**
     * The values that were set, keyed by their header names.
     */
    public Map<String, String> toHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (encryptAlg != null) {
            headers.put("encryptAlg", encryptAlg);
        }
        if (sigAlg != null) {
            headers.put("sigAlg", sigAlg);
        }
        if (keyAlg != null) {
            headers.put("keyAlg", keyAlg);
        }
        if (keyInclude != null) {
            headers.put("keyInclude", String.valueOf(keyInclude));
        }
        return headers;
    }

    public static class Builder {

        private String encryptAlg;
        private String sigAlg;
        private String keyAlg;
        private Integer keyInclude;

        public Builder encryptAlg(String encryptAlg) {
            this.encryptAlg = encryptAlg;
            return this;
        }

        public Builder sigAlg(String sigAlg) {
            this.sigAlg = sigAlg;
            return this;
        }

        public Builder keyAlg(String keyAlg) {
            this.keyAlg = keyAlg;
            return this;
        }

        public Builder keyInclude(int keyInclude) {
            this.keyInclude = keyInclude;
            return this;
        }

        public PGTransHeader build() {
            return new PGTransHeader(this);
        }
    }
}
