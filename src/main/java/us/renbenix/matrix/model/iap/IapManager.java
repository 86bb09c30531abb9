/*
 * Gates each purchase call on billing support and forwards it to the shared IapCenter. Support is
 * read once at construction, so a manager created before the billing service connects reports
 * unsupported for its whole lifetime.
 */
package us.renbenix.matrix.model.iap;

import android.app.Activity;
import android.content.Intent;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.iap.callback.PayCallback;
import us.renbenix.matrix.model.iap.callback.PayResult;
import us.renbenix.matrix.model.iap.callback.RecoveryCallback;

public class IapManager
{
    private IapCenter center;
    private boolean isIAP_GP_Supported = false;

    public IapManager()
    {
        center = IapCenter.getInstance();
        isIAP_GP_Supported = center.checkSupportedIAP();
    }

    public void payActivityResult(int requestCode, int resultCode, Intent data)
    {
        center.payActivityResult(requestCode, resultCode, data);
    }

    public boolean checkIfSupportIAP()
    {
        return isIAP_GP_Supported;

    }

    public boolean checkIsPurchase(String productId)
    {
        return center.checkIsPurchase(productId);
    }

    public void payAnProduct(String productId, Activity activity, PayCallback callback)
    {
        // Unsupported billing fails at once with errCode 5 on the calling thread, without calling
        // the center.
        if (!isIAP_GP_Supported)
        {
            PayResult payResult = new PayResult();
            payResult.msg = MyApplication.getAppContext().getResources().getString(R.string.iap_toast_unsupported);
            payResult.errCode = 5;
            callback.payFailed(payResult);
            return;
        }
        center.payAnProduct(productId, activity, callback);
    }

    public void recoveryManual(RecoveryCallback callback)
    {
        // Uses the same gate as payment: recovery reports the unsupported message instead of
        // querying.
        if (!isIAP_GP_Supported)
        {
            callback.onFailed(MyApplication.getAppContext().getResources().getString(R.string.iap_toast_unsupported));
        }
        else
        {
            center.recoveryManual(callback);
        }
    }
}
