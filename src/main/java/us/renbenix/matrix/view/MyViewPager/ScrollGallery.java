package us.renbenix.matrix.view.MyViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that can turn to the next page by itself. While auto scroll is on and the view is
 * attached, it waits the adapter's getAutoScrollTime for the current page (DEFAULT_SCROLL_TIME when
 * that is 0 or less), then moves on by one page.
 */
public class ScrollGallery extends ViewPager {

    public static final int DEFAULT_SCROLL_TIME = 4000;

    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
            scheduleNext();
        }
    };

    public ScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turning it off stops the pending move; turning it on does not start one (startAutoScroll
     * does).
     */
    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        if (!autoScroll) {
            removeCallbacks(mScrollTask);
        }
    }

    /** Restarts the wait for the next page, if auto scroll is on. */
    public void startAutoScroll() {
        removeCallbacks(mScrollTask);
        scheduleNext();
    }

    /** Nothing is scheduled while auto scroll is off or there is only one page or none. */
    private void scheduleNext() {
        PagerAdapter adapter = getAdapter();
        if (!mAutoScroll || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int time = DEFAULT_SCROLL_TIME;
        if (adapter instanceof BaseBannerAdapter) {
            int pageTime = ((BaseBannerAdapter) adapter).getAutoScrollTime(getCurrentItem());
            if (pageTime > 0) {
                time = pageTime;
            }
        }
        postDelayed(mScrollTask, time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
