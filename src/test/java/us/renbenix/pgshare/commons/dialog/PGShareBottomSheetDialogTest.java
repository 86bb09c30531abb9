/*
 * Checks the share bottom sheet's grid: which cells it builds from the options and which listener
 * callback each tap reaches. The first test builds three dialogs and compares the grid's view
 * types as one string: 4 is a custom item, 1 a share site, 3 an empty padding cell, 2 the apps
 * title and 0 an app handling the MIME type. The second test drives ShareSiteAdapter directly to
 * check that a holder rebound to another app keeps that app's icon when the earlier icon load
 * ends.
 */
package us.renbenix.pgshare.commons.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.matrix.MainLooperWait.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import us.renbenix.pgshare.commons.OnShareItemClickListener;
import us.renbenix.pgshare.commons.PGShareDialog;
import us.renbenix.pgshare.commons.R;
import us.renbenix.pgshare.commons.ShareDialogOptions;
import us.renbenix.share.core.ShareSite;

@RunWith(RobolectricTestRunner.class)
public class PGShareBottomSheetDialogTest {

    /**
     * Names reported by the listener, in tap order; padding and title taps add nothing.
     */
    private final List<String> clicks = new ArrayList<String>();

    /**
     * Records the site name, app package or custom tag, so one list shows which callback each tap
     * reached.
     */
    private final OnShareItemClickListener listener = new OnShareItemClickListener() {
        @Override
        public void onShareSiteItemClick(PGShareDialog dialog, ShareSite site) {
            clicks.add(site.name());
        }

        @Override
        public void onShareIntentItemClick(PGShareDialog dialog, ResolveInfo resolveInfo) {
            clicks.add(resolveInfo.activityInfo.packageName);
        }

        @Override
        public void onShareCustomItemClick(PGShareDialog dialog, String tag) {
            clicks.add(tag);
        }
    };

    /**
     * Collects the adapter's view type for every position and joins them with Arrays.toString, so
     * a whole layout compares as one string.
     */
    private static String types(RecyclerView grid) {
        int[] types = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = grid.getAdapter().getItemViewType(i);
        }
        return Arrays.toString(types);
    }

    /**
     * Needs the grid laid out: findViewHolderForAdapterPosition returns null for a position with
     * no bound holder.
     */
    private static void click(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsCustomItemsSitesPaddingTitleAndApps() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.gallery";
        app.activityInfo.name = "com.example.gallery.Send";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.nonLocalizedLabel = "Gallery";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
        ShareDialogOptions.Builder builder = new ShareDialogOptions.Builder()
                .addCustomItem(new ShareCustomBean(R.string.share_send_to_title, R.drawable.share_site_twitter, "custom"))
                .setShareSites(Arrays.asList(ShareSite.TWITTER, ShareSite.FACEBOOK, ShareSite.WHATSAPP));

        // Custom item and three sites fill one row and one cell: two empty cells end the row.
        PGShareBottomSheetDialog dialog = new PGShareBottomSheetDialog(builder.setMimeType("image/*").build());
        // Only this first dialog gets the listener; the later ones are never tapped.
        dialog.setOnShareSiteItemClickListener(listener);
        dialog.create(activity);
        dialog.show();
        // Drains the main looper so the shown sheet lays out its grid before holders are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_sheet_recycler_view);
        assertEquals("[4, 1, 1, 1, 3, 3, 2, 0]", types(grid));
        // Taps the custom item, FACEBOOK at 2 (after TWITTER at 1), a padding cell at 5 and the
        // app at 7; the padding tap adds no entry, so three names are expected.
        click(grid, 0);
        click(grid, 2);
        click(grid, 5);
        click(grid, 7);
        assertEquals(Arrays.asList("custom", "FACEBOOK", "com.example.gallery"), clicks);
        dialog.dismiss();

        // Without a MIME type neither padding nor apps are listed.
        dialog = new PGShareBottomSheetDialog(builder.setMimeType(null).build());
        // The reused builder keeps the custom item and the three sites; only the MIME type is
        // cleared.
        dialog.create(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_sheet_recycler_view);
        assertEquals("[4, 1, 1, 1]", types(grid));

        // Apps alone get no title.
        dialog = new PGShareBottomSheetDialog(new ShareDialogOptions.Builder().setMimeType("image/*").build());
        // A fresh builder holds just the MIME type, so the grid is the single app cell.
        dialog.create(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_sheet_recycler_view);
        assertEquals("[0]", types(grid));
    }

    /**
     * Builds a grid entry of the app view type for a package, with no icon set yet.
     */
    private static ShareAdapterBean appCell(String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        ShareAdapterBean bean = new ShareAdapterBean();
        bean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_INTENT;
        bean.shareIntentBean = new ShareIntentBean(app, packageName, null);
        return bean;
    }

    @Test
    public void aHolderBoundToAnotherAppKeepsItsIconWhenTheOldLoadEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ShareAdapterBean first = appCell("com.example.gallery");
        ShareAdapterBean second = appCell("com.example.chat");
        ColorDrawable cached = new ColorDrawable(0xFF0000FF);
        // The second app's icon is already set, so binding it can show the icon at once.
        second.shareIntentBean.icon = cached;
        ShareSiteAdapter adapter = new ShareSiteAdapter(Arrays.asList(first, second), null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), ShareAdapterBean.VIEW_TYPE_SHARE_INTENT);

        // Binding the first entry starts its icon load; rebinding the same holder to the second
        // entry before that load ends sets up the case under test.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Waits until the first app's icon load has finished and stored its result on that bean.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.shareIntentBean.icon != null;
            }
        });
        // The holder must still show the second app's icon, not the one whose load finished later.
        assertSame(cached, ((ImageView) holder.itemView.findViewById(R.id.share_site_icon)).getDrawable());
    }
}
