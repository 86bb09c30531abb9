/*
 * Hosts the share grid: a three-column RecyclerView inflated from vw_share_site_sheet. Row data is
 * held back until the view is attached to a window, and is then wrapped in a ShareSiteAdapter
 * whose clicks go to the listener set by the dialog. When every row is a share site, the layout
 * manager sizes the grid from the first cell's height instead of the default measure.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import us.renbenix.pgshare.commons.R;

class SheetContentView extends FrameLayout {

    /**
     * Also the span of the send-to title, so the title always fills a whole row.
     */
    private static final int COLUMN_COUNT = 3;

    private OnItemClickListener mItemClickListener;
    private ShareSiteAdapter mAdapter;
    public RecyclerView mRecyclerView;

    /**
     * Tracks attachment so setAdapterData knows whether to install the adapter now or later.
     */
    private boolean mAttachWindow = false;
    /**
     * Holds only the most recent pending data; a later setAdapterData call before attach replaces
     * it.
     */
    private Runnable mDataRunnable;

    public SheetContentView(Context context) {
        this(context, null);
    }

    public SheetContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vw_share_site_sheet, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.share_sheet_recycler_view);
        initRecyclerView(mRecyclerView);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // The item-count test comes first, so mAdapter is already set whenever
                // onlyHasSiteType() is called.
                if (getItemCount() != 0 && mAdapter.onlyHasSiteType() && recycler.getViewForPosition(0) != null) {
                    View view = recycler.getViewForPosition(0);
                    measureChild(view, 0, 0);
                    int measuredWidth = MeasureSpec.getSize(widthSpec);
                    // Rows are the ceiling of items over span count; for example, 7 sites give (7
                    // - 1) / 3 + 1 = 3 rows, each as tall as the first cell.
                    int measuredHeight = view.getMeasuredHeight() * ((getItemCount() - 1) / getSpanCount() + 1);
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == ShareAdapterBean.VIEW_TYPE_SEND_TITLE? COLUMN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    public void setOnShareSiteItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Safe to call before attach; the data is then applied in onAttachedToWindow.
     */
    public void setAdapterData(final List<ShareAdapterBean> shareAdapterBeans) {
        if (mAttachWindow) {
            initAdapter(shareAdapterBeans);
        } else {
            mDataRunnable = new Runnable() {
                @Override
                public void run() {
                    initAdapter(shareAdapterBeans);
                }
            };
        }
    }

    private void initAdapter(List<ShareAdapterBean> shareAdapterBeans) {
        mAdapter = new ShareSiteAdapter(shareAdapterBeans, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachWindow = true;
        if (mDataRunnable != null) {
            // The field is cleared before running, so the pending data is installed once even if
            // the view is attached again.
            Runnable runnable = mDataRunnable;
            mDataRunnable = null;
            runnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachWindow = false;
    }

    /**
     * The position is an index into the row list passed to setAdapterData.
     */
    interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
