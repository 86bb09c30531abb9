// Stand-in for the maker's MobVista wrapper (admobvista): the ad cache of one unit. Its campaigns
// are built from the ad-config server's items (those with an image and a link, highest priority
// first); each load hands out the next one. Images are kept in the cache folder mobvista/, and a
// registered view opens the campaign's link through the interaction stand-in when clicked.
package us.renbenix.admobvista;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mobvista.msdk.out.Campaign;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.admobvista.Interface.AdDataCallBack;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.InteractionFactoryImpl;

public class MobvistaCache {
    /** Template of a single big-image ad, the only kind here. */
    private static final int TEMPLATE_BIG_IMAGE = 2;
    private static final String TAG = "MobvistaCache";

    public interface OnAdvImgLoadedListener {
        void onLoaded(String imgUrl);
    }

    private final Context mContext;
    private final int mUnitId;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mNext;
    private AdDataCallBack mCallBack;

    MobvistaCache(Context context, int unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    /** Fetches the unit's campaigns and downloads their images in the background. */
    public void preload() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Campaign campaign : fetchCampaigns()) {
                        downloadImage(campaign.getImageUrl());
                    }
                } catch (IOException e) {
                    Log.w(TAG, "preload of unit " + mUnitId + " failed", e);
                }
            }
        });
    }

    /** Requests one campaign (the next in turn) and reports it, or the error, to the callback. */
    public void load(final AdDataCallBack callBack) {
        mCallBack = callBack;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    List<Campaign> all = fetchCampaigns();
                    if (!all.isEmpty()) {
                        final List<Campaign> one = new ArrayList<>();
                        one.add(all.get(mNext++ % all.size()));
                        deliver(callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onAdLoaded(one, TEMPLATE_BIG_IMAGE);
                            }
                        });
                        return;
                    }
                    error = "no campaign";
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String message = error;
                deliver(callBack, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onAdLoadError(message);
                    }
                });
            }
        });
    }

    private void deliver(AdDataCallBack callBack, Runnable call) {
        if (callBack.isUICallback()) {
            mMainHandler.post(call);
        } else {
            call.run();
        }
    }

    private List<Campaign> fetchCampaigns() throws IOException {
        AdvConfigManager.Config config = AdvConfigManager.parse(AdvUtils.get(AdvConfigManager.CONFIG_URL));
        List<AdvItem> items = new ArrayList<>();
        if (config != null && config.items != null) {
            for (AdvItem item : config.items) {
                if (item != null && !TextUtils.isEmpty(item.imageUrl) && !TextUtils.isEmpty(item.interactionUri)) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new Comparator<AdvItem>() {
            @Override
            public int compare(AdvItem a, AdvItem b) {
                return Integer.compare(b.priority, a.priority);
            }
        });
        List<Campaign> campaigns = new ArrayList<>();
        for (AdvItem item : items) {
            campaigns.add(new Campaign(item.desc, item.btnText, item.imageUrl, item.interactionUri, Campaign.TYPE_OWN));
        }
        return campaigns;
    }

    /** An item of the campaigns (the template is always TEMPLATE_BIG_IMAGE). */
    public AdvBigItem ConstructBigItemSingle(List<Campaign> campaigns, int template) {
        return new AdvBigItem(campaigns);
    }

    /** true when every image of the item (null for none yet) is in the cache. */
    public boolean CheckAdvBigItemFileExiste(AdvBigItem item) {
        if (item == null) {
            return false;
        }
        for (Campaign campaign : item.mMultiCampaign) {
            if (!new File(GetFileSdkPath(campaign.getImageUrl())).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Downloads the item's images in the background; the listener hears each on the main thread. */
    public void PreLoadAdvImage(final AdvBigItem item, final OnAdvImgLoadedListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Campaign campaign : item.mMultiCampaign) {
                    final String url = campaign.getImageUrl();
                    try {
                        downloadImage(url);
                    } catch (IOException e) {
                        Log.w(TAG, "image download failed: " + url, e);
                        continue;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(url);
                        }
                    });
                }
            }
        });
    }

    /** Where the cache keeps the image of the URL; the file may not exist yet. */
    public String GetFileSdkPath(String imageUrl) {
        String name = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.length();
        return new File(new File(mContext.getCacheDir(), "mobvista"), name).getAbsolutePath();
    }

    private void downloadImage(String url) throws IOException {
        AdvConfigManager.getInstance().getImageDownloader().downloadNow(url, GetFileSdkPath(url));
    }

    /** Clicks on clickArea open the campaign's link and are reported to the last load's callback. */
    public void registerView(final Context context, View view, View clickArea, final Campaign campaign) {
        final AdDataCallBack callBack = mCallBack;
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InteractionFactoryImpl(context).create(campaign.getClickURL(), false).onClick();
                callBack.onAdClick(campaign);
            }
        });
    }
}
