/*
 * Holds a sku, purchase token and signature. The empty-string defaults are always replaced by the
 * constructor arguments, including null if null is passed.
 */
package us.renbenix.matrix.model.iap.databean;

public class PurchaseBean
{
    public String purchaseToken = "";
    public String signature = "";
    public String sku = "";
    public PurchaseBean(String sku, String purchaseToken, String signature)
    {
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.sku = sku;
    }
}
