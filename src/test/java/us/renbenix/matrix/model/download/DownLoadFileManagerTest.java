/*
 * Checks that tapping an APK link downloads the file from StandInServer and then starts an install
 * activity for it. The test clears the file provider cache, starts the server, points public
 * storage inside external storage, builds the home screen and clicks the link through
 * InteractionFactoryImpl. It then polls the main looper and the started activities until an intent
 * of the package-archive type appears. Finally it compares the saved file with the server's copy
 * byte for byte.
 */
package us.renbenix.matrix.model.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.matrix.FileProviderCache;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileManagerTest {

    @Test
    public void apkLinkIsDownloadedAndOfferedForInstall() throws Exception {
        FileProviderCache.clear();
        StandInServer.start();
        // As on a device, the public folders lie inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String url = "http://files.example/files/matrix_update.apk";

        new InteractionFactoryImpl(home).create(url, false).onClick();

        Intent install = null;
        // The download runs on another thread, so this polls up to 200 rounds of 25 ms, about 5 s.
        // Each round idles the main looper so posted callbacks run, then drains every started
        // activity.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(home.getApplication()).getNextStartedActivity()) != null; ) {
                // Only an intent typed as an APK counts. Any other started activity is skipped.
                if ("application/vnd.android.package-archive".equals(next.getType())) {
                    install = next;
                }
            }
            Thread.sleep(25);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File saved = new File(SystemUtils.GetDownSavePath(home, url));
        // The install Uri must end in the file name that GetDownSavePath derives from the URL, so
        // the file offered is the one that was saved.
        assertEquals(saved.getName(), install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/matrix_update.apk").toPath()),
                Files.readAllBytes(saved.toPath()));
    }
}
