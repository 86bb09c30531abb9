package us.renbenix.common.networkpb.request.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.lang.reflect.Type;

/**
 * Turns a raw response into a typed result. It also names the media type it handles.
 */
public interface IAcceptParser<T>{

    /**
     * parse response data and return a Response<T>
     */
    Response<T> parseNetworkResponse(final NetworkResponse response, final Type cls);

    /**
     * get the accept type of this parser
     */
    String getAcceptType();

}
