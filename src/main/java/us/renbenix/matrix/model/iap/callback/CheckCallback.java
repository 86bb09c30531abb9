package us.renbenix.matrix.model.iap.callback;

public interface CheckCallback {
    /**
     * 这个回调是查询当前手机是否支持内购
     * @param boo true 支持，false 不支持。
     */
    void modifyIsSupportedIAP(Boolean boo);

}
