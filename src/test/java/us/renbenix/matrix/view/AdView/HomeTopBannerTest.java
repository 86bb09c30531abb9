/*
 * Builds the home mob adapter on an empty layout and waits until it adds the top banner view. The
 * test then reads the button and banner texts, checks that the banner image was decoded into a
 * BitmapDrawable, and taps the image to check that the campaign's market link is started.
 */
package us.renbenix.matrix.view.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.standin.server.StandInServer;

/** The home top banner without a configured banner item: a MobVista campaign takes its place. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopBannerTest {

    /**
     * Reads the text of one TextView inside the banner.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mobAdapterShowsACampaignWhoseClickOpensItsLink() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RelativeLayout parent = new RelativeLayout(activity);
        // isReady() starts the load; the adapter itself is not kept, since the result is read from
        // the parent it was given.
        new HomeMobAdapter(activity, parent, 0).isReady();
        // The banner is added to the parent only when the load completes, so the wait ends on the
        // first child.
        waitFor(() -> parent.getChildCount() > 0);

        View top = parent.getChildAt(0);
        assertTrue(top instanceof HomeTopAdvView);
        // The highest-priority item of the served config with an image and a link.
        assertEquals("  Get  ", text(top, R.id.bt_start));
        assertEquals("New summer looks", text(top, R.id.banner_text));
        assertTrue(((ImageView) top.findViewById(R.id.iv_banner)).getDrawable() instanceof BitmapDrawable);
        // Tapping the image container starts an intent carrying the campaign's market URI.
        top.findViewById(R.id.layout_ImageView).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.banner1"),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
