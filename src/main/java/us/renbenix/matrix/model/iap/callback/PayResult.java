/*
 * Carries a purchase outcome to PayCallback. The FAILED_ constants are the codes defined for
 * errCode, and the string fields carry the key, token, signature and text messages.
 */
package us.renbenix.matrix.model.iap.callback;

import java.io.Serializable;

public class PayResult implements Serializable {
    public static final int FAILED_ALREADY= 1;
    public static final int FAILED_EXCEPTION = 2;
    public static final int FAILED_WROING_ID = 3;
    public static final int FAILED_ALREADY_OR_WROING = 4;
    public static final int FAILED_NOT_SUPPORT = 5;
    public int errCode;
    public String key;
    public String token;
    public String signature;
    public String msg;
    public String desc;
}
