/*
 * Maps each share site to the string and drawable resource ids the share dialogs show for it, with
 * one switch per kind of resource. Both switches handle the same four sites, and any other site
 * throws IllegalArgumentException, so a new ShareSite needs a case in each switch before a dialog
 * can show it.
 */
package us.renbenix.pgshare.commons;

import us.renbenix.share.core.ShareSite;

/**
 * Title and icon resources of each share site shown in the share dialogs.
 */
public class ShareDialogConfiguration {

    /**
     * Switching on a null site throws NullPointerException before any case is tried.
     */
    public static int getShareTitle(ShareSite site) {
        switch (site) {
            case FACEBOOK:
                return R.string.share_site_facebook;
            case INSTAGRAM:
                return R.string.share_site_instagram;
            case TWITTER:
                return R.string.share_site_twitter;
            case WHATSAPP:
                return R.string.share_site_whatsapp;
            default:
                // Reached for every site not listed above.
                throw new IllegalArgumentException("no title for " + site);
        }
    }

    public static int getShareIcon(ShareSite site) {
        switch (site) {
            case FACEBOOK:
                return R.drawable.share_site_facebook;
            case INSTAGRAM:
                return R.drawable.share_site_instagram;
            case TWITTER:
                return R.drawable.share_site_twitter;
            case WHATSAPP:
                return R.drawable.share_site_whatsapp;
            default:
                throw new IllegalArgumentException("no icon for " + site);
        }
    }
}
