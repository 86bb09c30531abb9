package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import us.renbenix.share.core.ShareSite;

/**
 * Receives the item chosen in a share dialog: a configured share site, an app that accepts
 * ACTION_SEND, or a caller-defined item identified by its tag.
 */
public interface OnShareItemClickListener {

    void onShareSiteItemClick(PGShareDialog dialog, ShareSite site);

    void onShareIntentItemClick(PGShareDialog dialog, ResolveInfo resolveInfo);

    void onShareCustomItemClick(PGShareDialog dialog, String tag);
}
