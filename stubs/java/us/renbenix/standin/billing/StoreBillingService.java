// Stand-in for the Play Store's billing service behind IInAppBillingService: a plain store that
// supports in-app items, owns nothing for this user and hands out a buy intent whose outcome the
// host (the launcher or a test) delivers to the buying activity's onActivityResult. It never
// reports an item as paid.
package us.renbenix.standin.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class StoreBillingService extends IInAppBillingService.Stub {
    /** Action of the store's purchase screen that the buy intent starts. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    // Billing v3 response codes.
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, String> mPrices;

    /**
     * @param prices the store's catalogue: product id to formatted price, e.g. "filter_4_1" to
     *               "$0.99"
     */
    public StoreBillingService(Context context, Map<String, String> prices) {
        mContext = context.getApplicationContext();
        mPrices = prices;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                String price = mPrices.get(sku);
                if (price == null) {
                    continue;
                }
                try {
                    JSONObject item = new JSONObject();
                    item.put("productId", sku);
                    item.put("type", type);
                    item.put("price", price);
                    item.put("title", sku);
                    details.add(item.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        if (!mPrices.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent purchase = new Intent(ACTION_PURCHASE);
        purchase.setPackage("com.android.vending");
        purchase.putExtra("packageName", packageName);
        purchase.putExtra("productId", sku);
        purchase.putExtra("type", type);
        purchase.putExtra("developerPayload", developerPayload);
        purchase.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent buyIntent = PendingIntent.getActivity(mContext, sku.hashCode(), purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Nothing is owned, so there is nothing to consume.
        return RESULT_ITEM_NOT_OWNED;
    }

    /** The result data the store's purchase screen returns when the user leaves it unpaid. */
    public static Intent unpaidResult() {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        return data;
    }
}
