/*
 * Pairs a ShareSite with the title and icon resources ShareDialogConfiguration returns for it, for
 * the grid to display.
 */
package us.renbenix.pgshare.commons.dialog;

import us.renbenix.pgshare.commons.ShareDialogConfiguration;
import us.renbenix.share.core.ShareSite;

class ShareSiteBean {

    public int siteTitleRes;
    public int siteIconRes;
    public ShareSite site;

    public ShareSiteBean(ShareSite site) {
        this.siteTitleRes = ShareDialogConfiguration.getShareTitle(site);
        this.siteIconRes = ShareDialogConfiguration.getShareIcon(site);
        this.site = site;
    }

}
