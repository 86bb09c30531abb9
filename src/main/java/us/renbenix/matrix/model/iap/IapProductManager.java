/*
 * Maps adapter positions that need an in-app purchase to product IDs, and decides whether the
 * feature at a position may be used. The static block pairs mPositionArr with mProductArr by index
 * into mProductMap, so the two arrays must keep the same length and order. isFree first asks
 * isIapPosition; for a paid position it looks up the product ID and returns true if IapManager
 * reports it purchased or EditUnlockAdvManager reports it unlocked by an ad. getProductData builds
 * the ProductBean with prices fixed in code.
 */
package us.renbenix.matrix.model.iap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import us.renbenix.matrix.model.iap.databean.ProductBean;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;

/*
IAP ID管理类:
    title: 显示名称用
    currency: 币种
    price: 美元价格
 */
public class IapProductManager {

    private static Integer [] mPositionArr = {4};
    private static String [] mProductArr = {"filter_4_1"};

    private static HashMap<Integer,String> mProductMap = new HashMap<>();

    private static final String IAP_PRODUCTION_ID_POSITON_FOUR = "filter_4_1";

    private static final String TEST = "sample_test_1";

    static {
        // Indexes both arrays with one counter, so a position array longer than the product array
        // would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mPositionArr.length; i++) {
            mProductMap.put(mPositionArr[i], mProductArr[i]);
        }
    }

    /**
     * 通过productId 使用自定义价格
     */
    public static ProductBean getProductData(String productionId , String
            purchaseData, String signature) {

        ProductBean data;
        // A switch on a String throws NullPointerException when productionId is null; the default
        // branch sets no title, receipt or signature.
        switch (productionId) {
            case IAP_PRODUCTION_ID_POSITON_FOUR:
                data = new ProductBean();
                data.setTitle("4");
                data.setCurrency("$");
                data.setPrice("0.99");
                data.setProductId(productionId);
                data.setReceipt(purchaseData);
                data.setSignature(signature);
                break;
            default:
                data = new ProductBean();
                data.setPrice("1.0");
                data.setCurrency("$");
                data.setProductId(productionId);
                break;
        }

        return data;
    }

    /**
     * 通过position 找到对应的原始 productId
     */
    public static String getProductIdByPosition(int position) {
        // Returns null for a position not in the map, e.g. 4 gives "filter_4_1" but 3 gives null.
        return mProductMap.get(position);
    }

    /**
     * 是否是需要IAP位置,用于对监测adapter的position,如果返回false,则不需要额外处理
     */
    public static Boolean isIapPosition(int position) {
        for (int item : mPositionArr) {
            if (item == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 返回需要调用IAP的位置集合
     */
    public static List<Integer> getIapPositionList() {
        // Arrays.asList wraps the array itself, so the returned list is fixed-size and setting an
        // element changes mPositionArr.
        return Arrays.asList(mPositionArr);
    }

    /**
     * 对需要购买的先判断是非是IAP,是IAP则需要查看广告是否可免费,或者查看是否已经IAP已经购买
     * 否则该功能免费
     */
    public static Boolean isFree(int position) {
        Boolean isFree;
        //判断该功能是否需要收费,是否需要IAP购买 or 广告免费
        if (isIapPosition(position)) {

            //查看是否IAP付费
            IapManager iapManger = new IapManager();
            String productId = IapProductManager.getProductIdByPosition(position);
            if (iapManger.checkIsPurchase(productId) ||
                    EditUnlockAdvManager.getInstance().isFilterFree("" + position)) {
                isFree = true;
            } else {
                isFree = false;
            }
        } else {
            isFree = true;
        }
        return isFree;
    }
}
