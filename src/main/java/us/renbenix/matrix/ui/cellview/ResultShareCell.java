package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;
import us.renbenix.pgshare.commons.OnShareItemClickListener;
import us.renbenix.pgshare.commons.PGShareDialog;
import us.renbenix.pgshare.commons.dialog.BottomSheetDialog;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

/**
 * Share entry of the result screen. It opens the share sheet (in the screen's BottomSheetLayout)
 * with the configured sites and the apps that take images; the chosen one gets the picture.
 */
public class ResultShareCell extends IRecycleCell<String> implements View.OnClickListener, OnShareItemClickListener {

    private final Activity mActivity;
    private final String mImgPath;

    public ResultShareCell(Activity activity, String imgPath) {
        super();
        mActivity = activity;
        mImgPath = imgPath;
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_RESULT_SHARE;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_result_share_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a saved picture there is nothing to share.
        if (mImgPath == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog();
        dialog.setOnShareSiteItemClickListener(this);
        dialog.create(v);
        dialog.show();
    }

    @Override
    public void onShareSiteItemClick(PGShareDialog dialog, ShareSite site) {
        dialog.dismiss();
        if (!PGShareManager.getInstance().shareImage(mActivity, site, getImageUri())) {
            Toast.makeText(mActivity, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareIntentItemClick(PGShareDialog dialog, ResolveInfo resolveInfo) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        intent.putExtra(Intent.EXTRA_STREAM, getImageUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }

    /**
     * The result screen's sheet has no custom items, so there is nothing to do but close it.
     */
    @Override
    public void onShareCustomItemClick(PGShareDialog dialog, String tag) {
        dialog.dismiss();
    }

    /**
     * A content Uri the receiving app is allowed to read.
     */
    private Uri getImageUri() {
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(mImgPath));
    }
}
