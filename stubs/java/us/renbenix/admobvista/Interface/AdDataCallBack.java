// Stand-in for the maker's MobVista wrapper (admobvista): result of MobvistaCache.load and the
// clicks on views registered for its campaigns.
package us.renbenix.admobvista.Interface;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

public interface AdDataCallBack {
    void onAdLoaded(List<Campaign> list, int template);

    void onAdClick(Campaign campaign);

    /** true: the callbacks run on the main thread; false: on the loading thread. */
    boolean isUICallback();

    void onAdLoadError(String s);
}
