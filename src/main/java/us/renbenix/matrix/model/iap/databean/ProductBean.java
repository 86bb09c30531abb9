package us.renbenix.matrix.model.iap.databean;

/**
 * One IAP product as shown in the purchase dialog and reported to the IAP server: display title,
 * currency, USD price, product id, and the store's purchase data (receipt) and signature.
 */
public class ProductBean {
    private String title;
    private String currency;
    private String price;
    private String productId;
    private String receipt;
    private String signature;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
