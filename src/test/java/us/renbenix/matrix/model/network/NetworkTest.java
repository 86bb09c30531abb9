/*
 * Shows that VolleyHelpler sends both HTTP errors and answers with a failed status to onFailed,
 * with the code and message. Both requests go to StandInServer. recordInto turns each callback
 * into a line in a shared list, and the test idles the main looper until both lines have arrived.
 */
package us.renbenix.matrix.model.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Each line starts with the request's name, then either "ok" or the error number and message,
     * so the assertions can tell the two requests apart.
     */
    private static VolleyCallback<CheckVersionBean> recordInto(final List<String> results, final String name) {
        return new VolleyCallback<CheckVersionBean>(CheckVersionBean.class) {
            @Override public void onSuccess(CheckVersionBean data) { results.add(name + " ok"); }
            @Override public void onFailed(int erron, String errMsg) { results.add(name + " " + erron + " " + errMsg); }
        };
    }

    @Test
    public void httpErrorsAndFailedStatusesReachOnFailed() throws InterruptedException {
        StandInServer.start();
        List<String> results = new ArrayList<>();
        VolleyHelpler helper = VolleyHelpler.GetVolleyInstance();
        helper.sendRequestGet("https://api.example/promotion/none", new HashMap<String, String>(),
                recordInto(results, "none"));
        // An answer whose status is not 200 fails too: the incentive ads need a size.
        Map<String, String> noSize = new HashMap<>();
        noSize.put("gpEnabled", "1");
        // gpEnabled is set but no ad size is given, so the answer carries status 400 and the
        // message that adWidth and adHeight are required.
        helper.sendRequestGet("https://dispatcher.photoapp-intl.example/api/ad/incent", noSize,
                recordInto(results, "incent"));
        // Up to 500 rounds of 20 ms, about 10 s. The callbacks run on the main looper, so it must
        // be idled for them.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only the "none 404 " prefix is checked, so any message after the code is accepted.
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("none 404 ")));
        assertTrue(results.toString(), results.contains("incent 400 adWidth and adHeight required"));
    }
}
