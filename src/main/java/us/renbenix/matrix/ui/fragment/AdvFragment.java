/*
 * A start-screen fragment that ends on whichever comes first: a timer posted when its view is
 * created, or a tap on that view. Both paths go through finishAds, which cancels the timer and
 * calls the listener at most once, guarded by mFinished. The listener must be set before the
 * welcome ends. If it is still null then, mFinished is set anyway and the listener is never
 * called.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.matrix.R;

/**
 * Welcome screen shown at start. After SHOW_TIME_MS, or at once when tapped, it tells its listener
 * that the welcome is over; the listener hears it once.
 */
public class AdvFragment extends Fragment {

    private static final long SHOW_TIME_MS = 1500;

    public interface IWelcomeAdsListener {
        void onAdsFinish();
    }

    private IWelcomeAdsListener mListener;
    private boolean mFinished;
    /**
     * Bound to the main looper, so the timed finish runs on the UI thread, the same thread as a
     * tap.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            finishAds();
        }
    };

    public void SetIwelcomLisetner(IWelcomeAdsListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adv, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAds();
            }
        });
        mHandler.postDelayed(mFinishTask, SHOW_TIME_MS);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this, the pending task could call the listener after the view is gone. If the
        // view is created again, a new timer is posted, but the listener is not called again
        // because mFinished stays set.
        mHandler.removeCallbacks(mFinishTask);
        super.onDestroyView();
    }

    private void finishAds() {
        mHandler.removeCallbacks(mFinishTask);
        if (!mFinished) {
            mFinished = true;
            if (mListener != null) {
                mListener.onAdsFinish();
            }
        }
    }
}
