/*
 * Sends two HttpGsonRequests to the StandInServer and checks that each ends in exactly one
 * callback. A JSON answer is parsed into the BaseResponse<String> declared as the subclass's type
 * argument, even when it reports a refusal. An HTML answer ends in onErrorResponse with a
 * VolleyError caused by Gson's JsonSyntaxException. Both callbacks add to one static list, which
 * the test reads once two results are in.
 */
package us.renbenix.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpGsonRequestTest {

    /**
     * Static so the callbacks of StatusRequest can reach it; cleared at the start of the test so
     * only this run's results count.
     */
    private static final List<Object> results = new ArrayList<>();

    /** The declared type argument is what the answer is parsed into. */
    static class StatusRequest extends HttpGsonRequest<BaseResponse<String>> {
        StatusRequest(int method, String url) {
            super(method, url);
        }

        @Override
        protected void onResponse(BaseResponse<String> response) {
            results.add(response);
        }

        @Override
        protected void onErrorResponse(Exception e) {
            results.add(e);
        }
    }

    @Test
    public void executeParsesTheAnswerIntoTheDeclaredType() throws InterruptedException {
        StandInServer.start();
        results.clear();
        new StatusRequest(Request.Method.POST, "https://api.example/api/pay/save").execute();
        new StatusRequest(Request.Method.GET, "http://files.example/files/family.html").execute();
        // Each round idles the main looper and sleeps 20 ms, up to 500 rounds (about 10 s), until
        // both results are in.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, results.size());
        BaseResponse<?> refused = null;
        Object error = null;
        // Sorts the results by type, since the two requests can finish in either order.
        for (Object result : results) {
            if (result instanceof BaseResponse) {
                refused = (BaseResponse<?>) result;
            } else {
                error = result;
            }
        }
        // The save is refused without a productId: status and message come from the answer.
        assertEquals(400, refused.status);
        assertEquals("productId missing", refused.message);
        // The HTML page is no JSON: the Gson error arrives instead.
        assertTrue(String.valueOf(error), ((VolleyError) error).getCause() instanceof JsonSyntaxException);
    }
}
