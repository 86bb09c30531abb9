/*
 * Covers the result screen after an edit: the order of its list rows, the save note that tracks
 * writing the full-size picture, and sharing through the share sheet. setUp saves a red 40×30
 * bitmap through FileUtils, so the screen has a picture to show and share, and starts
 * StandInServer. types, list and saveNote read the adapter's view types and the note in row 0.
 * addSendApp registers apps that accept image sends.
 */
package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import us.renbenix.edit.sdk.core.IPGInstallCallback;
import us.renbenix.image.PhotoEditActivity;
import us.renbenix.image.model.ImageSdkManager;
import us.renbenix.matrix.FileProviderCache;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.utils.storage.FileUtils;
import us.renbenix.matrix.view.RecycleView.RecycleType;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MatrixResultActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        FileProviderCache.clear();
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The shared Uri later names this picture's file, found at FileUtils.getBitmapPath().
        FileUtils.saveBitmap(picture, "result_test");
    }

    private static int[] types(RecyclerView list) {
        // View types come from the adapter, not from laid-out views, so rows off screen count too.
        int[] types = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.getAdapter().getItemViewType(i);
        }
        return types;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.pg_edit_result_recyclerview);
    }

    private static TextView saveNote(Activity activity) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(0);
        // Null until row 0 has been laid out and bound, so callers wait on it.
        return holder == null ? null : (TextView) holder.itemView.findViewById(R.id.result_save_note);
    }

    @Test
    public void listHoldsNoteUpdateTakePicShareThenFeeds() throws Exception {
        final MatrixResultActivity activity = Robolectric.buildActivity(MatrixResultActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int[] t = types(list(activity));
                // The wait ends when there are more than four rows and row 1 is the update row, so
                // the feed rows are present too.
                return t.length > 4 && t[1] == RecycleType.TYPE_RESULT_UPDATE;
            }
        });
        int[] t = types(list(activity));
        assertEquals(RecycleType.TYPE_RESULT_SAVE, t[0]);
        assertEquals(RecycleType.TYPE_RESULT_TAKE_PIC, t[2]);
        assertEquals(RecycleType.TYPE_RESULT_SHARE, t[3]);
        for (int i = 4; i < t.length; i++) {
            assertEquals(RecycleType.TYPE_HOME_FEEDS, t[i]);
        }
        boolean asked = false;
        for (StandInServer.Recorded r : StandInServer.requests()) {
            // The feeds must have been requested from /promotion/feeds with page=result in the
            // body.
            asked |= r.path.equals("/promotion/feeds") && r.body.contains("page=result");
        }
        assertTrue(asked);

        // To-camera starts the camera with 11; its photo opens the filter screen.
        ShadowActivity shadow = shadowOf(activity);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.header_bar_to_camera).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(11, camera.requestCode);
        // Even an empty data intent from the camera opens PhotoEditActivity for result.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(PhotoEditActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        activity.findViewById(R.id.header_bar_back).performClick();
        // Back finishes the result screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics mode renders the bitmaps for real, so the filter's effect shows in the saved
     * pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveNoteTurnsToSavedOnceTheFullSizeFileIsWritten() throws Exception {
        // The image SDK is installed first, and HomeActivity.isInstalledFilter is set true only
        // when the install reports error code 0.
        ImageSdkManager.install(new IPGInstallCallback() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallFinish(int errorCode) {
                HomeActivity.isInstalledFilter = errorCode == 0;
            }
        });
        File input = new File(app.getCacheDir(), "input.png");
        FileOutputStream os = new FileOutputStream(input);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The channels differ, so a grey result shows that the effect was applied.
        picture.eraseColor(Color.rgb(200, 60, 40));
        picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        // KEY_OUTPUT_PATH names where the full-size render is written.
        final File output = new File(app.getCacheDir(), "full.png");
        final PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, new Intent()
                .putExtra(PhotoEditActivity.KEY_INPUT_PATH, input.getAbsolutePath())
                .putExtra(PhotoEditActivity.KEY_OUTPUT_PATH, output.getAbsolutePath())).setup().get();
        final RecyclerView effects = (RecyclerView) edit.findViewById(R.id.effect_pick_rv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the effect at position 1 is bound and the preview is loaded before
                // anything is clicked.
                return effects.findViewHolderForAdapterPosition(1) != null
                        && ((ImageView) edit.findViewById(R.id.effect_pick_origin_iv)).getDrawable() != null;
            }
        });
        // Saved with no filter chosen: nothing is rendered, so there is no save note.
        edit.findViewById(R.id.effect_pick_save_rl).performClick();
        // The intent the editor started is handed to a new result activity.
        final MatrixResultActivity unsaved = Robolectric.buildActivity(MatrixResultActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveNote(unsaved) != null;
            }
        });
        // With no filter chosen, the note stays GONE.
        assertEquals(View.GONE, saveNote(unsaved).getVisibility());

        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        edit.findViewById(R.id.effect_pick_save_rl).performClick();

        final MatrixResultActivity activity = Robolectric.buildActivity(MatrixResultActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The note must be visible and show the done text, which happens once the
                // full-size file is written.
                return saveNote(activity) != null && saveNote(activity).getVisibility() == View.VISIBLE
                        && saveNote(activity).getText().toString().equals(app.getString(R.string.result_save_done));
            }
        });
        // The full-size input with the chosen effect (position 1, Mono): grey, no longer red.
        Bitmap saved = BitmapFactory.decodeFile(output.getAbsolutePath());
        // Width 40 equals the input width, so the saved image is the full-size input, not a
        // preview.
        assertEquals(40, saved.getWidth());
        int px = saved.getPixel(5, 5);
        // Equal red, green and blue mean grey. Red below 200 shows the pixel changed from the
        // input's 200.
        assertEquals(Color.red(px), Color.green(px));
        assertEquals(Color.red(px), Color.blue(px));
        assertTrue(Color.red(px) < 200);
    }

    @Test
    public void shareToAnAppSendsThePicture() throws Exception {
        addSendApp("com.example.gallery");
        addSendApp("com.whatsapp");
        MatrixResultActivity activity = Robolectric.buildActivity(MatrixResultActivity.class).setup().get();
        final RecyclerView list = list(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 3 must be the share row before the test clicks it.
                return list.getAdapter().getItemCount() > 4 && list.getAdapter().getItemViewType(3) == RecycleType.TYPE_RESULT_SHARE;
            }
        });
        // Scrolling and idling makes the holder at position 3 exist.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Four sites, two empty cells to end the row, the title, then the one app that is no site.
        View sheet = activity.findViewById(us.renbenix.pgshare.commons.R.id.id_share_bottom_sheet);
        RecyclerView grid = (RecyclerView) sheet.findViewById(us.renbenix.pgshare.commons.R.id.share_sheet_recycler_view);
        // Read with the comment above, view type 1 is a site, 3 an empty cell, 2 the title and 0
        // an app. Position 7 is therefore the gallery app.
        assertEquals("[1, 1, 1, 1, 3, 3, 2, 0]", java.util.Arrays.toString(types(grid)));
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.gallery", sent.getComponent().getPackageName());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(FileUtils.getBitmapPath()).getName(), image.getLastPathSegment());
        // The send is explicit to the gallery's component, carries the picture as EXTRA_STREAM and
        // grants read permission on the content Uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Once a choice is made, the sheet's grid is gone.
        assertNull(sheet.findViewById(us.renbenix.pgshare.commons.R.id.share_sheet_recycler_view));

        // A site sends the picture to its app's package.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) sheet.findViewById(us.renbenix.pgshare.commons.R.id.share_sheet_recycler_view);
        // Position 3 is the fourth site. Its intent targets the second registered package and
        // carries the same image Uri.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static void addSendApp(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".SendActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(component, filter);
    }
}
