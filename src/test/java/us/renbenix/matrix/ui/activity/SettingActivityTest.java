/*
 * Checks the settings screen under Robolectric: which rows it shows and what each tap starts. The
 * first test starts the server, connects the billing store, initialises the purchase center and
 * schedules an ad config update. It waits until both report data and only then builds the
 * activity. The second test builds the screen with none of that set up and with another market
 * channel in the manifest meta-data. Both tests read results through the click helper, which taps
 * a view, drains the main looper and returns the intent that was started.
 */
package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapCenter;
import us.renbenix.standin.billing.StoreHost;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The first test waits until the ad config returns high-priority items for this GUID.
     */
    private static final String FAMILY_GUID = "87924f752153c5ba29d47cbb868f7ff7";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static IapCenter instance so a test does not begin with a center that an
        // earlier test initialised.
        IapCenter.instance = null;
    }

    private static Intent click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the main looper so work posted by the click handler runs before the started
        // intent is read; a tap that starts nothing yields null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowStartsItsScreen() throws Exception {
        StandInServer.start();
        StoreHost.connect(app);
        IapCenter.getInstance().initCenter(app);
        AdvConfigManager.getInstance().scheduleUpdate();
        // Waits for both conditions because billing support and the family items arrive through
        // separate background work, and the visibility assertions below expect both.
        waitFor(() -> IapCenter.getInstance().checkSupportedIAP()
                && AdvConfigManager.getInstance().getItemHightPrioritys(FAMILY_GUID) != null);

        // setup() runs create, start and resume, so the rows' visibility is already decided when
        // it returns.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recovery_purchase_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_family_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.encourage_latyout).getVisibility());

        // The privacy row opens the web view on a bundled asset page, passed in the web_view_url
        // extra.
        Intent privacy = click(activity, R.id.privacy_latyout);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra("web_view_url"));

        // The rating row fires a plain ACTION_VIEW on the app's store page rather than naming a
        // component.
        Intent rate = click(activity, R.id.encourage_latyout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=us.renbenix.matrix", rate.getDataString());

        // The family row opens the page the ad config served, so this relies on the wait above
        // having seen the config.
        Intent family = click(activity, R.id.ad_family_layout);
        assertEquals(WebViewActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("http://files.example/files/family.html", family.getStringExtra("web_view_url"));

        // The back button starts nothing; the only effect checked is that the activity finishes.
        click(activity, R.id.header_bar_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsHideWithoutStoreFamilyDataOrGoogleMarket() throws Exception {
        // Rewrites the activity's UMENG_CHANNEL meta-data and registers the changed ActivityInfo
        // with the shadow package manager, so the screen reads the other channel when it starts.
        PackageManager pm = app.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(app, SettingActivity.class), PackageManager.GET_META_DATA);
        info.metaData.putString("UMENG_CHANNEL", "OtherMarket");
        shadowOf(pm).addOrUpdateActivity(info);

        // No store, purchase center or ad config is set up here, so the purchase restore, family
        // and rating rows are all gone while privacy still shows.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.recovery_purchase_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_family_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.encourage_latyout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_latyout).getVisibility());
    }
}
