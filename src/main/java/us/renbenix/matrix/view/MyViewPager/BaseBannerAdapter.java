package us.renbenix.matrix.view.MyViewPager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pager adapter of a banner with endless paging: getCount may report far more pages than the list
 * holds, and calIndex maps such a virtual position back to a list index. It declares no getItem,
 * so each subclass returns its own element type there.
 *
 * @param <T> the kind of item shown
 */
public abstract class BaseBannerAdapter<T> extends PagerAdapter {

    /**
     * Milliseconds the page at this position stays before an auto scroll; 0 or less means the
     * gallery's default.
     */
    public abstract int getAutoScrollTime(int position);

    public abstract void setPager(ViewPager viewPager);

    /** Number of items in the list. */
    public abstract int getRealCount();

    /** Maps a virtual pager position to an index of the list. */
    public abstract int calIndex(int position);

    /** Number of pages the pager may page through. */
    public abstract int getListCount();

    public abstract void SetListData(List<T> list);
}
