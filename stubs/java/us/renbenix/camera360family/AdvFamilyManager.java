// Stand-in for the maker's family library ("more apps from us"): the family entry is the
// highest-priority ad item of a guid that links to a page; starting the family opens that page in
// WebViewActivity.
package us.renbenix.camera360family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.WebViewActivity;

public class AdvFamilyManager {

    /**
     * Starts downloading the images of the guid's items that are not cached yet, so the screens
     * that show them find them downloaded.
     */
    public static void preLoad(String guid) {
        for (AdvItem item : AdvConfigManager.getInstance().getItems(guid)) {
            if (!TextUtils.isEmpty(item.imageUrl)) {
                AdvConfigManager.getInstance().loadImage(item.imageUrl, null);
            }
        }
    }

    /**
     * An item counts as family data when it links to a page.
     */
    public static boolean isFamilyData(AdvItem item) {
        return item != null && !TextUtils.isEmpty(item.interactionUri);
    }

    public static void startFamily(Context context, String guid) {
        AdvItem item = AdvConfigManager.getInstance().getItemHightPrioritys(guid);
        if (!isFamilyData(item)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_URL, item.interactionUri);
        context.startActivity(intent);
    }
}
