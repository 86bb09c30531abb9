/*
 * Receives the outcome of a purchase through one of three methods, each carrying a PayResult.
 */
package us.renbenix.matrix.model.iap.callback;

public interface PayCallback {
    void paySuccess(PayResult payResult);
    void payCancel(PayResult payResult);
    void payFailed(PayResult payResult);
}
