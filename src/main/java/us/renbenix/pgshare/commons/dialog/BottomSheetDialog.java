/*
 * Shows share choices inside a BottomSheetLayout that must already exist in the anchor view's
 * window. create() finds that layout, builds a SheetContentView and fills it with one flat list of
 * ShareAdapterBean rows: custom items, then share sites, then, when a MIME type is set, padding
 * cells and the installed apps that accept ACTION_SEND. A clicked row's position indexes that same
 * list and is routed to the matching OnShareItemClickListener callback. Before create() has run,
 * show() and dismiss() return without doing anything.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.pgshare.commons.OnShareItemClickListener;
import us.renbenix.pgshare.commons.PGShareDialog;
import us.renbenix.pgshare.commons.R;
import us.renbenix.pgshare.commons.ShareDialogOptions;
import us.renbenix.share.core.ShareSite;

public class BottomSheetDialog implements PGShareDialog {

    /**
     * Supplies custom items, share sites, the MIME type and the app filter; the no-argument
     * constructor uses the default options.
     */
    private ShareDialogOptions mOptions;
    private BottomSheetLayout mBottomSheetLayout;
    private SheetContentView mSheetView;

    /**
     * Read at click time, not at create() time, so the listener may be set before or after
     * create().
     */
    private OnShareItemClickListener mListener;
    /**
     * The same list instance is handed to the sheet's adapter, so an adapter position is a direct
     * index into it.
     */
    private List<ShareAdapterBean> mShareAdapterData;

    public BottomSheetDialog() {
        this.mOptions = ShareDialogOptions.Builder.createDefaultOptions();
    }

    public BottomSheetDialog(ShareDialogOptions options) {
        this.mOptions = options;
    }


    public void setOnShareSiteItemClickListener(OnShareItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Must run before show(). It throws if anchorView is null or if the root view holds no view
     * with id id_share_bottom_sheet. Calling it again builds a new sheet view and a new row list.
     */
    public void create(View anchorView) {
        if (anchorView == null) {
            throw new NullPointerException("anchorView can not be null");
        }

        // Creates mSheetView, so it has to run before the click handler is attached to it.
        initShareUI(anchorView);
        mSheetView.setOnShareSiteItemClickListener(new SheetContentView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Without a listener a click is dropped.
                if (mListener == null) {
                    return;
                }
                ShareAdapterBean adapterBean = mShareAdapterData.get(position);
                int type = adapterBean.viewType;
                // Only site, intent and custom rows report a click; a padding cell or the send-to
                // title matches none of the branches.
                if (type == ShareAdapterBean.VIEW_TYPE_SHARE_SITE) {
                    ShareSiteBean siteBean = adapterBean.shareSiteBean;
                    mListener.onShareSiteItemClick(BottomSheetDialog.this, siteBean.site);
                } else if (type == ShareAdapterBean.VIEW_TYPE_SHARE_INTENT) {
                    ShareIntentBean intentBean = adapterBean.shareIntentBean;
                    mListener.onShareIntentItemClick(BottomSheetDialog.this, intentBean.resolveInfo);
                } else if (type == ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM) {
                    ShareCustomBean customBean = adapterBean.shareCustomBean;
                    mListener.onShareCustomItemClick(BottomSheetDialog.this, customBean.tag);
                }
            }
        });
        // Assigning the list after the handler is attached is fine, because the handler reads the
        // field only when a row is clicked.
        mShareAdapterData = initAdapterData(anchorView.getContext());
        mSheetView.setAdapterData(mShareAdapterData);
    }

    @Override
    public void show() {
        if (mBottomSheetLayout == null || mSheetView == null) {
            return;
        }
        // SheetContentView installs its adapter once it is attached to a window, so the rows set
        // in create() appear after this hand-off.
        mBottomSheetLayout.showWithSheetView(mSheetView);
    }

    @Override
    public void dismiss() {
        if (mBottomSheetLayout == null) {
            return;
        }
        mBottomSheetLayout.dismissSheet();
    }

    private boolean initShareUI(View anchorView) {
        // Searching from the root view lets the layout sit anywhere in the anchor's window, not
        // only among the anchor's parents.
        mBottomSheetLayout = (BottomSheetLayout) anchorView.getRootView().findViewById(R.id.id_share_bottom_sheet);
        if (mBottomSheetLayout == null) {
            throw new NullPointerException("Can not find BottomSheetLayout, make sure it was added to your layout and id was id_share_bottom_sheet");
        }
        mSheetView = new SheetContentView(anchorView.getContext());
        return true;
    }

    /**
     * Row order here is both the grid order and the index space that clicks use, so reordering
     * changes which callback a position triggers.
     */
    private List<ShareAdapterBean> initAdapterData(Context context) {
        List<ShareAdapterBean> datas = new ArrayList<ShareAdapterBean>();

        // custom
        List<ShareCustomBean> customItems = mOptions.getCustomItems();
        for (ShareCustomBean item : customItems) {
            ShareAdapterBean adapterBean = new ShareAdapterBean();
            adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM;
            adapterBean.shareCustomBean = item;
            datas.add(adapterBean);
        }

        // sites
        List<ShareSiteBean> sites = getShareSites();
        for (ShareSiteBean site : sites) {
            ShareAdapterBean adapterBean = new ShareAdapterBean();
            adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_SITE;
            adapterBean.shareSiteBean = site;
            datas.add(adapterBean);
        }

        // add empty items
        if (!TextUtils.isEmpty(mOptions.getMimeType())) {
            // Pads the custom and site rows to whole rows of three, so the send-to section starts
            // on a new row; for example, 1 custom item and 4 sites give 5, 5 % 3 = 2, so one empty
            // cell is added.
            int count = sites.size() + (customItems != null ? customItems.size() : 0);
            if (count % 3 != 0) {
                int mod = count % 3;
                for (int i = 0; i < 3 - mod; i++) {
                    ShareAdapterBean adapterBean = new ShareAdapterBean();
                    adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_EMPTY;
                    datas.add(adapterBean);
                }
            }

            // intent/third applications
            List<ShareIntentBean> activities = getIntentBeans(context);
            if (activities != null && activities.size() > 0) {
                // The send-to title is added only when something is above it; with no custom items
                // and no sites, the app list starts the grid.
                if (datas.size() > 0) {
                    ShareAdapterBean sendTo = new ShareAdapterBean();
                    sendTo.viewType = ShareAdapterBean.VIEW_TYPE_SEND_TITLE;
                    datas.add(sendTo);
                }
                for (ShareIntentBean activityBean : activities) {
                    ShareAdapterBean adapterBean = new ShareAdapterBean();
                    adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_INTENT;
                    adapterBean.shareIntentBean = activityBean;
                    datas.add(adapterBean);
                }
            }

        }


        return datas;
    }


    /**
     * Asks the PackageManager for every activity that handles ACTION_SEND with the configured MIME
     * type, and wraps each one the filter keeps with its label and component name.
     */
    private List<ShareIntentBean> getIntentBeans(Context context) {
        List<ShareIntentBean> intentList = new ArrayList<ShareIntentBean>();
        final PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType(mOptions.getMimeType());
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(i, 0);
        for (ResolveInfo info : resolveInfos) {
            // A true result from the filter drops this app from the sheet.
            if (mOptions.getActionFilter().filterOut(info)) {
                continue;
            }
            ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            ShareIntentBean intentBean = new ShareIntentBean(info, info.loadLabel(packageManager), componentName);
            intentList.add(intentBean);
        }
        return intentList;
    }

    /**
     * Wraps each configured ShareSite in a bean that resolves its title and icon resources.
     */
    private List<ShareSiteBean> getShareSites() {
        List<ShareSiteBean> siteList = new ArrayList<ShareSiteBean>();
        for (ShareSite site : mOptions.getShareSites()) {
            siteList.add(new ShareSiteBean(site));
        }
        return siteList;
    }

}
