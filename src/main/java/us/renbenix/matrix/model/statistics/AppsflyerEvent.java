/*
 * Sends three AppsFlyer in-app events, each carrying one "productId" attribute. They are reported
 * against the application context from MyApplication, so callers need no Context. The three public
 * methods differ only in the event name they pass.
 */
package us.renbenix.matrix.model.statistics;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.model.application.MyApplication;

public class AppsflyerEvent {

    /**
     * These names are sent to AppsFlyer exactly as written, so changing a value changes the event
     * name that reaches AppsFlyer.
     */
    public static final String FILETER_UNLOCK = "unlock";

    public static final String FILETER_PAY = "pay";

    public static final String FILETER_PAY_FINISH = "payed";

    public static void eventFilterUnlock(String productId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("productId", productId);
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), FILETER_UNLOCK, eventValue);
    }

    public static void eventFilterPay(String productId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("productId", productId);
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), FILETER_PAY, eventValue);
    }

    public static void eventFilterPayFinished(String productId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("productId", productId);

        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), FILETER_PAY_FINISH, eventValue);
    }

}
