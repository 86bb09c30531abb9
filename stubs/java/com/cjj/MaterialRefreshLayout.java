// Stand-in for the MaterialRefreshLayout library (com.cjj), built on the support library's
// SwipeRefreshLayout: pull down to refresh, pull up at the end of the list to load more.
package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Wraps one scrolling child. A pull down calls onRefresh and shows the spinner until
 * finishRefresh. Pulling the child RecyclerView up while it is at its end calls onRefreshLoadMore,
 * once until the next finishRefresh. finishRefresh may be called from any thread.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private MaterialRefreshListener mListener;
    private RecyclerView mList;
    private boolean mLoadingMore;
    private float mDownY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    /** Hides the spinner, allows the next load-more and tells the listener. */
    public void finishRefresh() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                mLoadingMore = false;
                if (mListener != null) {
                    mListener.onfinish();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mList = (RecyclerView) getChildAt(i);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mList != null
                && mDownY - ev.getY() > mTouchSlop && !mList.canScrollVertically(1)) {
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (!mLoadingMore && !isRefreshing() && mListener != null) {
            mLoadingMore = true;
            mListener.onRefreshLoadMore(this);
        }
    }
}
