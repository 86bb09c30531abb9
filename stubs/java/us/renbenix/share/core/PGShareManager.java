// Stand-in for the maker's share library (share.core): reads the site list of
// assets/share_release.json and shares an image by ACTION_SEND to a site's app package.
package us.renbenix.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGShareManager {

    private static final PGShareManager sInstance = new PGShareManager();

    private final List<ShareSite> mSites = new ArrayList<ShareSite>();
    private final Map<ShareSite, String> mPackages = new HashMap<ShareSite, String>();

    public static PGShareManager getInstance() {
        return sInstance;
    }

    /**
     * Replaces the site list with the one of the json: {"sites":[{"site":"FACEBOOK",
     * "package":"com.facebook.katana"}, ...]}, in that order.
     */
    public synchronized void init(Context context, String json) {
        mSites.clear();
        mPackages.clear();
        try {
            JSONArray sites = new JSONObject(json).getJSONArray("sites");
            for (int i = 0; i < sites.length(); i++) {
                JSONObject item = sites.getJSONObject(i);
                ShareSite site = ShareSite.valueOf(item.getString("site"));
                mSites.add(site);
                mPackages.put(site, item.getString("package"));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("share config is not valid", e);
        }
    }

    public synchronized List<ShareSite> getShareSites() {
        return new ArrayList<ShareSite>(mSites);
    }

    public synchronized String getPackageName(ShareSite site) {
        return mPackages.get(site);
    }

    /**
     * Sends the image to the site's app. Returns false, sending nothing, when that app is not
     * installed.
     */
    public boolean shareImage(Activity activity, ShareSite site, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(getPackageName(site));
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
