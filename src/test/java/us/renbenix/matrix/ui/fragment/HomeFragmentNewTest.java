/*
 * Checks the newer home list against the server: the first page, the next page fetched on
 * scrolling to the end, pull-to-refresh, and the saved response used on the next start. The list
 * holds one header row and then a row per feed, so ten feeds give 11 items and all thirteen give
 * 14. The server is started and reset before each test so each begins from the same feeds, and
 * each test waits on the main looper while the network work runs.
 */
package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.view.RecycleView.RecycleType;
import us.renbenix.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    /** The stand-in server holds 13 feeds: a first page of 10, then 3. */
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** Runs the main looper until done holds (background work goes on meanwhile), or fails. */

    @Test
    public void listFillsLoadsTheNextPageAtTheEndAndRefreshReplacesIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.home_fragment_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Row 0 is the header; rows 1 to 10 are the first page's feeds.
        assertEquals(RecycleType.TYPE_HOME_HEADER, list.getAdapter().getItemViewType(0));
        for (int i = 1; i < 11; i++) {
            assertEquals(RecycleType.TYPE_HOME_FEEDS, list.getAdapter().getItemViewType(i));
        }

        // Scrolling to the last row triggers the next page, bringing the count to 14: the header
        // plus 13 feeds.
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // The second request asks from offset 10, the size of the first page, via sp=10 in its
        // body.
        assertTrue(StandInServer.requests().stream().anyMatch(
                r -> "/promotion/feeds".equals(r.path) && r.body.contains("sp=10")));

        // A pull down asks for the first page again, which replaces the list.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout's listener field is private, so it is read by reflection and called
        // directly, as a finished pull would call it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.refresh))).onRefresh();
        // Back to the header plus ten feeds: the first page replaced the list rather than being
        // appended.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void nextStartShowsTheSavedResponseAtOnce() throws Exception {
        // The first run fills the list and leaves its response saved for the next start.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView firstList = (RecyclerView) first.findViewById(R.id.home_fragment_recyclerview);
        waitFor(() -> firstList.getAdapter().getItemCount() == 11);

        // A bare FragmentActivity hosts a fresh HomeFragmentNew; commitNow adds it synchronously,
        // so its view exists before the looper runs any message.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragmentNew.InstanceFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.home_fragment_recyclerview);
        // No message has been handled since the view was made: these feeds come from the cache.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
