/*
 * Effect row in the picker: binds an EffectInfo's title, a thumbnail and a lock icon into an
 * EffectHolder, moves selection to its position on click and animates its selected state. The
 * thumbnail comes from the pick view presenter's cache, or else from scaling the pick view's input
 * image. IapProductManager decides per position whether the row is locked, and the result is kept
 * for getIslocked.
 */
package us.renbenix.image.entity.item;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.image.adapter.EffectPickVHFactory;
import us.renbenix.image.entity.EffectInfo;
import us.renbenix.image.entity.IEffectItemListener;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.iap.IapProductManager;
import us.renbenix.matrix.model.utils.DisplayUtil;

public class EffectItem extends AbsPickViewItem {

    private EffectClickListener mItemClickListener;
    private EffectPickVHFactory.EffectHolder mEffectHolder;
    private EffectInfo mEffectInfo;
    private Boolean isSupportIap;

    /**
     * Length limit passed to BitmapUtils.scalePicture for the fallback thumbnail.
     */
    private int mMaxLength = 500;
    private Boolean mIsLocked = false;

    public EffectItem(long id, EffectPickView pickView) {
        super(id, pickView);
    }

    public EffectInfo getEffectInfo() {
        return mEffectInfo;
    }

    public void setEffectInfo(EffectInfo effectInfo) {
        this.mEffectInfo = effectInfo;
    }

    public void setOnClickListener(EffectClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        this.setPosition(position);
        this.mEffectHolder = (EffectPickVHFactory.EffectHolder) holder;

        // Requires setEffectInfo before binding, since the title is read straight from it.
        mEffectHolder.mNameTv.setText(mEffectInfo.title);
        //注册点击事件
        setListener(mEffectHolder, position);

        //加载图像
        Bitmap thumbBmp = getPickView().getPresenter().getEffectThumbBmp(position);
        // The fallback scales the input image on each bind that finds no cached thumbnail; if that
        // also yields null, the view keeps whatever bitmap it showed before.
        if (thumbBmp != null) {
            mEffectHolder.mIconIv.setImageBitmap(thumbBmp);
        } else {
            Bitmap thumb_bmp = BitmapUtils.scalePicture(this.getPickView().getInputPath(), mMaxLength, true);
            if (thumb_bmp != null) {
                mEffectHolder.mIconIv.setImageBitmap(thumb_bmp);
            }
        }
        // Locking depends on the adapter position, not on the effect, so the row at a given index
        // is locked whatever effect it shows.
        if (!IapProductManager.isFree(position)) {
            mEffectHolder.mLockIcon.setVisibility(View.VISIBLE);
            mIsLocked = true;
        } else {
            mEffectHolder.mLockIcon.setVisibility(View.GONE);
            mIsLocked = false;
        }
    }

    private void setListener(final EffectPickVHFactory.EffectHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick view is told of the selection first, then the listener gets this item;
                // position is the one captured at bind time.
                getPickView().selectPosition(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(EffectItem.this);
                }
            }
        });
    }

    @Override
    public int getItemViewType() {
        return EffectPickVHFactory.TYPE_ITEM_EFFECT;
    }

    @Override
    public void changeSelectStatus() {
        // Reads only the flag set through setSelected and animates the holder from the last bind.
        if (isSelected()) {
            startSelectAnimation();
        } else {
            startUnSelectAnimation();
        }
    }

    private void startSelectAnimation() {
        // Before the first bind there is no holder, so nothing happens.
        if (mEffectHolder != null) {
            // Raises the content by 10 dp over 150 ms, e.g. 30 px at 3x density, then shows the
            // highlight color and bottom bar; getContext must be set for the color lookup.
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mEffectHolder.mContentLayout,
                    "y", 0, DisplayUtil.dpToPx(MyApplication.getAppContext(), -10));
            moveAnim.setDuration(150).start();

            mEffectHolder.mNameTv.setBackgroundColor(getContext().getResources().getColor(R.color.color_a900ff));
            mEffectHolder.mBottomColorArea.setVisibility(View.VISIBLE);
        }
    }

    private void startUnSelectAnimation() {
        if (mEffectHolder != null) {
            // Reverses the select animation from -10 dp back to 0 and restores the plain name
            // background.
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mEffectHolder.mContentLayout,
                    "y", DisplayUtil.dpToPx(MyApplication.getAppContext(), -10), 0);
            moveAnim.setDuration(150).start();

            mEffectHolder.mNameTv.setBackgroundColor(getContext().getResources().getColor(R.color.color_282842));
            mEffectHolder.mBottomColorArea.setVisibility(View.GONE);
        }
    }

    public Boolean getIslocked() {
        return mIsLocked;
    }

    public interface EffectClickListener extends IEffectItemListener { }
}
