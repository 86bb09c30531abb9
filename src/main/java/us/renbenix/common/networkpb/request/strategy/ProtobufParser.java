/*
 * Turns a Volley response body into a protobuf message of the class passed as the type, and
 * reports the protobuf media type as what it accepts.
 */
package us.renbenix.common.networkpb.request.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.Message;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ProtobufParser<T extends Message> implements IAcceptParser<T> {

    private final static String PROTOCOL_ACCEPT ="application/x-protobuf";

    @Override
    public Response<T> parseNetworkResponse(final NetworkResponse response, Type cls) {
        Response<T> responseResult;
        try {
            // The type must be a generated message class, whose static getDefaultInstance is
            // called reflectively to get a builder of the right type.
            Class messageClass = (Class)cls;
            Method method = messageClass.getMethod("getDefaultInstance");
            Message messageWithDefaultInstance = (Message)method.invoke(null);

            Message.Builder builder = messageWithDefaultInstance.newBuilderForType();
            T obj = (T)builder.mergeFrom(response.data).build();
            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            responseResult = Response.error(new ParseError(e));
        }
        return responseResult;
    }


    @Override
    public String getAcceptType() {
        return PROTOCOL_ACCEPT;
    }
}
