// Stand-in for the maker's ad-configuration library (advconfigdata): fetches the ad configuration
// (items per guid and on/off switches) from the ad-config server, keeps it in memory and in
// SharedPreferences for the next start, and downloads each item's image with AdvImageDownloader.
// The host calls init(Context) once from its Application.
package us.renbenix.advconfigdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.database.AdvItem;

public class AdvConfigManager {
    public static final String CONFIG_URL = "http://adv-config.example/api/adv/config";
    private static final String TAG = "AdvConfigManager";
    private static final String PREFS_NAME = "adv_config";
    private static final String KEY_CONFIG = "config_json";

    private static AdvConfigManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;
    private AdvImageDownloader mDownloader;
    private Map<String, List<AdvItem>> mItems = new LinkedHashMap<>();
    private Map<String, Boolean> mOpenKeys = new HashMap<>();

    /** The server's answer: {"items":[AdvItem...], "openKeys":{"name":true|false}}. */
    public static class Config {
        public List<AdvItem> items;
        public Map<String, Boolean> openKeys;
    }

    public static synchronized AdvConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdvConfigManager();
        }
        return sInstance;
    }

    /** Binds the library to the app and restores the configuration saved by the last update. */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mDownloader = new AdvImageDownloader(mContext);
        mItems = new LinkedHashMap<>();
        mOpenKeys = new HashMap<>();
        String saved = prefs().getString(KEY_CONFIG, null);
        Config config = parse(saved);
        if (config != null) {
            apply(config);
        }
    }

    /** Queues a background update from the server (one runs at a time); images follow the config. */
    public void scheduleUpdate() {
        final Context context = mContext;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                update(context);
            }
        });
    }

    /**
     * Dropped when init has bound another app context since it was queued (a test host does that);
     * its images go to the cache of the context it applied to.
     */
    private void update(Context context) {
        String json;
        try {
            json = AdvUtils.get(CONFIG_URL);
        } catch (IOException e) {
            Log.w(TAG, "config update failed", e);
            return;
        }
        Config config = parse(json);
        if (config == null) {
            return;
        }
        AdvImageDownloader downloader;
        synchronized (this) {
            if (context != mContext) {
                return;
            }
            apply(config);
            prefs().edit().putString(KEY_CONFIG, json).apply();
            downloader = mDownloader;
        }
        for (AdvItem item : config.items == null ? new ArrayList<AdvItem>() : config.items) {
            if (!TextUtils.isEmpty(item.imageUrl)) {
                try {
                    downloader.downloadNow(item.imageUrl, "");
                } catch (IOException e) {
                    Log.w(TAG, "image download failed: " + item.imageUrl, e);
                }
            }
        }
    }

    /** Parses the server's JSON; null when it is missing or malformed. */
    public static Config parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Config.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "bad config", e);
            return null;
        }
    }

    private void apply(Config config) {
        Map<String, List<AdvItem>> items = new LinkedHashMap<>();
        if (config.items != null) {
            for (AdvItem item : config.items) {
                if (item == null || item.guid == null) {
                    continue;
                }
                List<AdvItem> list = items.get(item.guid);
                if (list == null) {
                    list = new ArrayList<>();
                    items.put(item.guid, list);
                }
                list.add(item);
            }
        }
        mItems = items;
        mOpenKeys = config.openKeys != null ? config.openKeys : new HashMap<String, Boolean>();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The items of the guid in server order; empty when there are none. */
    public synchronized List<AdvItem> getItems(String guid) {
        List<AdvItem> list = mItems.get(guid);
        return list == null ? new ArrayList<AdvItem>() : new ArrayList<>(list);
    }

    /** The item with its downloaded paths set, or null while its image is not downloaded. */
    public AdvItem loadDownloadedImage(AdvItem item) {
        String path = mDownloader.getDownloadedImageCachePath(mContext, item.imageUrl);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        item.downloadedFilePath = path;
        item.downloadedIconPath = path;
        return item;
    }

    /** The first item of the guid whose image is downloaded, or null. */
    public AdvItem loadDownloadedImage(String guid) {
        for (AdvItem item : getItems(guid)) {
            AdvItem loaded = loadDownloadedImage(item);
            if (loaded != null) {
                return loaded;
            }
        }
        return null;
    }

    /** The item of the guid with the highest priority (the first of equals), or null; paths set if downloaded. */
    public AdvItem getItemHightPrioritys(String guid) {
        AdvItem best = null;
        for (AdvItem item : getItems(guid)) {
            if (best == null || item.priority > best.priority) {
                best = item;
            }
        }
        if (best != null) {
            loadDownloadedImage(best);
        }
        return best;
    }

    public AdvImageDownloader getImageDownloader() {
        return mDownloader;
    }

    /** A remote on/off switch from the config, or def when the config does not name it. */
    public synchronized boolean GetOpenKey(String key, boolean def) {
        Boolean value = mOpenKeys.get(key);
        return value == null ? def : value;
    }

    /** Downloads the image into the cache (or finds it there); the listener hears on the main thread. */
    public void loadImage(String url, AdvDownLoadLisenter listener) {
        mDownloader.download(url, "", listener);
    }
}
