/*
 * Drives the splash-to-home path on the main looper in a single test. Each wait loop advances the
 * looper or sleeps for a bounded number of rounds and then checks its condition. The home screen
 * is built from the Intent the splash started. shot draws the window's decor view into a bitmap
 * and saves it as a PNG.
 */
package us.renbenix.matrix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.ui.activity.WelcomeActivity;
import us.renbenix.standin.billing.StoreHost;
import us.renbenix.standin.server.StandInServer;

/**
 * The start: runs the app in Robolectric as its host would. It starts the stand-in server, makes
 * the billing stand-in bindable, launches WelcomeActivity, follows the started activity to the
 * home screen, lets the feeds arrive and writes a PNG of each screen to target/screens/.
 * Run with: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Relative to the working directory the test runs in.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        StandInServer.start();
        StoreHost.connect(RuntimeEnvironment.getApplication());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        shot(welcome, "1-splash");

        Intent next = null;
        // Advances the looper 100 ms at a time, up to 100 rounds (10 s of looper time), until the
        // splash has started an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash started no activity");
        }
        // Built from the Intent the splash started, so HomeActivity gets whatever extras the
        // splash put in it.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.home_fragment_recyclerview);
        // Sleeps in real time as well as idling, because the feeds come over the network; gives up
        // after 200 rounds of 100 ms (about 20 s), when the adapter exists and holds at least two
        // items, or when time runs out.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            idle();
        }
        // Printed even if the wait timed out, so a short list shows up in the output.
        System.out.println("home list items: " + list.getAdapter().getItemCount());
        // One more second and an idle let work still pending on the looper run before the screen
        // is drawn.
        Thread.sleep(1000);
        idle();
        shot(home, "2-home");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 1080x1920 when the decor view reports zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder when it is missing; when it already exists, nothing changes.
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
