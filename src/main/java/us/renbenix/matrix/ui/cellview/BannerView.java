/*
 * Hosts a ScrollGallery pager and a page indicator and wires a BaseBannerAdapter into both.
 * setAdapter sizes the indicator from the adapter's real count and registers a page listener that
 * folds each selected virtual position through calIndex into an indicator index. It then starts
 * the pager at realCount * START_PAGE_MULTIPLIER, which leaves room to swipe backward. The child
 * views are looked up only once the layout has inflated, so setAdapter, setIndicatorVisibility and
 * updateIndicator must run after onFinishInflate.
 */
package us.renbenix.matrix.ui.cellview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.MyViewPager.BannerIndicator;
import us.renbenix.matrix.view.MyViewPager.BaseBannerAdapter;
import us.renbenix.matrix.view.MyViewPager.ScrollGallery;

public class BannerView extends RelativeLayout {
    /**
     * The number of full rounds of the list placed before the start page; calIndex uses realCount
     * times this value as its middle reference.
     */
    public static final int START_PAGE_MULTIPLIER = 10000;
    private ScrollGallery mScrollGallery;
    private BannerIndicator mBannerIndicator;

    /**
     * Kept so that a value set before inflation is applied in initViews.
     */
    private boolean isAutoScroll;
    private View mBannerIndicatorContainer;

    private BaseBannerAdapter mAdapter;

    public BannerView(Context context) {
        this(context, null, 0);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by id, so the inflated layout must contain banner_gallery,
        // banner_indicator and banner_indicator_container.
        mScrollGallery = (ScrollGallery) findViewById(R.id.banner_gallery);
        mBannerIndicator = (BannerIndicator) findViewById(R.id.banner_indicator);
        mBannerIndicatorContainer = findViewById(R.id.banner_indicator_container);
        initViews();
    }

    private void initViews() {
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            mScrollGallery.setAutoScroll(isAutoScroll);
        }
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            mBannerIndicator.setCount(mAdapter.getRealCount());
            mScrollGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mAdapter != null && mAdapter.getListCount() > 0) {
                        // With 3 pages, virtual page 30001 selects indicator dot 1.
                        position = mAdapter.calIndex(position);
                        mBannerIndicator.setCurrentItem(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mScrollGallery.setAdapter(mAdapter);

            // A banner with one item or none gets no indicator.
            if (mAdapter.getRealCount() <= 1) {
                setIndicatorVisibility(false);
            } else {
                setIndicatorVisibility(true);
            }
            // With 3 items the start page is 30000, which calIndex maps to index 0, so 30000 pages
            // lie behind it for swiping back.
            mScrollGallery.setCurrentItem(mAdapter.getRealCount() * START_PAGE_MULTIPLIER);
            mAdapter.setPager(mScrollGallery);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        isAutoScroll = autoScroll;
        // Before inflation the gallery is still null, so only the flag is stored and initViews
        // applies it later.
        if (mScrollGallery != null) {
            mScrollGallery.setAutoScroll(isAutoScroll);
        }
    }

    public void setIndicatorVisibility(boolean visibility) {
        if (visibility) {
            mBannerIndicator.setVisibility(VISIBLE);
            mBannerIndicatorContainer.setVisibility(VISIBLE);
        } else {
            mBannerIndicator.setVisibility(GONE);
            mBannerIndicatorContainer.setVisibility(GONE);
        }
    }

    public ScrollGallery getGallery(){
        return mScrollGallery;
    }

    public void updateIndicator() {
        // Requires setAdapter to have run first, because mAdapter is read without a null check.
        mBannerIndicator.setCount(mAdapter.getRealCount());
        if (mAdapter.getRealCount() <= 1) {
            setIndicatorVisibility(false);
        } else {
            setIndicatorVisibility(true);
        }
    }

    public void showIndicator(boolean state) {
        // Unlike setIndicatorVisibility, this toggles only the indicator and leaves its container
        // as it was.
        mBannerIndicator.setVisibility(state ? VISIBLE : GONE);
    }

    public BaseBannerAdapter getAdapter() {
        return mAdapter;
    }
}
