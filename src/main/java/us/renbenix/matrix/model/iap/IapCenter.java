/*
 * Keeps the app's in-app purchase state by binding to the platform billing service, checking
 * support, and merging owned product ids from three sources into one de-duplicated list: the
 * billing service, a server query and shared preferences. Once the service connects, a background
 * thread checks billing support and then either reloads the saved id list or queries the server
 * and the service, saving each merge back to preferences. A purchase starts in payAnProduct,
 * launches the buy intent on a worker thread and finishes in payActivityResult, which records the
 * id, posts it to the server and reports through the stored PayCallback. initCenter must run
 * before any method that uses the context or the service.
 */
package us.renbenix.matrix.model.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.c360utilslib.SystemUtils;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.callback.CheckCallback;
import us.renbenix.matrix.model.iap.callback.PayCallback;
import us.renbenix.matrix.model.iap.callback.PayResult;
import us.renbenix.matrix.model.iap.callback.RecoveryCallback;
import us.renbenix.matrix.model.iap.databean.GPPurchaseBean;
import us.renbenix.matrix.model.iap.databean.PurchaseBean;
import us.renbenix.matrix.model.iap.databean.QueryIapBackBean;
import us.renbenix.matrix.model.iap.databean.QueryIapBean;
import us.renbenix.matrix.model.iap.databean.QueryIapDataBean;
import us.renbenix.matrix.model.iap.databean.StyleBean;
import us.renbenix.matrix.model.iap.databean.StyleListBean;
import us.renbenix.matrix.model.utils.storage.SPUtils;

public class IapCenter
{
    /**
     * Preference key that is written with the app version code on first run; checkFirstStart
     * treats an empty value as a first start.
     */
    public static String KEY_START_FIRST = "key_start_first";
    /**
     * Preference key set to 1 after a successful owned-purchase query and to 0 when a manual
     * recovery starts; the -1 default means it was never written.
     */
    public static String KEY_PURCHASE_UPDATED = "key_purchase_updated";
    /**
     * Preference key holding the merged purchased id list as a Gson JSON array.
     */
    public static String KEY_PURCHASED_IDS = "key_purchased_ids";
    /**
     * Preference key holding a style list JSON whose entries' product ids fill productIdList.
     */
    public static String KEY_STYLE_LIST = "key_style_list";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static IapCenter instance;

    /**
     * Set by initCenter and used for preferences, string resources and service binding, so it is
     * null until then.
     */
    private Context mainContext;

    private final String TAG = "IAP_Activity";
    /**
     * Billing API version passed to every service call.
     */
    private final int IAP_API_VERSION = 3;
    /**
     * Item type for one-time products, passed to every service call.
     */
    private final String IAP_TYPE = "inapp";
    /**
     * payActivityResult matches this request code to recognize results of the buy intent launched
     * by purchaseAnItem.
     */
    private final int IAPRequestCode = 1001;
    private final String DEFAULT_FILENAME = "sku_data.txt";

    /**
     * Written by isSupportCallBack on the worker thread; stays false until the service connects
     * and reports support.
     */
    private boolean isIAPSupported = false;
    private String packageName;
    /**
     * Set true only when queryPurchaseInfo gets a 0 response; recoveryManual resets it and then
     * reads it to decide success.
     */
    private boolean isPurchaseUpdated = false;
    /**
     * Payload sent with every buy intent request.
     */
    private final String developerPayload = "poker_purchase";

    private final String signature_publicKey= "";
            

    /**
     * Bound billing service; null before the connection arrives and after a disconnect.
     */
    private IInAppBillingService mService;
    /**
     * Callback from the latest payAnProduct call; purchase results go to whichever callback was
     * set last.
     */
    private PayCallback payCallback;


    /**
     * Filled only by updateProductIds from the saved style list.
     */
    private List<String> productIdList = new ArrayList<>();
    /**
     * Server records keyed by product id, rebuilt on each successful server query.
     */
    private Map<String, QueryIapDataBean> purchasedDatasMap_Server = new HashMap<>();
    /**
     * Owned purchases from the billing service keyed by sku; entries accumulate across queries
     * until recoveryManual clears the map.
     */
    private Map<String, GPPurchaseBean> purchasedDatasMap_GP = new HashMap<>();
    /**
     * Union of ids from all sources, kept free of duplicates by updatePurchasedIds and mirrored to
     * preferences; it backs checkIsPurchase and the already-purchased guard in payAnProduct.
     */
    private List<String> purchasedIdsList_all = new ArrayList<>();
    private Map<String, PurchaseBean> purchaseInfoMap = new HashMap<>();
    /**
     * Paging token from the last getPurchases reply, passed to the next call; null asks for the
     * first page.
     */
    private String continuationToken = null;

    private IapServerHelper serverHelper;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized IapCenter getInstance()
    {
        if (instance == null)
        {
            instance = new IapCenter();
        }

        return instance;
    }

    /**
     * Binds with BIND_AUTO_CREATE; the rest of setup runs in mServiceConn once the connection
     * arrives, so purchase state is not ready when this returns.
     */
    public void initCenter(Context context)
    {
        mainContext = context;


        packageName = mainContext.getPackageName();
        Intent iapServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android requires an explicit package on intents passed to bindService.
        iapServiceIntent.setPackage("com.android.vending");
        mainContext.bindService(iapServiceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private IapCenter()
    {
        serverHelper = new IapServerHelper();
    }

    private ServiceConnection mServiceConn = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service)
        {
            // Converts the raw binder into the AIDL interface that every later billing call uses.
            mService = IInAppBillingService.Stub.asInterface(service);
            CheckBillingSupport();
        }
    };

    //检测是否支持 和 数据更新
    private void CheckBillingSupport()
    {
        // Billing service calls are blocking IPC, so the support check and any data loading it
        // triggers run on a new thread instead of the main-thread connection callback.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                queryIsBillingSupported(isSupportCallBack);
            }
        }).start();
    }

    //更新内购信息
    private void initPurchasedInfo_Remote()
    {
        try
        {
            // Server results arrive through getInfoCallback; the billing service results are
            // merged here after queryPurchaseInfo returns, and any exception is only logged,
            // leaving the id list as it was.
            serverHelper.getIapInfoFromService(getInfoCallback);
            //本地查询逻辑
            queryPurchaseInfo();
            // Merges every sku held in the map, including skus from earlier queries, not only
            // those from this query.
            updatePurchasedIds(purchasedDatasMap_GP.keySet());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //服务端数据获取回调
    private IIapServerCallback<QueryIapBean> getInfoCallback = new IIapServerCallback<QueryIapBean>()
    {
        @Override
        public void onSucess(QueryIapBean obj)
        {
            // The server list replaces the map wholesale, but ids it no longer returns stay in
            // purchasedIdsList_all because updatePurchasedIds only adds.
            purchasedDatasMap_Server.clear();
            for (QueryIapDataBean bean : obj.list)
            {
                purchasedDatasMap_Server.put(bean.productId, bean);
            }

            updatePurchasedIds(purchasedDatasMap_Server.keySet());
        }

        // A failed server query leaves both the map and the id list unchanged.
        @Override
        public void onFailed(String msg)
        {
        }
    };

    /**
     * The outcome of posting a purchase to the server is ignored on both paths.
     */
    private IIapServerCallback<QueryIapBackBean> postInfoCallback = new IIapServerCallback<QueryIapBackBean>()
    {
        @Override
        public void onSucess(QueryIapBackBean obj)
        {

        }

        @Override
        public void onFailed(String msg)
        {

        }
    };

    //更新本地数据
    private void initPurchasedInfo_Local()
    {
        // Restores the id list saved by savePurchasedIdsToLocal; a missing or empty preference
        // clears the list instead.
        try
        {
            String idsStr = (String) SPUtils.get(mainContext, KEY_PURCHASED_IDS, "");
            if (TextUtils.isEmpty(idsStr))
            {
                purchasedIdsList_all.clear();
            }
            else
            {
                Type typeList = new TypeToken<ArrayList<String>>()
                {
                }.getType();
                // Replaces the list object rather than adding to it, so ids merged earlier this
                // session are dropped; malformed JSON throws, is logged, and the previous list is
                // kept.
                purchasedIdsList_all = new Gson().fromJson(idsStr, typeList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports on the calling thread: a result of 0 (OK in the billing API) means supported, and a
     * RemoteException counts as unsupported.
     */
    private void queryIsBillingSupported(CheckCallback callback)
    {
        try
        {
            int result = mService.isBillingSupported(IAP_API_VERSION, packageName, IAP_TYPE);
            callback.modifyIsSupportedIAP(result == 0);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            callback.modifyIsSupportedIAP(false);
        }
    }

    /**
     * Fetches one page of owned items and recurses while the service returns a continuation token,
     * so purchases from every page land in purchasedDatasMap_GP keyed by sku.
     */
    private void queryPurchaseInfo()
    {
        try
        {

            Bundle ownedItems = mService.getPurchases(IAP_API_VERSION, packageName, IAP_TYPE, continuationToken);
            // A non-zero response skips all updates, so isPurchaseUpdated stays false and the
            // stored flag is not set to 1.
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataDetailList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // The three lists are parallel: index i in each describes the same purchase, so
                // they must have equal lengths.
                for (int i = 0; i < purchaseDataDetailList.size(); ++i)
                {
                    String purchaseData = purchaseDataDetailList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    GPPurchaseBean bean = new GPPurchaseBean(sku, purchaseData, signature);
                    // If the same sku appears twice, the later entry replaces the earlier one.
                    purchasedDatasMap_GP.put(sku, bean);
                }

                //数据分页情况
                if (continuationToken != null)
                {
                    // The nested call reads the updated continuationToken field; after it returns,
                    // this level also writes the flags below.
                    queryPurchaseInfo();
                }

                //关键信息，用于判断是否第一次启动
                SPUtils.put(mainContext, KEY_PURCHASE_UPDATED, 1);
                // Mirrors the stored 1 in memory so recoveryManual can tell that this run
                // succeeded.
                isPurchaseUpdated = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Query for details about items for sale
     */
    private void queryIAPItemDetails(ArrayList<String> skuList)
    {
        // Sku ids go under the ITEM_ID_LIST key that getSkuDetails reads; each returned detail is
        // a JSON string parsed for productId and price, and a malformed entry throws
        // JSONException, which ends the loop.
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try
        {

            Bundle skuDetails = mService.getSkuDetails(IAP_API_VERSION, packageName, IAP_TYPE, querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList)
                {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");


                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Runs on the worker thread started by payAnProduct; once the buy intent is launched, the
     * outcome arrives later in payActivityResult through IAPRequestCode.
     */
    private void purchaseAnItem(String productId, Activity activity)
    {
        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(IAP_API_VERSION, packageName,
                    productId, IAP_TYPE, developerPayload);


            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // A null BUY_INTENT is reported as errCode 4 with the no-goods message.
            if (pendingIntent != null)
            {
                // The three zeros mean no flag mask, no flag values and no extra flags, so the
                // sender launches unchanged.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        IAPRequestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));

            }
            else
            {
                PayResult payResult = new PayResult();
                payResult.msg = mainContext.getResources().getString(R.string.iap_pay_failed_nogoods);
                payResult.errCode = 4;
                payCallback.payFailed(payResult);
            }

        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            // errCode 2 marks a thrown failure; the send failure below and JSON errors in
            // payActivityResult use the same code.
            PayResult payResult = new PayResult();
            payResult.msg = mainContext.getResources().getString(R.string.iap_pay_failed_exception);
            payResult.errCode = 2;
            payCallback.payFailed(payResult);
        }
        catch (IntentSender.SendIntentException e)
        {
            e.printStackTrace();
            PayResult payResult = new PayResult();
            payResult.msg = mainContext.getResources().getString(R.string.iap_pay_failed_exception);
            payResult.errCode = 2;
            payCallback.payFailed(payResult);
        }


    }

    //消耗品cosume
    public void cosumePurchaseItems(String token)
    {
        int consumedResult = -1;
        try
        {
            // Consumes the purchase identified by token so the item can be bought again; the
            // returned code is not passed on and remote errors are only logged.
            consumedResult = mService.consumePurchase(IAP_API_VERSION, packageName, token);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because several worker threads call it. It appends, de-duplicates keeping first
     * occurrences, then saves the whole list, and it never removes ids; for example [a,b] plus
     * {b,c} becomes [a,b,b,c] and then [a,b,c].
     */
    private synchronized void updatePurchasedIds(Collection newList)
    {
        purchasedIdsList_all.addAll(newList);
        purchasedIdsList_all = distinct(purchasedIdsList_all);
        savePurchasedIdsToLocal(purchasedIdsList_all);
    }

    /**
     * Keeps first-occurrence order because set.add returns false for repeats; for example [x,y,x]
     * becomes [x,y].
     */
    private List<String> distinct(List<String> list)
    {
        final Set<String> set = new HashSet<>();
        final List<String> newList = new ArrayList<>();

        for (String element : list)
        {
            if (set.add(element))
            {
                newList.add(element);
            }
        }
        return newList;

    }

    private void savePurchasedIdsToLocal(List<String> list)
    {
        // Serialized as a JSON array such as ["a","b"], the form initPurchasedInfo_Local parses
        // back.
        String str = new Gson().toJson(list);
        SPUtils.put(mainContext, KEY_PURCHASED_IDS, str);
    }

    //将下载的当下数据写入本地文件
    private void saveToLocalFile(String data)
    {
        BufferedWriter writer = null;
        try
        {
            // MODE_PRIVATE opens the app-private data.txt for overwrite, so each call replaces the
            // previous content; closing the BufferedWriter also closes the stream.
            FileOutputStream output = mainContext.openFileOutput("data.txt", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(output));
            writer.write(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //从本地读取字符串
    private String loadLocalFileContent()
    {
        FileInputStream input = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try
        {
            input = mainContext.openFileInput("data.txt");
            reader = new BufferedReader(new InputStreamReader(input));
            String line = "";
            // Lines are joined without separators, so line breaks are lost; a missing file throws
            // FileNotFoundException, which is logged, and an empty string is returned.
            while ((line = reader.readLine()) != null)
            {
                content.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }


    private static boolean isSdCardExist()
    {
        // True only when external storage is mounted with read and write access.
        boolean mountedState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return mountedState;
    }

    private void writeStringToSDCard(String data)
    {
        if (!isSdCardExist()) return;
        try
        {
            File file = new File("/storage/emulated/0/", DEFAULT_FILENAME);
            // Opened in append mode, so each call adds the data followed by a blank line.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(data + "\n\n");
            bw.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called from the hosting activity's onActivityResult. Other request codes are ignored, and
     * result codes other than OK or CANCELED produce no callback.
     */
    public void payActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == IAPRequestCode)
        {
            PayResult payResult = new PayResult();

            {
                // data is read here before the result code is checked, so callers must pass a
                // non-null Intent for this request code.
                Log.i("info", "================================购买resultCode="+resultCode + "RESPONSE_CODE=" + data.getIntExtra("RESPONSE_CODE", -100));
            }
            if (resultCode == Activity.RESULT_OK)
            {
                //如果 RESULT = BillingResponse.OK 则进行数据更新
                try
                {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature =
                            data.getStringExtra("INAPP_DATA_SIGNATURE");

                    JSONObject object = new JSONObject(purchaseData);
                    // The productId in the purchase JSON becomes the recorded sku; a missing key
                    // throws JSONException, which is reported as errCode 2.
                    String sku = object.getString("productId");


                    List<String> list = new ArrayList<>();
                    list.add(sku);
                    // Recorded locally before the server post, so checkIsPurchase sees it at once.
                    updatePurchasedIds(list);
                    serverHelper.postIapInfoToServer(IapProductManager.getProductData(sku, purchaseData, dataSignature), postInfoCallback);

                    {
                        Log.v(TAG, "购买成功");
                    }

                    payResult.key = sku;
                    payResult.msg = mainContext.getResources().getString(R.string.iap_pay_success);
                    // token carries the whole purchase JSON string.
                    payResult.token = purchaseData;
                    payResult.signature = dataSignature;
                    payCallback.paySuccess(payResult);
                }
                catch (JSONException e)
                {
                    {
                        Log.v(TAG, "购买失败");
                    }
                    e.printStackTrace();
                    payResult.msg = mainContext.getResources().getString(R.string.iap_pay_failed_exception);
                    payResult.errCode = 2;
                    payCallback.payFailed(payResult);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                {
                    Log.v(TAG, "购买取消");
                }
                payResult.msg = mainContext.getResources().getString(R.string.iap_pay_canceled);
                payCallback.payCancel(payResult);
            }
        }
    }

    /**
     * Unbinds only while a service is connected; after a disconnect mService is null and no unbind
     * happens.
     */
    public void destory()
    {
        if (mService != null)
        {
            if (mainContext != null)
            {
                mainContext.unbindService(mServiceConn);
            }
        }
    }

    /**
     * Rebuilds productIdList from the saved style list JSON; an empty preference leaves the list
     * empty.
     */
    public void updateProductIds()
    {
        productIdList.clear();
        String datastr = (String) SPUtils.get(mainContext, KEY_STYLE_LIST, "");
        if (!TextUtils.isEmpty(datastr))
        {
            StyleListBean styleListBean = new Gson().fromJson(datastr, StyleListBean.class);
            for (StyleBean bean : styleListBean.data)
            {
                productIdList.add(bean.productId);
            }
        }
    }


    /**
     * Reflects the last support check; false until the service has connected and answered.
     */
    public boolean checkSupportedIAP()
    {
        return isIAPSupported;
    }

    /**
     * Rejects ids already in the merged list with errCode 1 on the calling thread; otherwise the
     * purchase starts on a new thread, so failure callbacks can arrive on either thread.
     */
    public void payAnProduct(String productId, final Activity activity, PayCallback payCallback)
    {
        // Stored before any check, so purchaseAnItem and payActivityResult report to this call's
        // callback.
        this.payCallback = payCallback;
        final String sku = productId;
        //加一个看所有已经购买ids中是否有 productId的




        PayResult payResult = new PayResult();
        if (purchasedIdsList_all.contains(sku))
        {
            payResult.msg = mainContext.getResources().getString(R.string.iap_pay_faild_purchased);
            payResult.errCode = 1;
            this.payCallback.payFailed(payResult);
        }
        else
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    purchaseAnItem(sku, activity);
                }
            }).start();
        }
    }

    /**
     * Rebuilds ownership from the billing service alone: it resets the stored and in-memory update
     * flags, re-queries every page on a new thread, and on success replaces the merged list with
     * the service's skus. The callback runs on that worker thread.
     */
    public void recoveryManual(final RecoveryCallback callback)
    {
        SPUtils.put(mainContext, KEY_PURCHASE_UPDATED, 0);
        isPurchaseUpdated = false;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Cleared so that products no longer owned drop out of the rebuilt list.
                purchasedDatasMap_GP.clear();
                queryPurchaseInfo();
                if (isPurchaseUpdated)
                {
                    // Clearing first discards ids that came from the server or preferences;
                    // updatePurchasedIds then saves the rebuilt list.
                    purchasedIdsList_all.clear();
                    updatePurchasedIds(purchasedDatasMap_GP.keySet());
                    // Each owned id maps to true; for example, owned [a,b] gives {a=true, b=true}.
                    Map<String, Boolean> map = new HashMap<>();
                    for (String productId : purchasedIdsList_all)
                    {
                        map.put(productId, true);
                    }
                    callback.unlockProduct(map);
                }
                else
                {
                    // Reached when the query threw or got a non-zero code, since only a 0 response
                    // sets the flag.
                    callback.onFailed(mainContext.getResources().getString(R.string.iap_recovery_failed));
                }
            }
        }).start();
    }

    public boolean checkIsPurchase(String productId)
    {
        return purchasedIdsList_all.contains(productId);
    }

    /**
     * Static so it can run before initCenter. It returns true only when the stored value is empty
     * and writes the version code so later calls return false; a null context returns false.
     */
    public static boolean checkFirstStart(Context context)
    {
        if (context != null)
        {
            String start_first = (String) SPUtils.get(context, KEY_START_FIRST, "");
            if (TextUtils.isEmpty(start_first))
            {
                SPUtils.put(context, KEY_START_FIRST, SystemUtils.getVersionCode(context));
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the stored flag is 1; the -1 default, a 0 left by recovery and a null context
     * all give false.
     */
    public static boolean checkGPInfoUpdated(Context context)
    {
        if (context != null)
        {
            int isUpdated = (Integer) SPUtils.get(context, KEY_PURCHASE_UPDATED, -1);
            if (isUpdated != -1)
            {
                return isUpdated == 1;
            }
        }
        return false;
    }

    /**
     * After the support check, a later run whose earlier query succeeded loads ids from
     * preferences, while a first run or one with no successful query asks the server and the
     * service. checkFirstStart is evaluated first and records the version code as a side effect.
     * Unsupported billing loads nothing.
     */
    private CheckCallback isSupportCallBack = new CheckCallback()
    {
        @Override
        public void modifyIsSupportedIAP(Boolean isSupported)
        {
            isIAPSupported = isSupported;
            if (isIAPSupported)
            {
                if (!checkFirstStart(mainContext) && checkGPInfoUpdated(mainContext))
                {
                    initPurchasedInfo_Local();
                }
                else
                {
                    initPurchasedInfo_Remote();
                }
            }
        }
    };


}
