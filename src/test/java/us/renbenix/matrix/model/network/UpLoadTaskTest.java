/*
 * Checks that the home screen reports to /api/active only once within the report interval, and
 * that a shorter stored interval lets UpLoadTask report again. activeReports filters the server's
 * recorded requests by path. lastTime waits until the report's timestamp is stored. The test
 * builds the home screen twice and expects one report with device id, version code and channel in
 * its body. It then stores an interval of 1 and runs the task directly.
 */
package us.renbenix.matrix.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.matrix.model.utils.storage.SPKey;
import us.renbenix.matrix.model.utils.storage.StoryManager;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpLoadTaskTest {

    private static List<StandInServer.Recorded> activeReports() {
        List<StandInServer.Recorded> list = new ArrayList<>();
        for (StandInServer.Recorded r : StandInServer.requests()) {
            if ("/api/active".equals(r.path)) {
                list.add(r);
            }
        }
        return list;
    }

    private static long lastTime(Application app) throws InterruptedException {
        // The stored last time stays 0 until the first report is done. This polls up to 200 rounds
        // of 25 ms and returns whatever value is stored then.
        for (int i = 0; i < 200 && StoryManager.getStoryManager().GetLongValue(app, SPKey.Key_Active_lasttime) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return StoryManager.getStoryManager().GetLongValue(app, SPKey.Key_Active_lasttime);
    }

    @Test
    public void reportsOnceWithinTheInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        StandInServer.reset();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(lastTime(app) > 0);
        // A second home screen inside the interval must not send another report.
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<StandInServer.Recorded> reports = activeReports();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).body.contains("deviceId="));
        assertTrue(reports.get(0).body.contains("versionCode=1"));
        assertTrue(reports.get(0).body.contains("channel=GoogleMarket"));

        // A stored interval replaces the default one.
        StoryManager.getStoryManager().SaveLongValue(app, SPKey.Key_Active_interval, 1);
        // The short sleep lets the time since the last report pass the tiny stored interval, so
        // Execute finds a report due.
        Thread.sleep(5);
        new UpLoadTask(home).Execute();
        // Polls up to 5 s for the second report, sleeping only, without idling the looper.
        for (int i = 0; i < 200 && activeReports().size() < 2; i++) {
            Thread.sleep(25);
        }
        assertEquals(2, activeReports().size());
    }
}
