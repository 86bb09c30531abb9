/*
 * Keeps two maps per product ID, persisted through SPUtils as JSON strings: how many times an ad
 * was watched to unlock it, and the time in seconds until which it stays free. Every read parses
 * the whole stored string and every write re-serializes the full map, so nothing is cached in
 * memory. setFreeFilter records an unlock by storing the expiry and then incrementing the watch
 * count. isFreeDuration compares that expiry with now, and isCanFreeByAd permits another ad unlock
 * only while the count is below MAX_ADV_VIEW_TIMES.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.utils.storage.SPUtils;

public class EditPerchaseAdvManager {
    private static EditPerchaseAdvManager mEditPerchaseAdvManager;
    private Context mContext;
    private Gson mGson;
    /**
     * With 3, a product watched 0, 1 or 2 times may still be unlocked by ad; at 3 watches it is
     * refused.
     */
    private final static int MAX_ADV_VIEW_TIMES = 3;

    /**
     * 观看广告的次数存储对应的key && 免费时长存储的key
     */
    private static final String KEY_READ_ADV_TIMES = "key_read_adv_times";
    private static final String KEY_READ_ADV_DATE = "key_read_adv_date";

    /**
     * Uses the application context so the singleton holds no reference to a shorter-lived Context.
     */
    private EditPerchaseAdvManager() {
        mGson = new Gson();
        mContext = MyApplication.getAppContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static EditPerchaseAdvManager getInstance() {
        if (mEditPerchaseAdvManager == null) {
            mEditPerchaseAdvManager = new EditPerchaseAdvManager();
        }
        return mEditPerchaseAdvManager;
    }


    /**
     * @return 获得某个产品观看广告的次数
     */
    private int getReadAdTimes(String productId) {
        String readTimes = (String) SPUtils.get(
                mContext, KEY_READ_ADV_TIMES, "");
        int times = 0;
        if (!TextUtils.isEmpty(readTimes)) {
            HashMap<String, Integer> readAdvMap = mGson.fromJson(readTimes,
                    new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
            if (readAdvMap.containsKey(productId)) {
                times = readAdvMap.get(productId);
            }
        }
        return times;
    }

    /**
     * 对广告浏览的次数进行+1
     */
    private void increaseAdReadTimes(String productId) {
        String readTimes = (String) SPUtils.get(
                mContext, KEY_READ_ADV_TIMES, "");
        HashMap<String, Integer> readAdvMap;
        // On the first record ever, a new map is started with this product at count 1.
        if (TextUtils.isEmpty(readTimes)) {
            readAdvMap = new HashMap<>();
            readAdvMap.put(productId, 1);
        } else {
            readAdvMap = mGson.fromJson(readTimes,
                    new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
            if (readAdvMap.containsKey(productId)) {
                int beforTimes = readAdvMap.get(productId);
                readAdvMap.put(productId, beforTimes + 1);
            } else {
                readAdvMap.put(productId, 1);
            }
        }
        //存入数据中
        SPUtils.put(mContext, KEY_READ_ADV_TIMES, mGson.toJson(readAdvMap));
    }

    /**
     * 检查观看视频的次数是否可以解锁效果
     *
     * @return true 可以解锁，fase,无法解锁
     */
    public Boolean isCanFreeByAd(String productId) {
        int times = getReadAdTimes(productId);
        // For example, 2 watches returns true and 3 watches returns false.
        return times >= MAX_ADV_VIEW_TIMES ? false : true;
    }

    /**
     * 检查该功能是否免费
     */
    public Boolean isFreeDuration(String productId) {
        String freeDate = (String) SPUtils.get(
                mContext, KEY_READ_ADV_DATE, "");
        if (TextUtils.isEmpty(freeDate)) {
            return false;
        }
        HashMap<String, Long> freeMap = mGson.fromJson(freeDate,
                new TypeToken<HashMap<String, Long>>() {
                }.getType());
        if (freeMap.containsKey(productId)) {
            long freeTime = freeMap.get(productId);
            // Divides by 1000 so "now" is in seconds, the unit setFreeFilter stores.
            long currentTime = System.currentTimeMillis() / 1000;
            // The expiry second itself still counts as free, because only a strictly later time
            // returns false.
            if (currentTime > freeTime) {
                return false;
            } else {
                return true;
            }
        } else {
            //不存在
            return false;
        }
    }

    /**
     * @param duration 免费使用的时间段,单位s
     */
    public void setFreeFilter(String productId, long duration) {
        String freeDate = (String) SPUtils.get(
                mContext, KEY_READ_ADV_DATE, "");
        HashMap<String, Long> freeMap;
        if (TextUtils.isEmpty(freeDate)) {
            freeMap = new HashMap<>();
        } else {
            freeMap = mGson.fromJson(freeDate,
                    new TypeToken<HashMap<String, Long>>() {
                    }.getType());
        }
        //该风格当前的免费时间戳
        long currentTime = System.currentTimeMillis() / 1000;
        // For example, with now = 1000 s and duration = 600, the product is free until 1600; a
        // later unlock overwrites this expiry instead of adding to it.
        freeMap.put(productId, currentTime + duration);
        //存入SP
        SPUtils.put(mContext, KEY_READ_ADV_DATE, mGson.toJson(freeMap));
        // Every unlock recorded here also uses up one ad watch toward MAX_ADV_VIEW_TIMES.
        increaseAdReadTimes(productId);
    }
}
