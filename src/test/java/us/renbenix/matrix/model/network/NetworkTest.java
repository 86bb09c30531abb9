package us.renbenix.matrix.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import us.renbenix.common.networkpb.RxVolley;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** As HomeFragmentNew asks for a page; 13 feeds in stubs/server/data/feeds.json. */
    private static Response page(String sp) {
        PGNormalAndPbRequest.initNetworkeConfig();
        PGNormalAndPbRequest.Builder<Response> builder = new PGNormalAndPbRequest.Builder<>(Response.class);
        builder.withDomain("http://feeds-api.example").withUriPath("/promotion/feeds");
        builder.addParam("page", "index").addParam("limit", "10");
        if (sp != null) {
            builder.addParam("sp", sp);
        }
        builder.withMethod(1)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x-protobuf");
        final List<Object> out = new ArrayList<>();
        RxVolley.createSync(builder.build()).subscribe(new Observer<Response>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { out.add(e); }
            @Override public void onNext(Response response) { out.add(response); }
        });
        assertEquals(1, out.size());
        return (Response) out.get(0);
    }

    @Test
    public void feedPagesFollowTheCursor() {
        Response first = page(null);
        assertEquals(10, first.getData().getFeedsCount());
        assertEquals(1, first.getData().getHasMore());
        assertEquals("Sky filter of the week", first.getData().getFeeds(0).getSubtitle());

        Response second = page(first.getData().getSp());
        assertEquals(3, second.getData().getFeedsCount());
        assertEquals(0, second.getData().getHasMore());

        StandInServer.Recorded last = StandInServer.requests().get(1);
        assertEquals("feeds-api.example", last.host);
        assertEquals("10", last.params().get("sp"));
        assertEquals("index", last.params().get("page"));
    }

    @Test
    public void jsonAnswersReachOnSuccessAndFailuresOnFailed() throws InterruptedException {
        final List<String> results = new ArrayList<>();
        VolleyHelpler helper = VolleyHelpler.GetVolleyInstance();
        helper.sendRequestPost("https://api.example/promotion/checkVersion", new HashMap<String, String>(),
                new VolleyCallback<CheckVersionBean>(CheckVersionBean.class) {
                    @Override public void onSuccess(CheckVersionBean data) { results.add("version " + data.jumpUrl); }
                    @Override public void onFailed(int erron, String errMsg) { results.add("version failed " + erron); }
                });
        helper.sendRequestGet("https://api.example/promotion/none", new HashMap<String, String>(),
                new VolleyCallback<CheckVersionBean>(CheckVersionBean.class) {
                    @Override public void onSuccess(CheckVersionBean data) { results.add("none ok"); }
                    @Override public void onFailed(int erron, String errMsg) { results.add("none " + erron); }
                });
        // An answer whose status is not 200 fails too: the incentive ads need a size.
        Map<String, String> noSize = new HashMap<>();
        noSize.put("gpEnabled", "1");
        helper.sendRequestGet("https://dispatcher.photoapp-intl.example/api/ad/incent", noSize,
                new VolleyCallback<CheckVersionBean>(CheckVersionBean.class) {
                    @Override public void onSuccess(CheckVersionBean data) { results.add("incent ok"); }
                    @Override public void onFailed(int erron, String errMsg) { results.add("incent " + erron + " " + errMsg); }
                });
        for (int i = 0; i < 500 && results.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(results.toString(), results.contains("version http://files.example/files/matrix_update.apk"));
        assertTrue(results.toString(), results.contains("none 404"));
        assertTrue(results.toString(), results.contains("incent 400 adWidth and adHeight required"));
        for (StandInServer.Recorded request : StandInServer.requests()) {
            if (request.path.equals("/api/ad/incent")) {
                assertEquals("gpEnabled=1", request.query);
            }
        }
    }
}
