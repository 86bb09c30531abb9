/*
 * Fetches a list of ads from a remote server, caches it in shared preferences, and ties in-app
 * purchase positions to ad packages so that installing an advertised app frees the bound item.
 * getServerData downloads each ad image and drops ads for apps installed without a recorded click.
 * It then stores the rest and calls bindFilterAndAdv, which pairs the stored ads with positions
 * from IapProductManager. isFilterFree and getAdvDataByProductId read that stored binding, so they
 * reflect the last bindFilterAndAdv run. All state lives in shared preferences as Gson JSON
 * strings.
 */
package us.renbenix.matrix.model.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.databean.UnlockAdvBean;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.iap.IapProductManager;
import us.renbenix.matrix.model.network.VolleyCallback;
import us.renbenix.matrix.model.network.VolleyHelpler;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.model.utils.storage.SPUtils;

public class EditUnlockAdvManager {

    /**
     * Lazily created single instance. getInstance is synchronized, so concurrent first calls build
     * only one.
     */
    private static EditUnlockAdvManager mEditUnlockAdvManager;
    private final String HOST_TEST = "https://dispatchertest.photoapp.example/api/ad/incent";
	private final String HOST_RELEASE_CHINA = "https://dispatcher.photoapp.example/api/ad/incent"; //国内域名
    private final String HOST_RELEASE_ABROAD = "https://dispatcher.photoapp-intl.example/api/ad/incent"; //国外域名
	/**
	 * Chosen once in the constructor from the locale at that moment, so a later locale change does
	 * not switch hosts.
	 */
	private String mHost;

    /**
     * Shared preference keys. Each value is a JSON string, and an empty string means nothing is
     * stored.
     */
    private final String PREFERENCE_STORAGE_KEY = "unlockAdvData";
    private final String PREFERENCE_BINDPACKAGE_KEY = "bindpackage";
    private final String PREFERENCE_CLICKED_ADV_LIST_KEY = "clickedAdv";
    private final String PREFERRENCE_UNLOCK_HISTORY = "unlockHistory";

	private Gson mGson;

    private EditUnlockAdvManager() {
        if (isZh()) {
        	mHost = HOST_RELEASE_CHINA;
        }
        else {
        	mHost = HOST_RELEASE_ABROAD;
        }
		mGson = new Gson();
    }

    public synchronized static EditUnlockAdvManager getInstance() {
        if (mEditUnlockAdvManager == null) {
            mEditUnlockAdvManager = new EditUnlockAdvManager();
        }
        return mEditUnlockAdvManager;
    }

	/**
	 * Sends a GET to mHost and ends by rebuilding the position binding whether the request
	 * succeeds or fails. On failure, the binding is rebuilt from the previous cache.
	 */
	public void getServerData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("adWidth", "584");
        param.put("adHeight", "306");
		try {
			ApplicationInfo info = MyApplication.getApplication().getPackageManager()
					.getApplicationInfo(MyApplication.getAppInstance().getPackageName(), PackageManager.GET_META_DATA);
			// gpEnabled is 1 only when the manifest channel value equals GoogleMarket. If reading
			// the metadata throws, the parameter is left out of the request.
			String msg = info.metaData.getString("UMENG_CHANNEL");
			if (!"GoogleMarket".equals(msg)) {
                param.put("gpEnabled", "0");
			} else {
                param.put("gpEnabled", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        VolleyHelpler.GetVolleyInstance().sendRequestGet(
                mHost, param, new VolleyCallback<UnlockAdvBean>(UnlockAdvBean.class) {

                    @Override
                    public void onSuccess(UnlockAdvBean data) {
                        List<UnlockAdvItemBean> serverAdvList = data.getAds();
						AdvImageDownloader downloader = new AdvImageDownloader(MyApplication.getAppContext());
						// Images are requested for every server ad, including any that
						// filterNaturalInstall removes just after.
						for (UnlockAdvItemBean item : serverAdvList) {
							String path = downloader.getDownloadedImageCachePath(
									MyApplication.getAppContext(), item.getImage().getUrl());
							downloader.download(item.getImage().getUrl(), path, null);
						}

                        // The filtered list must be stored before bindFilterAndAdv runs, because
                        // bindFilterAndAdv reads it back from preferences rather than taking it as
                        // an argument.
                        SPUtils.put(MyApplication.getAppContext(), PREFERENCE_STORAGE_KEY, mGson.toJson(filterNaturalInstall(serverAdvList)));
						bindFilterAndAdv();
                    }

                    @Override
                    public void onFailed(int erron, String errMsg) {
						bindFilterAndAdv();
                    }
                });
    }

    //保存的数据可能是空 需要加判断
    public List<UnlockAdvItemBean> getCacheAdvUnlockData() {
        // Never returns an empty list: it returns null when nothing is stored or when the stored
        // JSON parses to null or an empty list.
        List<UnlockAdvItemBean> dataList = null;
        String jStr = (String) SPUtils.get(MyApplication.getAppContext(), PREFERENCE_STORAGE_KEY, "");
        if (TextUtils.isEmpty(jStr)) {
            return dataList;
        }
        dataList = mGson.fromJson(jStr, new TypeToken<ArrayList<UnlockAdvItemBean>>() {}.getType());
        if (dataList == null || dataList.size() == 0) {
            dataList = null;
        }
        return dataList;
    }

	/**
	 * Pairs the i-th IAP position with the i-th cached ad's package and stops at the shorter list.
	 * For example, positions [3, 7, 9] and ads for packages a and b store {"3":"a","7":"b"},
	 * leaving 9 unbound. With no cached ads it stores an empty string, which getBindMap reads as
	 * null.
	 */
	public void bindFilterAndAdv() {
		List<UnlockAdvItemBean> advList = getCacheAdvUnlockData();
        if (advList == null) {
            SPUtils.put(MyApplication.getAppContext(), PREFERENCE_BINDPACKAGE_KEY, "");
            return;
        }

		List<Integer> advUnlockFilterList = IapProductManager.getIapPositionList();
		HashMap<String, String> filterAndAdvMap = new HashMap<>();
        for (int i = 0; i < advUnlockFilterList.size(); i++) {
            if (advList.size() > i) {
                filterAndAdvMap.put(advUnlockFilterList.get(i) + "", advList.get(i).getPkgName());
            } else {
                break;
            }
        }
        SPUtils.put(MyApplication.getAppContext(), PREFERENCE_BINDPACKAGE_KEY, mGson.toJson(filterAndAdvMap));
    }

    /**
     * With no stored binding, every item counts as free. An item bound to a package is free while
     * that app is installed or if it is already in the unlock history. An item missing from the
     * binding is not free.
     */
    public Boolean isFilterFree(String productId) {
		HashMap<String, String> map = getBindMap();
		if (map == null) {
			return true;
		} else if (map.containsKey(productId)) {
			String packageName = map.get(productId);
			boolean isInstall = SystemUtils.isInstallApp(MyApplication.getAppContext(), packageName);
			// Recording the unlock keeps the item free through isUnlockedInHistory after the app
			// is later removed. Each installed check appends the id again.
			if (isInstall) {
				filterUnlocked(productId);
			}
			return isInstall || isUnlockedInHistory(productId);
		} else {
			return false;
		}
    }

    /**
     * Finds the package bound to the id and returns the first cached ad with that package. It
     * returns null if the cache, the binding or the entry is missing.
     */
    public UnlockAdvItemBean getAdvDataByProductId(String productId) {
        List<UnlockAdvItemBean> advList = getCacheAdvUnlockData();
        if (advList == null) {
            return null;
        }
        HashMap<String, String> bindMap = getBindMap();
        if (bindMap == null || bindMap.size() == 0) {
            return null;
        }

        String packageName =  bindMap.get(productId);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (UnlockAdvItemBean item : advList) {
            if (packageName.equals(item.getPkgName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Appends the package even if it is already listed. filterNaturalInstall keeps installed ads
     * whose package appears here.
     */
    public void addClickPackage(String packageName) {
		List<String> clickedPackageList;
		String cache = (String) SPUtils.get(MyApplication.getAppContext(), PREFERENCE_CLICKED_ADV_LIST_KEY, "");
		if (TextUtils.isEmpty(cache)) {
			clickedPackageList = new ArrayList<>();
		} else {
			clickedPackageList = mGson.fromJson(cache, new TypeToken<List<String>>() {}.getType());
		}
		clickedPackageList.add(packageName);
		SPUtils.put(MyApplication.getAppContext(), PREFERENCE_CLICKED_ADV_LIST_KEY, mGson.toJson(clickedPackageList));
    }

	/**
	 * Removes ads in place from the given list and returns that same list. An ad is dropped when
	 * its app is already installed and its package was never clicked. A clicked package stays even
	 * when installed.
	 */
	private List<UnlockAdvItemBean> filterNaturalInstall(List<UnlockAdvItemBean> advList) {
		List<String> clickedPackageList;
		String cache = (String) SPUtils.get(MyApplication.getAppContext(), PREFERENCE_CLICKED_ADV_LIST_KEY, "");
		if (TextUtils.isEmpty(cache)) {
			clickedPackageList = new ArrayList<>();
		} else {
			clickedPackageList = mGson.fromJson(cache, new TypeToken<List<String>>() {}.getType());
		}
		Iterator<UnlockAdvItemBean> it = advList.iterator();
		while (it.hasNext()) {
			UnlockAdvItemBean item = it.next();
			if (!clickedPackageList.contains(item.getPkgName())) {
				boolean isInstall = SystemUtils.isInstallApp(MyApplication.getAppContext(), item.getPkgName());
				if (isInstall) {
					it.remove();
				}
			}
		}
		return advList;
	}

	/**
	 * Returns null when no binding is stored, so callers test for null before using the map.
	 */
	private HashMap<String, String> getBindMap() {
		HashMap<String, String> bindMap;
		String json = (String) SPUtils.get(MyApplication.getAppContext(), PREFERENCE_BINDPACKAGE_KEY, "");
		if (TextUtils.isEmpty(json)) {
			bindMap = null;
		} else {
			bindMap = mGson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
		}
		return bindMap;
	}

    private boolean isZh()
    {
        Locale locale = MyApplication.getAppContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code ending in zh selects the domestic host in the constructor.
        if (language.endsWith("zh")) return true;
        else return false;
    }

	//记录已通过安装广告应用解锁的productId
	private void filterUnlocked(String productId) {
		List<String> mUnlockHistory;
		String cache = (String) SPUtils.get(MyApplication.getAppContext(), PREFERRENCE_UNLOCK_HISTORY, "");
		if (TextUtils.isEmpty(cache)) {
			mUnlockHistory = new ArrayList<>();
		} else {
			mUnlockHistory = mGson.fromJson(cache, new TypeToken<List<String>>() {}.getType());
		}
		// Appends without checking for an existing entry, so repeated unlocks store the same id
		// several times. contains still finds it.
		mUnlockHistory.add(productId);
		SPUtils.put(MyApplication.getAppContext(), PREFERRENCE_UNLOCK_HISTORY, mGson.toJson(mUnlockHistory));
	}

	/**
	 * Returns false when nothing is stored. Otherwise returns true if the id appears in the
	 * history written by filterUnlocked.
	 */
	public Boolean isUnlockedInHistory(String productId) {
		String cache = (String) SPUtils.get(MyApplication.getAppContext(), PREFERRENCE_UNLOCK_HISTORY, "");
		if (TextUtils.isEmpty(cache)) {
			return false;
		} else {
			List<String> mUnlockHistory = mGson.fromJson(cache, new TypeToken<List<String>>() {}.getType());
			return mUnlockHistory.contains(productId) ? true : false;
		}
	}
}
