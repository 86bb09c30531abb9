package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.ui.activity.SettingActivity;
import us.renbenix.matrix.view.AdView.HomeBranchAdapter;
import us.renbenix.matrix.view.AdView.HomeMobAdapter;
import us.renbenix.matrix.view.HomeFunctionItemView;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

/**
 * Top cell of the home list: the banner, the camera and album entries with the family circle
 * between them, and the settings entry. The context must be the hosting activity (the entries
 * start the camera, the album and the settings screen from it).
 */
public class HomeHeaderCell extends IRecycleCell<List<AdvItem>> {

    /** Ad-config key of the home banner; MobVista clicks are reported under it. */
    private static final String BANNER_GUID = "10b0f4d61c771f6c7611782883e3e12d";
    /** Ad-config key of the family circle, as in SettingActivity. */
    private static final String FAMILY_GUID = "87924f752153c5ba29d47cbb868f7ff7";
    /** MobVista cache shown in the banner place when the ad config has no banner. */
    private static final int BANNER_MOB_INDEX = 0;

    private final Context mContext;
    private final AdvItem mBanner;
    private final List<AdvItem> mFunctions;
    private final AdvItem mMiddleCircle;

    public HomeHeaderCell(Context context, AdvItem banner, List<AdvItem> functions, AdvItem middleCircle) {
        super();
        mContext = context;
        mBanner = banner;
        mFunctions = functions;
        mMiddleCircle = middleCircle;
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_HOME_HEADER;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header_cell, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        View view = holder.itemView;
        Activity activity = (Activity) mContext;
        bindBanner((RelativeLayout) view.findViewById(R.id.home_header_banner));
        HomeFunctionCell.bindEntry(activity, (HomeFunctionItemView) view.findViewById(R.id.home_header_camera),
                findFunction(true), true);
        HomeFunctionCell.bindEntry(activity, (HomeFunctionItemView) view.findViewById(R.id.home_header_album),
                findFunction(false), false);
        bindMiddleCircle((ImageLoaderView) view.findViewById(R.id.home_header_circle));
        view.findViewById(R.id.home_header_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
            }
        });
    }

    /**
     * The configured banner, shown by HomeBranchAdapter. Without one, the banner's default look
     * stays until a MobVista ad is ready to replace it.
     */
    private void bindBanner(RelativeLayout container) {
        HomeBranchAdapter branchAdapter = new HomeBranchAdapter(mContext, container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvItem item = (AdvItem) v.getTag();
                if (item != null && !TextUtils.isEmpty(item.interactionUri)) {
                    MatrixStatistics.onEvent_advClick(MyApplication.getAppContext(), "adv_home_top_banner_click",
                            item.advId, item.imageUrl);
                    new InteractionFactoryImpl(mContext).create(item.interactionUri, item.forceInnerBrowser).onClick();
                }
            }
        });
        branchAdapter.SetAdvItem(mBanner, "");
        branchAdapter.ShowBanner();
        if (mBanner == null) {
            HomeMobAdapter mobAdapter = new HomeMobAdapter(mContext, container, BANNER_MOB_INDEX);
            mobAdapter.SetAdvId(BANNER_GUID);
            // Starts loading an ad; it replaces the default banner once its image is ready.
            mobAdapter.isReady();
        }
    }

    /** The first configured entry of guidType 1 (camera) or 2 (album), or the built-in default. */
    private AdvItem findFunction(boolean camera) {
        if (mFunctions != null) {
            for (AdvItem item : mFunctions) {
                if (item.guidType == (camera ? 1 : 2)) {
                    return item;
                }
            }
        }
        AdvItem item = new AdvItem();
        item.imgDefault = camera ? R.drawable.home_camera_icon : R.drawable.home_editor_icon;
        item.content = mContext.getString(camera ? R.string.pg_home_sky_camera : R.string.pg_home_editor);
        item.advId = camera ? "default1" : "default2";
        return item;
    }

    /** The family entry: hidden without an item; a tap opens the family screen. */
    private void bindMiddleCircle(ImageLoaderView circle) {
        if (mMiddleCircle == null) {
            circle.setVisibility(View.GONE);
            return;
        }
        circle.setVisibility(View.VISIBLE);
        circle.displayCircle();
        circle.setImageUrl(!TextUtils.isEmpty(mMiddleCircle.downloadedFilePath)
                ? "file://" + mMiddleCircle.downloadedFilePath : mMiddleCircle.imageUrl);
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_CLICK, mMiddleCircle.advId, mMiddleCircle.guid);
                AdvFamilyManager.startFamily(mContext, FAMILY_GUID);
            }
        });
    }
}
