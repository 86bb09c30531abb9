/*
 * Inflates and wraps the two kinds of picker row. createViewHolder maps TYPE_ITEM_EFFECT to an
 * EffectHolder and TYPE_ITEM_ADV to an AdvHolder, each holding the views its row needs. Data is
 * bound by the items themselves through these public fields, not by this factory.
 */
package us.renbenix.image.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.matrix.R;

public class EffectPickVHFactory implements IVHFactory {

    /**
     * Items must report one of these two values from getItemViewType; for any other value
     * createViewHolder leaves vh null and returns null.
     */
    public static final int TYPE_ITEM_ADV = 1;
    public static final int TYPE_ITEM_EFFECT = 2;

    private LayoutInflater mInflater = null;
    private Context mContext;

    public EffectPickVHFactory(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM_EFFECT) {
            // The row is inflated with attachToRoot false, because RecyclerView attaches the
            // returned holder's view itself.
            View rootView = mInflater.inflate(R.layout.item_pick_effect_view, parent, false);
            vh = new EffectHolder(rootView);
        } else if (viewType == TYPE_ITEM_ADV) {
            View rootView = mInflater.inflate(R.layout.item_pick_adv_view, parent, false);
            vh = new AdvHolder(rootView);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // EffectPickAdapter binds through each item's own onBindViewHolder, not through this
        // method.
        if (viewHolder instanceof AdvHolder) {

            View itemView = viewHolder.itemView;
        }
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so items can bind through these fields without
         * repeated findViewById calls.
         */
        public final ImageLoaderView mIconIv;
        public final TextView mNameTv;
        public final TextView mBottomColorArea;
        public final LinearLayout mContentLayout;
        public final ImageView mLockIcon;

        public EffectHolder(View itemView) {
            super(itemView);
            // Haptic feedback is turned off on the row view.
            itemView.setHapticFeedbackEnabled(false);
            mIconIv = (ImageLoaderView) itemView.findViewById(R.id.effect_pick_item_ilv);
            // Icons are loaded without disk caching, with default image 0 and center-crop scaling.
            mIconIv.setCacheOnDisK(false);
            mIconIv.setDefaultImage(0);
            mIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mNameTv = (TextView) itemView.findViewById(R.id.effect_pick_item_name_tv);
            mBottomColorArea = (TextView) itemView.findViewById(R.id.effect_bottom_color_area);
            mContentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            mLockIcon = (ImageView) itemView.findViewById(R.id.effect_item_lock_icon);
        }
    }

    public static class AdvHolder extends RecyclerView.ViewHolder {
        /**
         * The advert row reuses the effect row's icon and name ids and adds a label image; it has
         * no lock icon or bottom color area.
         */
        public final ImageView mLabelIv;
        public final ImageLoaderView mIconIv;
        public final TextView mNameTv;

        public AdvHolder(View itemView) {
            super(itemView);
            itemView.setHapticFeedbackEnabled(false);
            mLabelIv = (ImageView) itemView.findViewById(R.id.effect_pick_item_label_iv);
            mIconIv = (ImageLoaderView) itemView.findViewById(R.id.effect_pick_item_ilv);
            mIconIv.setCacheOnDisK(false);
            mIconIv.setDefaultImage(0);
            mIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mNameTv = (TextView) itemView.findViewById(R.id.effect_pick_item_name_tv);
        }
    }
}
