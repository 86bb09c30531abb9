/*
 * Checks the protobuf requests against the StandInServer through RxVolley.createSync. PGPbRequest
 * must send its message as a protobuf POST body and parse the protobuf answer. VolleyPbRequest
 * without an Accept header is parsed by the answer's Content-Type, and an error status reaches the
 * observer as a ClientError. The server records each incoming request, so the test can inspect
 * what was sent.
 */
package us.renbenix.common.networkpb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ClientError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import us.renbenix.common.networkpb.pgrequest.PGPbRequest;
import us.renbenix.common.networkpb.request.VolleyPbRequest;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response;
import us.renbenix.matrix.model.databean.ResponseOuterClass.TextItem;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PbRequestTest {

    /**
     * Resetting before each test lets requests().get(0) be this test's first request.
     */
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Collects every event of the observable and requires exactly one: a Response from onNext or a
     * Throwable from onError. onCompleted adds nothing, so a successful call still gives one
     * entry.
     */
    private static Object first(Observable<Response> observable) {
        final List<Object> out = new ArrayList<>();
        observable.subscribe(new Observer<Response>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { out.add(e); }
            @Override public void onNext(Response response) { out.add(response); }
        });
        assertEquals(1, out.size());
        return out.get(0);
    }

    @Test
    public void pgPbRequestSendsItsMessageAndParsesTheAnswer() throws Exception {
        PGPbRequest<Response> request = new PGPbRequest.Builder<Response>(Response.class)
                .withDomain("https://feeds-api.example").withUriPath("/promotion/feeds?limit=3&sp=5")
                .withProtobuf(TextItem.newBuilder().setText("hello").build())
                .addHeader("Accept", "application/x-protobuf").build();

        Response response = (Response) first(RxVolley.createSync(request));

        assertEquals(3, response.getData().getFeedsCount());
        assertEquals("8", response.getData().getSp());
        // Reads back what the server received: a POST with the protobuf content type whose body
        // decodes to the same TextItem.
        StandInServer.Recorded sent = StandInServer.requests().get(0);
        assertEquals("POST", sent.method);
        assertEquals("application/x-protobuf", sent.contentType);
        assertEquals("hello", TextItem.parseFrom(sent.bodyBytes).getText());
    }

    @Test
    public void volleyPbRequestIsParsedByTheAnswersTypeAndFailsOnErrors() {
        // No Accept header: the answer's Content-Type picks the protobuf parser.
        Response all = (Response) first(RxVolley.createSync(new VolleyPbRequest.Builder<Response>(Response.class)
                .withUrl("http://api.example/promotion/feeds?limit=20").build()));
        // With limit=20 the answer holds 13 feeds and hasMore is 0.
        assertEquals(13, all.getData().getFeedsCount());
        assertEquals(0, all.getData().getHasMore());

        Object missing = first(RxVolley.createSync(new VolleyPbRequest.Builder<Response>(Response.class)
                .withUrl("http://api.example/promotion/missing").build()));
        // An error status must reach onError rather than produce a parsed message.
        assertTrue(String.valueOf(missing), missing instanceof ClientError);
    }
}
