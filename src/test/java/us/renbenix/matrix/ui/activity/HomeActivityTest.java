/*
 * Exercises the home screen header: picking a photo from the gallery, opening settings and the
 * camera, and showing an ad config that was fetched before the screen started. Before each test
 * the file provider cache is cleared and StandInServer started. Each test builds the activity,
 * idles the main looper, clicks header views and reads the started intents and their results
 * through ShadowActivity.
 */
package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.image.PhotoEditActivity;
import us.renbenix.matrix.FileProviderCache;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.album.ConfigConstant;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void server() throws Exception {
        FileProviderCache.clear();
        StandInServer.start();
    }

    @Test
    public void pickedPhotoOpensTheEditorAndACancelledPickNothing() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.home_header_album).performClick();
        // The album entry starts ACTION_PICK with request code 13. Clearing afterwards means the
        // next check sees only what the result itself starts.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(13, pick.requestCode);
        shadow.clearNextStartedActivities();

        // A cancelled pick must start nothing.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A gallery app's content Uri that names no file: the editor gets a copy of its content.
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        byte[] photo = {1, 2, 3, 4};
        // The content resolver serves these four bytes for the Uri, and the editor's input_path
        // must name a file with the same bytes.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(edit.getStringExtra("input_path"))));
    }

    /** Width of the icon bitmap of a header entry: 96 for the built-in icons, 8 for the served images. */
    private static int iconWidth(Activity home, int entryId) {
        // The icon must hold a BitmapDrawable, or the cast throws ClassCastException.
        ImageView icon = (ImageView) home.findViewById(entryId).findViewById(R.id.icon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void headerEntriesOpenSettingsAndTheCamera() {
        // The camera entry needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.home_header_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.home_header_camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(11, capture.requestCode);
        // The camera gets a content Uri as EXTRA_OUTPUT, not a file path.
        assertEquals("content", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadow.clearNextStartedActivities();

        // RESULT_OK with no data still opens the editor, on the path that
        // ConfigConstant.createTempImage gives.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(ConfigConstant.createTempImage().getAbsolutePath(),
                shadow.getNextStartedActivity().getStringExtra("input_path"));
    }

    @Test
    public void headerShowsTheAdConfigFetchedBefore() throws Exception {
        // As on a start after one that fetched the config: the family image is its last home image.
        AdvConfigManager.getInstance().scheduleUpdate();
        // The family item is looked up by a fixed key. A non-null downloadedFilePath means its
        // image has been downloaded.
        waitFor(() -> {
            AdvItem family = AdvConfigManager.getInstance().getItemHightPrioritys("87924f752153c5ba29d47cbb868f7ff7");
            return family != null && family.downloadedFilePath != null;
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View banner = home.findViewById(R.id.home_header_banner);
        assertEquals("Get", ((TextView) banner.findViewById(R.id.bt_start)).getText().toString());
        // Width 8 shows that the camera and album icons now come from the served images, not the
        // built-in ones.
        assertEquals(8, iconWidth(home, R.id.home_header_camera));
        assertEquals(8, iconWidth(home, R.id.home_header_album));
        banner.findViewById(R.id.iv_banner).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.banner1"),
                shadowOf(home).getNextStartedActivity().getData());
        // The circle entry opens the in-app WebViewActivity.
        home.findViewById(R.id.home_header_circle).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
