// Stand-in for the MobVista SDK's Campaign: one ad (texts, image, link, ad type). Here the
// campaigns are built by the admobvista stand-in from the ad-config server's items.
package com.mobvista.msdk.out;

public class Campaign {
    /** Ad type of the stand-in's own campaigns (type 3 would be a facebook ad). */
    public static final int TYPE_OWN = 1;

    private final String mAppDesc;
    private final String mAdCall;
    private final String mImageUrl;
    private final String mClickURL;
    private final int mType;

    public Campaign(String appDesc, String adCall, String imageUrl, String clickURL, int type) {
        mAppDesc = appDesc;
        mAdCall = adCall;
        mImageUrl = imageUrl;
        mClickURL = clickURL;
        mType = type;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    /** The call-to-action text of the ad's button. */
    public String getAdCall() {
        return mAdCall;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getClickURL() {
        return mClickURL;
    }

    public int getType() {
        return mType;
    }
}
