// Stand-in for the photo-edit engine's listener centre: holds the host's ad-click hook and the ad
// guid whose items the edit screen lists.
package us.renbenix.edit.sdk.adv;

import android.content.Context;

public class PgEditSdkListenerCenter {
    private static PgEditSdkListenerCenter sInstance;

    private AdvItemOnClick mAdvItemOnClick;
    private String mAdvGuid;

    /**
     * Creates the centre; the stand-in needs nothing from the application.
     */
    public static synchronized void InitPgEditCenter(Context context) {
        GetInstance();
    }

    public static synchronized PgEditSdkListenerCenter GetInstance() {
        if (sInstance == null) {
            sInstance = new PgEditSdkListenerCenter();
        }
        return sInstance;
    }

    public void setAdvItemClick(AdvItemOnClick advItemOnClick, String guid) {
        mAdvItemOnClick = advItemOnClick;
        mAdvGuid = guid;
    }

    public AdvItemOnClick getAdvItemClick() {
        return mAdvItemOnClick;
    }

    public String getAdvGuid() {
        return mAdvGuid;
    }
}
