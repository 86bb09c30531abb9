package us.renbenix.standin.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Collections;

import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of the store for Robolectric runs: hands the billing stand-in to bindService
 * and delivers the outcome of a started buy intent to the buying activity.
 */
public final class StoreHost {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    private StoreHost() {
    }

    /** Makes the store bindable; its catalogue holds the paid filter at $0.99. */
    public static StoreBillingService connect(Application app) {
        StoreBillingService store = new StoreBillingService(app,
                Collections.singletonMap("filter_4_1", "$0.99"));
        Intent bind = new Intent(BIND_ACTION).setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
        return store;
    }

    /** A device without the store: binding fails. */
    public static void absent(Application app) {
        shadowOf(app).declareActionUnbindable(BIND_ACTION);
    }

    /** The request code of the buy intent the activity started, or -1 when none was started. */
    public static int pendingRequest(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        return request == null ? -1 : request.requestCode;
    }

    /** Returns from the store's purchase screen unpaid, as the store itself does. */
    public static void leaveUnpaid(Activity activity) {
        deliver(activity, Activity.RESULT_CANCELED, StoreBillingService.unpaidResult());
    }

    /** Delivers a result for the last started buy intent to the activity's onActivityResult. */
    public static void deliver(Activity activity, int resultCode, Intent data) {
        shadowOf(activity).callOnActivityResult(pendingRequest(activity), resultCode, data);
    }
}
