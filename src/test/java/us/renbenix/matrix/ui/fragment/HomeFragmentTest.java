/*
 * Checks the older home fragment hosted in a plain FragmentActivity. Once the server's feeds
 * arrive, its list must hold a banner row, a function row and ten feed rows, 12 items in all. It
 * then reads the function cell's two entries and expects the default camera and editor labels.
 */
package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.RecycleView.RecycleType;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void hostedLegacyHomeShowsBannerFunctionsAndFeeds() throws Exception {
        StandInServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the list can be looked up straight
        // after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.InstanceFragment()).commitNow();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.home_fragment_recyclerview);
        // The count 12 is the banner, the function cell and ten feeds, so reaching it means the
        // feeds have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        assertEquals(RecycleType.TYPE_BANNER, list.getAdapter().getItemViewType(0));
        assertEquals(RecycleType.TYPE_FUNCTION, list.getAdapter().getItemViewType(1));
        // Feeds run from position 2 to 11, after the two fixed rows.
        assertEquals(RecycleType.TYPE_HOME_FEEDS, list.getAdapter().getItemViewType(2));
        assertEquals(RecycleType.TYPE_HOME_FEEDS, list.getAdapter().getItemViewType(11));
        // Without configured entries the function cell shows the two defaults.
        TextView camera = (TextView) host.findViewById(R.id.home_function_camera).findViewById(R.id.text);
        TextView editor = (TextView) host.findViewById(R.id.home_function_editor).findViewById(R.id.text);
        // The labels are compared with the string resources rather than literals, so the check
        // holds under any locale.
        assertEquals(host.getString(R.string.pg_home_sky_camera), camera.getText().toString());
        assertEquals(host.getString(R.string.pg_home_editor), editor.getText().toString());
    }
}
