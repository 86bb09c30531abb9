/*
 * Plain holder for one completed purchase. The constructor sets the product id, purchase info and
 * signature, and all three fields stay public and writable afterwards.
 */
package us.renbenix.matrix.model.iap.databean;

public class GPPurchaseBean {

    /**
     *  GP购买成功后的productId
     */
    public String productId;

    /**
     *   purchaseInfo 字段
     */
    public String purchaseInfo;

    /**
     *  GP 字段
     */
    public String signature;

    public GPPurchaseBean(String productId, String purchaseInfo, String signature) {
        this.productId = productId;
        this.purchaseInfo = purchaseInfo;
        this.signature = signature;
    }

}
