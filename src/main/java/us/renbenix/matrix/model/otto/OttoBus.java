package us.renbenix.matrix.model.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's one event bus, over otto's Bus, which runs on the main thread only: posts from other
 * threads are handed to the main thread and delivered there.
 */
public class OttoBus {

    private static final OttoBus sInstance = new OttoBus();

    private final Bus mBus = new Bus();

    public static OttoBus getInstance() {
        return sInstance;
    }

    /**
     * Registers the object's @Subscribe methods. Call on the main thread.
     */
    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(event);
                }
            });
        }
    }
}
