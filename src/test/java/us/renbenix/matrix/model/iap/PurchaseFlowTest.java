/*
 * Drives the paid filter at list position 4 through the editor's purchase dialog, the StoreHost
 * billing store and StandInServer. Before each test the server is reset and the IapCenter
 * singleton is cleared. startHome then connects the store, builds the home screen and waits for
 * billing info, the IAP list and the ad binding. openEditor writes a small PNG and opens
 * PhotoEditActivity on it, and tapPaidFilter and buy walk the dialog to a pending purchase. The
 * tests differ in what the store delivers afterwards, and they check the lock through locked and
 * the server's requests through received.
 */
package us.renbenix.matrix.model.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.image.PhotoEditActivity;
import us.renbenix.image.entity.item.AbsPickViewItem;
import us.renbenix.image.entity.item.EffectItem;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;
import us.renbenix.matrix.model.utils.storage.SPUtils;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.ui.activity.SettingActivity;
import us.renbenix.standin.billing.StoreBillingService;
import us.renbenix.standin.billing.StoreHost;
import us.renbenix.standin.server.StandInServer;

/** Purchase and ad unlock of the paid filter (position 4), as the screens join them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        StandInServer.reset();
        // Clearing the static instance makes the next getInstance build a new center, so a
        // purchase from an earlier test can't mark the filter as bought.
        IapCenter.instance = null;
    }

    /** The home screen with the store: billing checked, IAP list read, incentive ads bound. */
    private void startHome() throws Exception {
        StoreHost.connect(app);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for three conditions: billing info updated, the IAP list requested from
        // /api/pay/get, and a non-empty bindpackage preference, which stands for the bound
        // incentive ads.
        waitFor(() -> IapCenter.checkGPInfoUpdated(app) && received("/api/pay/get") != null
                && !"".equals(SPUtils.get(app, "bindpackage", "")));
    }

    private ActivityController<PhotoEditActivity> openEditor() throws Exception {
        // A 40×30 bitmap written as PNG to the cache dir gives the editor a real file to load
        // through KEY_INPUT_PATH.
        Bitmap input = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "input.png");
        FileOutputStream os = new FileOutputStream(file);
        input.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        Intent intent = new Intent(app, PhotoEditActivity.class)
                .putExtra(PhotoEditActivity.KEY_INPUT_PATH, file.getAbsolutePath());
        final ActivityController<PhotoEditActivity> editor =
                Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        // The editor is ready once the original-image preview has a drawable. waitFor idles the
        // looper while the image loads.
        waitFor(() -> ((ImageView) editor.get().findViewById(R.id.effect_pick_origin_iv)).getDrawable() != null);
        return editor;
    }

    /** Taps the paid filter and returns the purchase dialog's content. */
    private static View tapPaidFilter(Activity activity) {
        // locked scrolls position 4 into view and idles first, so
        // findViewHolderForAdapterPosition(4) returns a bound holder rather than null.
        locked(activity);
        ((RecyclerView) activity.findViewById(R.id.effect_pick_rv)).findViewHolderForAdapterPosition(4)
                .itemView.performClick();
        // Idles so the click's posted work shows the dialog before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
    }

    /** Binds position 4 again and tells whether it shows as locked. */
    private static boolean locked(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.effect_pick_rv);
        rv.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        EffectPickView view = (EffectPickView) activity.findViewById(R.id.effect_pick_epv);
        // Reads the lock flag from the data provider's item after the rebind, not from the view.
        return ((EffectItem) view.getDataProvider().getItem(4)).getIslocked();
    }

    private static void buy(final Activity activity, View dialog) throws Exception {
        TextView buy = (TextView) dialog.findViewById(R.id.perchase_button);
        // The $0.99 label matches the price that paidPurchaseUnlocksAndIsStoredByTheServer later
        // finds in the save request.
        assertEquals("Buy for $0.99", buy.getText().toString());
        buy.performClick();
        // Waits until StoreHost reports 1001 as the activity's pending request. It then checks
        // that the started intent carries the store's purchase action.
        waitFor(() -> StoreHost.pendingRequest(activity) == 1001);
        assertEquals(StoreBillingService.ACTION_PURCHASE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unpaidPurchaseKeepsThePaidFilterLocked() throws Exception {
        startHome();
        PhotoEditActivity activity = openEditor().get();
        buy(activity, tapPaidFilter(activity));
        // An unpaid purchase must keep the filter locked. Saving must then start no activity, and
        // nothing may reach /api/pay/save.
        StoreHost.leaveUnpaid(activity);

        assertTrue(locked(activity));
        activity.findViewById(R.id.effect_pick_save_rl).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(received("/api/pay/save"));
    }

    @Test
    public void paidPurchaseUnlocksAndIsStoredByTheServer() throws Exception {
        startHome();
        PhotoEditActivity activity = openEditor().get();
        buy(activity, tapPaidFilter(activity));
        // The purchase JSON carries product filter_4_1 and purchaseState 0. The same string must
        // reach the server unchanged as the receipt.
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"filter_4_1\",\"purchaseState\":0,"
                + "\"developerPayload\":\"poker_purchase\",\"purchaseToken\":\"token-1\"}";
        // Delivers RESULT_OK with response code 0, the purchase data and a signature, the extras
        // of an in-app billing result.
        StoreHost.deliver(activity, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase)
                .putExtra("INAPP_DATA_SIGNATURE", "signature-1"));

        assertFalse(locked(activity));
        // The save request is sent asynchronously, so the test waits for it before reading its
        // parameters.
        waitFor(() -> received("/api/pay/save") != null);
        Map<String, String> saved = received("/api/pay/save").params();
        assertEquals("filter_4_1", saved.get("productId"));
        assertEquals("0.99", saved.get("price"));
        assertEquals(purchase, saved.get("receipt"));

        // On a fresh install the purchase comes back from the IAP server's list.
        SPUtils.put(app, IapCenter.KEY_START_FIRST, "");
        SPUtils.put(app, IapCenter.KEY_PURCHASED_IDS, "");
        IapCenter.instance = null;
        IapCenter.getInstance().initCenter(app);
        waitFor(() -> IapCenter.getInstance().checkIsPurchase("filter_4_1"));
    }

    @Test
    public void recoveryReportsItsResult() throws Exception {
        startHome();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.recovery_purchase_layout).performClick();
        // Recovery reports through a toast. The wait ends when the latest toast text equals the
        // success string.
        waitFor(() -> app.getString(R.string.iap_recovery_success)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void installingTheAdvertisedAppUnlocksThePaidFilter() throws Exception {
        startHome();
        ActivityController<PhotoEditActivity> editor = openEditor();
        View dialog = tapPaidFilter(editor.get());
        ImageView album = (ImageView) dialog.findViewById(R.id.album);
        // The ad's album image loads asynchronously, and waiting for it means the dialog holds its
        // ad data before the button is checked.
        waitFor(() -> album.getDrawable() != null);
        View adButton = dialog.findViewById(R.id.ad_button);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        adButton.performClick();

        // The ad button opens the market page of the bound package, adds the package to clickedAdv
        // and sends a /track request.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.unlockapp", opened.getDataString());
        assertTrue(((String) SPUtils.get(app, "clickedAdv", "")).contains("com.example.unlockapp"));
        waitFor(() -> received("/track") != null);
        // Clicking the ad alone does not unlock: the filter stays locked until the package is
        // installed.
        assertTrue(locked(editor.get()));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.unlockapp";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Pausing and resuming the editor after the install is what the test needs for position 4
        // to show unlocked and be kept in the unlock history.
        editor.pause().resume();

        assertFalse(locked(editor.get()));
        assertTrue(EditUnlockAdvManager.getInstance().isUnlockedInHistory("4"));
    }

    @Test
    public void paidFilterIsHiddenWithoutStoreAndAdData() throws Exception {
        // With no store and no unlockAdvData, the paid Vivid filter is left out of the list
        // entirely.
        StoreHost.absent(app);
        IapCenter.getInstance().initCenter(app);
        assertFalse(titles(openEditor().get()).contains("Vivid"));

        // A single incentive ad in unlockAdvData is enough for Vivid to appear, at index 4 of the
        // titles.
        SPUtils.put(app, "unlockAdvData", "[{\"id\":\"1\",\"pkgName\":\"com.example.first\"}]");
        assertEquals("Vivid", titles(openEditor().get()).get(4));
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        EffectPickView view = (EffectPickView) activity.findViewById(R.id.effect_pick_epv);
        // Only EffectItem entries are counted, and other pick items are skipped.
        for (AbsPickViewItem item : (List<AbsPickViewItem>) view.getDataProvider().getDataList()) {
            if (item instanceof EffectItem) {
                titles.add(((EffectItem) item).getEffectInfo().title);
            }
        }
        return titles;
    }

    /**
     * Returns the first recorded request whose path matches exactly, or null if none has arrived
     * yet.
     */
    private static StandInServer.Recorded received(String path) {
        for (StandInServer.Recorded r : StandInServer.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }
}
