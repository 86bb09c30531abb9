// Stand-in for the AppsFlyer Android SDK (4.x API names): keeps the settings it is given and
// writes tracked events to logcat; nothing is sent over the network.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private String mGcmProjectId;
    private String mDevKey;
    private boolean mCollectIMEI;
    private boolean mCollectAndroidID;
    private String mCustomerUserId;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void setGCMProjectID(String projectId) {
        mGcmProjectId = projectId;
    }

    public void startTracking(Application application, String devKey) {
        mDevKey = devKey;
        Log.d(TAG, "tracking " + application.getPackageName() + " key " + devKey + " gcm " + mGcmProjectId);
    }

    /**
     * Only stored here and printed by trackEvent, whereas the real SDK uses the flag to decide
     * whether it collects the device's IMEI.
     */
    public void setCollectIMEI(boolean collect) {
        mCollectIMEI = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        mCollectAndroidID = collect;
    }

    public void setCustomerUserId(String id) {
        mCustomerUserId = id;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, eventName + " " + eventValues + " user " + mCustomerUserId
                + " imei " + mCollectIMEI + " androidId " + mCollectAndroidID + " key " + mDevKey);
    }
}
