/*
 * Checks how a home feed page is filled from a protobuf Feed: abbreviated counts, the subtitle
 * split at its {n} marker, and paging. Counts are cut down rather than rounded: 12345 shows as
 * 12k, 2345678 as 2m and 1500 as 1k. A feed with one photo gives one page; with two, getCount
 * turns endless and positions wrap onto the photo list.
 */
package us.renbenix.matrix.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed.Photo;
import us.renbenix.matrix.model.databean.ResponseOuterClass.TextItem;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedAdapterTest {

    /**
     * Wraps a string in a TextItem, the message type the feed uses for each count.
     */
    private static TextItem text(String s) {
        return TextItem.newBuilder().setText(s).build();
    }

    /**
     * Reads the text a page shows in one of its TextViews.
     */
    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndSubtitleAreAbbreviated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Photo photo = Photo.newBuilder().setUrl("").setLike(text("2345678")).setComment(text("1500")).build();
        Feed feed = Feed.newBuilder().setSubtitle("{n} downloads").setDownloadNum(text("12345")).addPhotoList(photo).build();

        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, feed);
        assertEquals(1, adapter.getCount());
        // instantiateItem inflates and binds one page into the given container and returns it, so
        // its views can be read without a pager.
        View page = (View) adapter.instantiateItem(new FrameLayout(activity), 0);
        // The subtitle's {n} becomes the abbreviated download count, shown in its own view ahead
        // of the rest of the text.
        assertEquals("12k", shown(page, R.id.home_fragment_item_subtitle_pre));
        assertEquals(" downloads", shown(page, R.id.home_fragment_item_subtitle));
        assertEquals("2m", shown(page, R.id.home_fragment_item_praisenum));
        assertEquals("1k", shown(page, R.id.home_fragment_item_msgnum));

        // Copies the feed with a second photo of only 12 likes and a subtitle that has no {n}.
        Feed twoPhotos = feed.toBuilder().setSubtitle("no count").addPhotoList(photo.toBuilder().setLike(text("12"))).build();
        adapter = new HomeFeedAdapter(activity, twoPhotos);
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        // Position 1 is tagged with 1, its index in the photo list.
        assertEquals(1, ((View) adapter.instantiateItem(new FrameLayout(activity), 1)).getTag());
        // Position 20001 wraps to index 1 (20001 mod 2), the second photo, whose likes and
        // subtitle are read below.
        page = (View) adapter.instantiateItem(new FrameLayout(activity), 20001);
        assertEquals("no count", shown(page, R.id.home_fragment_item_subtitle));
        // Without {n} the count view is hidden and the whole subtitle goes to the second view.
        assertEquals(View.GONE, page.findViewById(R.id.home_fragment_item_subtitle_pre).getVisibility());
        // Up to 999 likes the label counts the like-user list, here empty.
        assertEquals("0", shown(page, R.id.home_fragment_item_praisenum));
    }
}
