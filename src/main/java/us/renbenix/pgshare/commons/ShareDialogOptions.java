package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.renbenix.pgshare.commons.dialog.ShareCustomBean;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

/**
 * What a share dialog lists: custom items first, then share sites, then (when a MIME type is set)
 * the apps that accept ACTION_SEND for that type and pass the action filter.
 */
public class ShareDialogOptions {

    /**
     * Decides which ACTION_SEND apps are left out of the dialog.
     */
    public interface ActionFilter {
        boolean filterOut(ResolveInfo info);
    }

    /**
     * Leaves out the apps of the given packages.
     */
    private static class PackageFilter implements ActionFilter {

        private final Set<String> mPackages;

        public PackageFilter(Set<String> packages) {
            mPackages = packages;
        }

        @Override
        public boolean filterOut(ResolveInfo info) {
            return mPackages.contains(info.activityInfo.packageName);
        }
    }

    private final List<ShareSite> mShareSites;
    private final List<ShareCustomBean> mCustomItems;
    private final String mMimeType;
    private final ActionFilter mActionFilter;

    private ShareDialogOptions(Builder builder) {
        mShareSites = builder.mShareSites;
        mCustomItems = builder.mCustomItems;
        mMimeType = builder.mMimeType;
        mActionFilter = builder.mActionFilter;
    }

    public List<ShareSite> getShareSites() {
        return mShareSites;
    }

    public List<ShareCustomBean> getCustomItems() {
        return mCustomItems;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public ActionFilter getActionFilter() {
        return mActionFilter;
    }

    public static class Builder {

        private List<ShareSite> mShareSites = new ArrayList<ShareSite>();
        private List<ShareCustomBean> mCustomItems = new ArrayList<ShareCustomBean>();
        private String mMimeType;
        private ActionFilter mActionFilter = new PackageFilter(new HashSet<String>());

        public Builder setShareSites(List<ShareSite> sites) {
            mShareSites = sites;
            return this;
        }

        public Builder addCustomItem(ShareCustomBean item) {
            mCustomItems.add(item);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public ShareDialogOptions build() {
            return new ShareDialogOptions(this);
        }

        /**
         * Image sharing: the sites configured in PGShareManager, then every app that takes
         * "image/*" except the apps of those sites, which are already listed as sites.
         */
        public static ShareDialogOptions createDefaultOptions() {
            PGShareManager manager = PGShareManager.getInstance();
            List<ShareSite> sites = manager.getShareSites();
            Set<String> sitePackages = new HashSet<String>();
            for (ShareSite site : sites) {
                sitePackages.add(manager.getPackageName(site));
            }
            Builder builder = new Builder().setShareSites(sites).setMimeType("image/*");
            builder.mActionFilter = new PackageFilter(sitePackages);
            return builder.build();
        }
    }
}
