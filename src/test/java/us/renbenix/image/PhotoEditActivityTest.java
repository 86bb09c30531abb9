/*
 * Exercises PhotoEditActivity on a solid-color input. setUp repeats what HomeActivity does before
 * opening the editor and writes the input PNG. Each test launches the activity and waits until the
 * effect thumbnails and the original preview are ready. The tests then click cells of the picker
 * RecyclerView, change the opacity and save, and check the saved pixels, the next started activity
 * or the dialog shown. waitFor is used wherever a result arrives from work off the main thread.
 */
package us.renbenix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.edit.sdk.adv.AdvItemOnClick;
import us.renbenix.edit.sdk.adv.PgEditSdkListenerCenter;
import us.renbenix.edit.sdk.core.IPGInstallCallback;
import us.renbenix.image.entity.item.AdvertItem;
import us.renbenix.image.entity.item.EffectItem;
import us.renbenix.image.model.ImageSdkManager;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapCenter;
import us.renbenix.matrix.model.iap.advvideo.EditPerchaseDialog;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;
import us.renbenix.matrix.model.utils.storage.FileUtils;
import us.renbenix.matrix.model.utils.storage.SPUtils;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    /**
     * The guid under which the ad-click hook is registered and the editor's ad items are looked
     * up.
     */
    private static final String EDIT_AD_GUID = "9f67b8f990b603f98d6129b1ae9f0e70";

    private Application app;
    private String inputPath;
    private String openedLink;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        // Clears the IapCenter instance so a store state left by an earlier test is not reused.
        IapCenter.instance = null;
        // A cached incentive ad, bound to the paid position: without store support the paid filter
        // is listed only with one, and stays locked until bought or unlocked.
        SPUtils.put(app, "unlockAdvData", "[{\"id\":\"1\",\"pkgName\":\"com.example.first\",\"image\":{\"url\":\"http://files.example/files/red.png\"}}]");
        // Reads the ad stored just above, so it has to run after that put.
        EditUnlockAdvManager.getInstance().bindFilterAndAdv();
        // What HomeActivity does before it opens the editor: install the filters, register the
        // ad-click hook and guid, and let the ad config arrive.
        ImageSdkManager.install(new IPGInstallCallback() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallFinish(int errorCode) {
                // Records whether the install succeeded, with errorCode 0 meaning success.
                HomeActivity.isInstalledFilter = errorCode == 0;
            }
        });
        PgEditSdkListenerCenter.GetInstance().setAdvItemClick(new AdvItemOnClick() {
            @Override
            public void OnClickAdvItem(Activity activity, String interaction, boolean bForceInner) {
                // Records the interaction instead of opening it, so the ad click can be asserted.
                openedLink = interaction;
            }
        }, EDIT_AD_GUID);
        AdvConfigManager.getInstance().scheduleUpdate();
        // Waits until both ad items of the guid have a downloaded image, matching the two ad cells
        // the first test expects.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int loaded = 0;
                for (AdvItem item : AdvConfigManager.getInstance().getItems(EDIT_AD_GUID)) {
                    loaded += AdvConfigManager.getInstance().loadDownloadedImage(item) != null ? 1 : 0;
                }
                return loaded == 2;
            }
        });

        // Every pixel of the input is rgb(200, 60, 40), so any other color at a sampled pixel
        // shows that an effect took hold.
        Bitmap input = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.rgb(200, 60, 40));
        File file = new File(app.getCacheDir(), "input.png");
        FileOutputStream os = new FileOutputStream(file);
        input.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        inputPath = file.getAbsolutePath();
    }

    private ActivityController<PhotoEditActivity> launch() throws Exception {
        Intent intent = new Intent(app, PhotoEditActivity.class)
                .putExtra(PhotoEditActivity.KEY_INPUT_PATH, inputPath)
                .putExtra(PhotoEditActivity.KEY_OUTPUT_PATH, new File(app.getCacheDir(), "out.png").getAbsolutePath());
        // setup() runs create, start and resume, so the activity is visible before the wait
        // begins.
        ActivityController<PhotoEditActivity> controller = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        final PhotoEditActivity activity = controller.get();
        final EffectPickView view = (EffectPickView) activity.findViewById(R.id.effect_pick_epv);
        // Waits for the thumbnail at position 6, the last effect, and for the original image, so
        // the effect cells and the origin view are ready before any click.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getPresenter().getEffectThumbBmp(6) != null
                        && ((ImageView) activity.findViewById(R.id.effect_pick_origin_iv)).getDrawable() != null;
            }
        });
        return controller;
    }

    private static void click(Activity activity, int position) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.effect_pick_rv);
        // Scrolling and idling lay out the cell at position; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Clicks the effect at position and waits until the preview no longer shows the original. */
    private static Bitmap preview(final Activity activity, int position) throws Exception {
        final Bitmap origin = shown(activity, R.id.effect_pick_origin_iv);
        click(activity, position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares Bitmap references, so any new bitmap set on the preview view ends the
                // wait.
                return shown(activity, R.id.effect_pick_preview_iv) != origin;
            }
        });
        return shown(activity, R.id.effect_pick_preview_iv);
    }

    @Test
    public void effectPreviewAndSaveMergeWithTheOpacity() throws Exception {
        final PhotoEditActivity activity = launch().get();
        EffectPickView view = (EffectPickView) activity.findViewById(R.id.effect_pick_epv);
        // The original, the six effects of the package, then the two ads of the edit guid.
        assertEquals(9, view.getAdapter().getItemCount());
        assertTrue(view.getDataProvider().getItem(0) instanceof EffectItem);
        assertTrue(view.getDataProvider().getItem(6) instanceof EffectItem);
        assertTrue(view.getDataProvider().getItem(7) instanceof AdvertItem);
        // Position 7 is the first ad cell; the click goes through the AdvItemOnClick registered in
        // setUp.
        click(activity, 7);
        assertEquals("market://details?id=com.example.stickers", openedLink);

        // Pixel (5, 5) after effect 1 must differ from the same pixel of the original.
        int p = preview(activity, 1).getPixel(5, 5);
        int o = shown(activity, R.id.effect_pick_origin_iv).getPixel(5, 5);
        assertNotEquals(o, p);

        ((SeekBar) activity.findViewById(R.id.seek_alpha)).setProgress(50);
        activity.findViewById(R.id.effect_pick_save_rl).performClick();

        // Saving starts MatrixResultActivity and writes the merged image to
        // FileUtils.getBitmapPath(), which is read back here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatrixResultActivity.class.getName(), next.getComponent().getClassName());
        int m = BitmapFactory.decodeFile(FileUtils.getBitmapPath()).getPixel(5, 5);
        // At progress 50 the effect weighs 127 and the original 128 out of 255; for example, red
        // p=100 and o=200 give (12700 + 25600) / 255 = 150, and a tolerance of 3 absorbs rounding.
        assertEquals((Color.red(p) * 127 + Color.red(o) * 128) / 255, Color.red(m), 3);
        assertEquals((Color.green(p) * 127 + Color.green(o) * 128) / 255, Color.green(m), 3);

        // The next preview, done on the worker, leaves the shown one whole until the UI thread
        // swaps them.
        Bitmap shown = shown(activity, R.id.effect_pick_preview_iv);
        // The click runs while this thread holds the ImageSdkManager monitor, so a worker that
        // needs that monitor cannot go on until the block ends.
        synchronized (ImageSdkManager.getInstance()) {
            click(activity, 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls for up to 10 s while the main looper is idle and the shown bitmap is not recycled,
        // ending once either changes.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && !shown.isRecycled() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Passing needs work posted to the main looper while the bitmap still shown is not
        // recycled.
        assertFalse(shown.isRecycled());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void theFirstScreenPreviewsAndSavesAfterASecondOneCloses() throws Exception {
        // Opens a second editor over the first, destroys it, then resumes the first, so the rest
        // of the test runs on the screen that stayed open.
        ActivityController<PhotoEditActivity> first = launch();
        first.pause().stop();
        launch().pause().stop().destroy();
        first.restart().start().resume();

        PhotoEditActivity activity = first.get();
        EffectPickView view = (EffectPickView) activity.findViewById(R.id.effect_pick_epv);
        // With no filter chosen nothing is saved, and no save is left marked as running.
        MatrixResultActivity.sIsProcessPhoto.set(false);
        view.savePhotoInfo();
        assertFalse(MatrixResultActivity.sIsProcessPhoto.get());

        preview(activity, 2);
        final File out = new File(app.getCacheDir(), "out.png");
        // Deleting the output first means that out.isFile() proves this save wrote it.
        out.delete();
        view.savePhotoInfo();
        // The wait ends once the running flag is clear and the output file exists.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MatrixResultActivity.sIsProcessPhoto.get() && out.isFile();
            }
        });
        // The saved pixel must differ from the input color, so the effect chosen on the reopened
        // screen was applied.
        assertNotEquals(Color.rgb(200, 60, 40), BitmapFactory.decodeFile(out.getAbsolutePath()).getPixel(5, 5));
    }

    @Test
    public void saveOnTheLockedFilterOpensThePurchaseDialogInstead() throws Exception {
        PhotoEditActivity activity = launch().get();

        // Clicking position 4, the paid filter, opens a dialog, which is dismissed so that the
        // save click below reaches the screen.
        click(activity, 4);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.effect_pick_save_rl).performClick();

        // No activity starts: the save on the locked filter shows EditPerchaseDialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EditPerchaseDialog);
        assertTrue(dialog.isShowing());
    }
}
