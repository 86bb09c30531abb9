package us.renbenix.matrix.view.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.standin.server.StandInServer;

/** The home top banner built from an ad-config item and, without one, from a MobVista campaign. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopBannerTest {
    private static final String BANNER_GUID = "10b0f4d61c771f6c7611782883e3e12d";
    private Activity activity;
    private RelativeLayout parent;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
    }

    @Test
    public void branchAdapterShowsTheDownloadedBannerItem() throws Exception {
        AdvConfigManager.getInstance().scheduleUpdate();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AdvConfigManager.getInstance().loadDownloadedImage(BANNER_GUID) != null;
            }
        });
        AdvItem item = AdvConfigManager.getInstance().loadDownloadedImage(BANNER_GUID);
        final View[] clicked = new View[1];
        HomeBranchAdapter adapter = new HomeBranchAdapter(activity, parent, new View.OnClickListener() {
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        adapter.SetAdvItem(item, "");
        adapter.ShowBanner();
        adapter.ShowBanner();

        assertEquals(1, parent.getChildCount());
        View top = parent.getChildAt(0);
        assertEquals(item.btnText, text(top, R.id.bt_start));
        assertEquals(item.desc, text(top, R.id.banner_text));
        ImageView banner = (ImageView) top.findViewById(R.id.iv_banner);
        assertTrue(banner.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        assertSame(item, clicked[0].getTag());
    }

    @Test
    public void mobAdapterShowsACampaignWhoseClickOpensItsLink() throws Exception {
        HomeMobAdapter adapter = new HomeMobAdapter(activity, parent, 0);
        adapter.isReady();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return parent.getChildCount() > 0;
            }
        });

        View top = parent.getChildAt(0);
        assertTrue(top instanceof HomeTopAdvView);
        // The highest-priority item of the served config with an image and a link.
        assertEquals("  Get  ", text(top, R.id.bt_start));
        assertEquals("New summer looks", text(top, R.id.banner_text));
        assertTrue(((ImageView) top.findViewById(R.id.iv_banner)).getDrawable() instanceof BitmapDrawable);
        top.findViewById(R.id.layout_ImageView).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.banner1"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }
}
