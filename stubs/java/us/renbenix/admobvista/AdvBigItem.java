// Stand-in for the maker's MobVista wrapper (admobvista): a loaded big-image ad and its campaigns.
package us.renbenix.admobvista;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

public class AdvBigItem {
    public List<Campaign> mMultiCampaign;

    public AdvBigItem(List<Campaign> campaigns) {
        mMultiCampaign = campaigns;
    }
}
