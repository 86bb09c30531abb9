package us.renbenix.matrix.model.databean;

import java.util.List;

/**
 * Answer of /api/ad/incent: the incentive ads that unlock a paid filter once their app is
 * installed.
 */
public class UnlockAdvBean {

    private List<UnlockAdvItemBean> ads;

    public List<UnlockAdvItemBean> getAds() {
        return ads;
    }
}
