/*
 * Hands back either a map of string keys to booleans through unlockProduct, or a failure
 * description through onFailed.
 */
package us.renbenix.matrix.model.iap.callback;

import java.util.Map;

public interface RecoveryCallback {
    void unlockProduct(Map<String, Boolean> map);
    void onFailed(String desc);
}
