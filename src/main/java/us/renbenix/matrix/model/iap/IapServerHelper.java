/*
 * Reports purchases to the server and fetches IAP data from it, both through VolleyHelpler, with
 * results handed to an IIapServerCallback. postIapInfoToServer flattens a ProductBean into form
 * parameters and POSTs them; getIapInfoFromService sends a GET with an empty parameter map. Each
 * request URL is the base host joined with one of the path constants. Success passes the parsed
 * bean to callback.onSucess, and failure passes only the message to callback.onFailed.
 */
package us.renbenix.matrix.model.iap;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.model.iap.databean.ProductBean;
import us.renbenix.matrix.model.iap.databean.QueryIapBackBean;
import us.renbenix.matrix.model.iap.databean.QueryIapBean;
import us.renbenix.matrix.model.network.VolleyCallback;
import us.renbenix.matrix.model.network.VolleyHelpler;

/**
 * @Desc IAP 数据拉取与购买上报
 */
public  class IapServerHelper {

    private final String TAG = "IAP_Server";

    /**
     * Paths only; they are appended to the base host at each call site.
     */
    public final static String GET_PURCHASE_URL = "/api/pay/get";
    public final static String POST_PURCHASE_URL = "/api/pay/save";


    /**
     * @param productData 发送给服务器的productData
     */
    public void postIapInfoToServer(ProductBean productData ,
            final IIapServerCallback callback) {

        // A ProductBean from the default branch of IapProductManager.getProductData leaves title,
        // receipt and signature unset, so those values can be null here.
        Map<String, String> params = new HashMap<String, String>();

        //获取商品详情信息
        params.put("title", productData.getTitle());
        params.put("price", productData.getPrice());
        params.put("productId", productData.getProductId());
        params.put("currency", productData.getCurrency());
        params.put("receipt", productData.getReceipt());
        params.put("signature", productData.getSignature());

        //请求服务器数据
        Log.i("info","=============postIapInfoToServer") ;

        VolleyHelpler.GetVolleyInstance().sendRequestPost("https://art-api.example" + POST_PURCHASE_URL,
                params,
                new VolleyCallback<QueryIapBackBean>(QueryIapBackBean.class) {
                    @Override
                    public void onSuccess(QueryIapBackBean data) {
                        // The caller is notified before the log line reads data.message.
                        callback.onSucess(data);
                        Log.e(TAG, "上报IAP购买成功: " + data.message);

                    }

                    @Override
                    public void onFailed(int erron, String errMsg) {
                        // The numeric error code is dropped; the caller receives only the message.
                        callback.onFailed(errMsg);

                    }
                });
    }

    /**
     * 从服务器获取IAP相关信息
     */
    public void getIapInfoFromService(final IIapServerCallback callback) {
        Log.e(TAG, "开始拉取IAP数据");
        Map<String, String> params = new HashMap<>();

        //请求服务器数据
        String fianlUrl = "https://art-api.example" + GET_PURCHASE_URL;

        // The empty params map means the GET carries no extra parameters.
        VolleyHelpler.GetVolleyInstance().sendRequestGet(fianlUrl, params, new VolleyCallback<QueryIapBean>(QueryIapBean.class) {
            @Override
            public void onSuccess(QueryIapBean data) {
                callback.onSucess(data);
                Log.e(TAG, "拉取IAP数据成功  " + data.toString());
            }

            @Override
            public void onFailed(int erron, String errMsg) {
                callback.onFailed(errMsg);
                Log.e(TAG, "拉取IAP数据失败  " + errMsg);
            }
        });
    }




}
