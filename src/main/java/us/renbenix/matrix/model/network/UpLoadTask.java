package us.renbenix.matrix.model.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.model.databean.BaseBean;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.model.utils.storage.SPKey;
import us.renbenix.matrix.model.utils.storage.StoryManager;

/**
 * Reports this install as active (device id, channel, version code) to the server, at most once
 * per interval: the time of the last accepted report is kept under SPKey.Key_Active_lasttime, the
 * interval under SPKey.Key_Active_interval (one day while none is stored).
 */
public class UpLoadTask {
    private static final String TAG = "UpLoadTask";
    private static final String ACTIVE_URL = "https://api.example/api/active";
    private static final long DEFAULT_INTERVAL = 24L * 60 * 60 * 1000;

    private final Context mContext;

    public UpLoadTask(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public void Execute() {
        final StoryManager storyManager = StoryManager.getStoryManager();
        long lastTime = storyManager.GetLongValue(mContext, SPKey.Key_Active_lasttime);
        long interval = storyManager.GetLongValue(mContext, SPKey.Key_Active_interval);
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL;
        }
        final long now = System.currentTimeMillis();
        if (lastTime > 0 && now - lastTime < interval) {
            return;
        }

        String channel = SystemUtils.GetChannel(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", SystemUtils.getIMEI(mContext));
        params.put("channel", TextUtils.isEmpty(channel) ? "UNKNOWN" : channel);
        params.put("versionCode", us.renbenix.c360utilslib.SystemUtils.getVersionCode(mContext));

        VolleyHelpler.GetVolleyInstance().sendRequestPost(ACTIVE_URL, params,
                new VolleyCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // Only an accepted report starts the next interval; a failed one is
                        // tried again on the next start.
                        storyManager.SaveLongValue(mContext, SPKey.Key_Active_lasttime, now);
                    }

                    @Override
                    public void onFailed(int erron, String errMsg) {
                        Log.e(TAG, "active report failed: " + errMsg);
                    }
                });
    }
}
