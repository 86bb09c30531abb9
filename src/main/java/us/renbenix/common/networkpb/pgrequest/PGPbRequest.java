/*
 * Builds an HTTP request whose body is a protobuf message serialized to bytes and sent as
 * application/x-protobuf. The nested Builder collects the route (domain, URI path and method),
 * identity (uid and token), extra headers, a cache key, encryption settings, the network type and
 * the response class. Transport-header settings go straight into a PGTransHeader.Builder. On
 * construction, that header builder is built and everything is handed to the PGBaseRequest
 * constructor, with the message kept here for the body.
 */
package us.renbenix.common.networkpb.pgrequest;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.google.protobuf.Message;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.networkpb.common.header.PGTransHeader;

/**
 * 适用于与用户身份相关的Protocol BufferRequest的Http请求
 */
public class PGPbRequest<T> extends PGBaseRequest<T> {

	/** The default content type for protocol requests. */
	private static final String PROTOCOL_CONTENT_TYPE =
			"application/x-protobuf";

	private Message request;

	protected PGPbRequest(Builder builder) {
		// The transport header is built from the builder's state at this moment, so header
		// settings changed on the Builder afterwards only affect requests built later.
		super(builder.method, builder.domain, builder.uriPath, builder.transBuilder.build(),
				builder.headers, builder.ussEncryptAlg,
				builder.cacheKey, builder.uid, builder.token, builder.networkType,builder.respType);

		this.request = builder.message;
	}

	@Override
	public byte[] getBodyContent() throws AuthFailureError {
		// With no message set, the base class body is used; otherwise the body is the message's
		// serialized bytes.
		return request == null ? super.getBodyContent() : request.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		// The content type stays protobuf even when the body falls back to the base class.
		return PROTOCOL_CONTENT_TYPE;
	}

	public Message getProtobuf() {
		return request;
	}

	/**
	 * 构建PGPbRequest的Builder类
	 *
	 * @param <T> pb响应类型。转化响应内容为指定pb响应对象
	 */
	public static final class Builder<T> {

		private String cacheKey;
		private String uid;
		private String token;
		private Map<String, String> headers;
		private Message message;
		// 传输数据密钥加密算法
		private String ussEncryptAlg;

		private String networkType;

		private String domain;
		private String uriPath;
		// 默认POST(1)
		private int method = Method.POST;

		private Class respType;

		private PGTransHeader.Builder transBuilder;

		public Builder(Class respType) {
			this.respType = respType;
			transBuilder = new PGTransHeader.Builder();
		}

		/**
		 * 对应接口的域地址
		 * @param domain 域地址
		 * @return
		 */
		public Builder withDomain(String domain) {
			this.domain = domain;
			return this;
		}

		/**
		 * 对应接口的UriPath
		 * @param uriPath IP地址端口后面的一段url
		 * @return
		 */
		public Builder withUriPath(String uriPath) {
			this.uriPath = uriPath;
			return this;
		}

		/**
		 * pb使用的请求方法
		 * @param method 对应方法(0为GET，3为DELETE，均不允许)
		 * @return
		 */
		public Builder withMethod(int method) {
			if (method == Method.GET || method == Method.DELETE) {
				throw new IllegalArgumentException("PGPbRequest method can not be GET or DELETE");
			}
			this.method = method;
			return this;
		}

		/**
		 * pb的请求头
		 * @param key 对应key值
		 * @param value 对应value值
		 * @return
		 */
		public Builder addHeader(String key, Object value) {
			// The map is created lazily, so it stays null, and null is passed to the base class,
			// if addHeader is never called.
			if (headers == null) {
				headers = new HashMap<>();
			}
			// A null or empty key is silently skipped. A null value becomes "", and other values
			// go through String.valueOf, so 42 becomes "42". A repeated key overwrites the earlier
			// value.
			if(!TextUtils.isEmpty(key)) {
				value = value == null ? "" : value;
				headers.put(key, String.valueOf(value));
			}
			return this;
		}

		/**
		 * 对应不同接口的cacheKey，请保证每个接口唯一
		 * @param cacheKey
		 * @return
		 */
		public Builder withCacheKey(String cacheKey) {
			this.cacheKey = cacheKey;
			return this;
		}

		/**
		 * 在需要用户登录的接口设置token
		 * @param token
		 * @return
		 */
		public Builder withToken(String token) {
			this.token = token;
			return this;
		}
		
		// ============ 通讯层头部设置 ===========

		public Builder withEncryptAlg(String encryptAlg) {
			// Goes to the transport header builder rather than a field here.
			transBuilder.encryptAlg(encryptAlg);
			return this;
		}
		
		public Builder withUid(String uid) {
			this.uid = uid;
			return this;
		}

		public Builder withSigAlg(String sigAlg) {
			transBuilder.sigAlg(sigAlg);
			return this;
		}

		public Builder withKeyAlg(String keyAlg) {
			transBuilder.keyAlg(keyAlg);
			return this;
		}

		public Builder withKeyInclude(int keyInclude) {
			transBuilder.keyInclude(keyInclude);
			return this;
		}

		public Builder withProtobuf(Message message) {
			this.message = message;
			return this;
		}

		public Builder withUssEncryptAlg(String ussEncryptAlg) {
			this.ussEncryptAlg = ussEncryptAlg;
			return this;
		}

		public Builder withNetworkType(String networkType) {
			this.networkType = networkType;
			return this;
		}
		
		public PGPbRequest<T> build () {
			// Each call makes a new request from the current state, and every request built holds
			// the same Message object.
			return new PGPbRequest<T>(this);
		}
		
	}
}
