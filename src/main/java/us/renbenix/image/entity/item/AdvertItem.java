/*
 * Advert row in the effect picker: it holds advert display data set through setters, binds it into
 * an AdvHolder, reports clicks to an AdvClickListener and loads its icon from a local file.
 * onBindViewHolder stores the holder and changeSelectStatus reads it, so binding must come first.
 * The label shows whether the advert is new, not whether it is selected.
 */
package us.renbenix.image.entity.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import us.renbenix.image.adapter.EffectPickVHFactory;
import us.renbenix.image.entity.IEffectItemListener;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;

public class AdvertItem extends AbsPickViewItem {

    private String mIconUrl; //广告图标本地地址
    private String mTitle; //标题
    private boolean mIsNew; //是否是最新
    private String mClickUrl; //点击链接地址
    private boolean mForceInnerBrowser; //是否强制内置浏览器打开

    private EffectPickVHFactory.AdvHolder mAdvHolder;
    private AdvClickListener mItemClickListener;

    public AdvertItem(long id, EffectPickView pickView) {
        super(id, pickView);
    }

    public void setItemClickListener(AdvClickListener listener) {
        this.mItemClickListener = listener;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean isNew) {
        this.mIsNew = isNew;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.mClickUrl = clickUrl;
    }

    public boolean getForceInnerBrowser() {
        return mForceInnerBrowser;
    }

    public void setForceInnerBrowser(boolean forceInnerBrowser) {
        this.mForceInnerBrowser = forceInnerBrowser;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.setPosition(position);
        // The cast requires the adapter to create this holder type for TYPE_ITEM_ADV rows; the
        // holder is kept for later label updates.
        this.mAdvHolder = (EffectPickVHFactory.AdvHolder) holder;
        setListener(mAdvHolder, position);
        mAdvHolder.mNameTv.setText(mTitle);
        // Without an icon path the image view gets a gray background; a path that fails to load
        // sets a null bitmap.
        if (TextUtils.isEmpty(mIconUrl)) {
            mAdvHolder.mIconIv.setBackgroundColor(Color.GRAY);
        } else {
            mAdvHolder.mIconIv.setImageBitmap(getLoacalBitmap(mIconUrl));
        }

        //更换标签控件
        changeSelectStatus();
    }

    private void setListener(EffectPickVHFactory.AdvHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled view reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(AdvertItem.this);
                }
            }
        });
    }

    @Override
    public int getItemViewType() {
        return EffectPickVHFactory.TYPE_ITEM_ADV;
    }

    @Override
    public void changeSelectStatus() {
        // Selection state is not consulted; only the new flag picks the label drawable.
        if (isNew()) {
            mAdvHolder.mLabelIv.setBackgroundResource(R.drawable.label_new);
        } else {
            mAdvHolder.mLabelIv.setBackgroundResource(R.drawable.label_adv);
        }
    }

    /**
     * 根据本地路径加载图片
     */
    public static Bitmap getLoacalBitmap(String filePath) {
        // Returns null for an empty path or a missing file before any decoding.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath); // 指定sd卡图片路径
        if (!file.exists()) {
            return null;
        }

        // Decodes at full size with 4 bytes per pixel; BitmapFactory returns null rather than
        // throwing for a file it cannot decode, and that null is returned as is.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1; //不缩小
        options.inJustDecodeBounds = false;
        options.inDither = false; //图片抖动
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        boolean hasRetried = false;

        while (true) {
            try {
                // An exception or running out of memory in the first attempt switches to RGB_565
                // for a second attempt. A failure of that attempt returns null.
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception | OutOfMemoryError e) {
                if (hasRetried) {
                    return null;
                }
                hasRetried = true;
                // RGB_565 uses 2 bytes per pixel, so a 4000x3000 image needs about 24 MB instead
                // of 48 MB.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                continue;
            }

            return bitmap;
        }
    }

    /**
     * Adds nothing to IEffectItemListener; it gives advert clicks their own listener type.
     */
    public interface AdvClickListener extends IEffectItemListener { }
}
