/*
 * Feeds raw bytes wrapped in a NetworkResponse straight to ProtobufParser. A serialized Response
 * must come back equal. An empty body must parse to the default instance, as protobuf reads zero
 * bytes as a message with no fields set. A single byte with its continuation bit set is an
 * incomplete varint, so that case must yield a failed Volley Response whose error is a ParseError.
 * The parser must also ask for application/x-protobuf.
 */
package us.renbenix.common.networkpb.request.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.matrix.model.databean.ResponseOuterClass;

@RunWith(RobolectricTestRunner.class)
public class ProtobufParserTest {

    @Test
    public void parsesMessagesOfTheGivenClass() {
        ResponseOuterClass.Response sent = ResponseOuterClass.Response.newBuilder()
                .setData(ResponseOuterClass.Response.Data.newBuilder().setSp("7").setHasMore(1)).build();
        ProtobufParser<ResponseOuterClass.Response> parser = new ProtobufParser<>();

        Response<ResponseOuterClass.Response> ok =
                parser.parseNetworkResponse(new NetworkResponse(sent.toByteArray()), ResponseOuterClass.Response.class);
        assertEquals(sent, ok.result);

        Response<ResponseOuterClass.Response> empty =
                parser.parseNetworkResponse(new NetworkResponse(new byte[0]), ResponseOuterClass.Response.class);
        assertEquals(ResponseOuterClass.Response.getDefaultInstance(), empty.result);

        Response<ResponseOuterClass.Response> bad =
                parser.parseNetworkResponse(new NetworkResponse(new byte[] {(byte) 0xff}), ResponseOuterClass.Response.class);
        assertFalse(bad.isSuccess());
        assertTrue(bad.error instanceof ParseError);
        assertEquals("application/x-protobuf", parser.getAcceptType());
    }
}
