// Stand-in for the maker's MobVista wrapper (admobvista): a loaded big-image ad, its campaigns and template.
package us.renbenix.admobvista;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

public class AdvBigItem {
    public List<Campaign> mMultiCampaign;
    public int mTemplate;

    public AdvBigItem(List<Campaign> campaigns, int template) {
        mMultiCampaign = campaigns;
        mTemplate = template;
    }
}
