/*
 * Binds the dialog's ShareAdapterBean list to a RecyclerView grid. The send-to title uses its own
 * layout; every other row type reuses the site item layout and is bound from its type's bean. App
 * icons are loaded on a thread pool and cached on the intent bean, so each app is loaded at most
 * once per bean unless a pending load is cancelled. Every row reports its position to the
 * listener, and the dialogs map that position back to the same list.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import us.renbenix.pgshare.commons.R;

class ShareSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SheetContentView.OnItemClickListener mListener;
    private List<ShareAdapterBean> mDatas;

    /**
     * The list is kept by reference, so positions reported to the listener index the caller's
     * list.
     */
    public ShareSiteAdapter(List<ShareAdapterBean> datas, SheetContentView.OnItemClickListener listener) {
        this.mDatas = datas;
        this.mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        // Only the title gets a plain holder; empty, site, custom and intent rows all share
        // SiteViewHolder, which the casts in onBindViewHolder rely on.
        if (viewType == ShareAdapterBean.VIEW_TYPE_SEND_TITLE) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.vw_share_send_to_title, parent, false);
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.adapter_share_site_item, parent, false);
            holder = new SiteViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ShareAdapterBean adapterBean = mDatas.get(position);
        if (adapterBean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_SITE) {
            SiteViewHolder viewHolder = (SiteViewHolder) holder;
            ShareSiteBean siteInfo = adapterBean.shareSiteBean;
            viewHolder.siteTitle.setText(siteInfo.siteTitleRes);
            viewHolder.siteIcon.setImageResource(siteInfo.siteIconRes);
        } else if (adapterBean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM) {
            SiteViewHolder viewHolder = (SiteViewHolder) holder;
            ShareCustomBean customBean = adapterBean.shareCustomBean;
            viewHolder.siteTitle.setText(customBean.siteTitleRes);
            viewHolder.siteIcon.setImageResource(customBean.siteIconRes);
        } else if (adapterBean.viewType == ShareAdapterBean.VIEW_TYPE_EMPTY) {
            SiteViewHolder viewHolder = (SiteViewHolder) holder;
            viewHolder.siteTitle.setText("");
            viewHolder.siteIcon.setImageBitmap(null);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else if (adapterBean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_INTENT) {
            final SiteViewHolder viewHolder = (SiteViewHolder) holder;
            final ShareIntentBean activityBean = adapterBean.shareIntentBean;

            viewHolder.siteTitle.setText(activityBean.label);
            // Cancels a load started by an earlier bind of this bean, so that at most one task per
            // bean is pending.
            if (activityBean.iconLoadTask != null) {
                activityBean.iconLoadTask.cancel(true);
                activityBean.iconLoadTask = null;
            }
            if (activityBean.icon != null) {
                viewHolder.siteIcon.setImageDrawable(activityBean.icon);
            } else {
                final Resources resources = viewHolder.itemView.getResources();
                final PackageManager packageManager = viewHolder.itemView.getContext().getPackageManager();
                // Shows a divider-coloured placeholder while the real icon loads.
                viewHolder.siteIcon.setImageDrawable(resources.getDrawable(R.color.divider_gray));

                // load the app icon off the main thread
                activityBean.iconLoadTask = new AsyncTask<Void, Void, Drawable>() {
                    @Override
                    protected Drawable doInBackground(@NonNull Void... params) {
                        return activityBean.resolveInfo.loadIcon(packageManager);
                    }

                    @Override
                    protected void onPostExecute(@NonNull Drawable drawable) {
                        // Runs on the main thread. The drawable is cached on the bean, so later
                        // binds skip the load. A holder bound to another cell since keeps its icon.
                        activityBean.icon = drawable;
                        activityBean.iconLoadTask = null;
                        if (viewHolder.getLayoutPosition() == position) {
                            viewHolder.siteIcon.setImageDrawable(drawable);
                        }
                    }
                };
                activityBean.iconLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            }
        }

        // Set for every row, including padding and the title; the dialogs ignore those types when
        // the click arrives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        ShareAdapterBean adapterBean = mDatas.get(position);
        return adapterBean.viewType;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than an exception.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * True when every row is a share site, and also for an empty list. SheetContentView uses it to
     * decide whether its fixed-height measure applies.
     */
    public boolean onlyHasSiteType() {
        boolean hasSiteTypeOnly = true;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) != ShareAdapterBean.VIEW_TYPE_SHARE_SITE) {
                hasSiteTypeOnly = false;
                break;
            }
        }
        return hasSiteTypeOnly;
    }

    /**
     * Holds the icon and title views of the site item layout.
     */
    private static class SiteViewHolder extends RecyclerView.ViewHolder {

        public ImageView siteIcon;
        public TextView siteTitle;

        public SiteViewHolder(View itemView) {
            super(itemView);
            siteIcon = (ImageView) itemView.findViewById(R.id.share_site_icon);
            siteTitle = (TextView) itemView.findViewById(R.id.share_site_title);
        }

    }

}
