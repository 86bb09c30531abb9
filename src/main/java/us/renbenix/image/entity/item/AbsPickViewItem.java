/*
 * Base for picker rows that keeps state shared by subclasses: a fixed id, selection flag, owning
 * pick view, optional context and last bound position; identity rests on class plus id.
 */
package us.renbenix.image.entity.item;

import android.content.Context;

import us.renbenix.image.entity.IEffectItem;
import us.renbenix.image.view.EffectPickView;

public abstract class AbsPickViewItem implements IEffectItem {

    private final long mItemId;
    /**
     * Stays null until setContext is called; subclasses that read resources through getContext
     * need it set first.
     */
    private Context mContext = null;
    private boolean mIsSelected = false;
    private EffectPickView mPickView;

    /**
     * Set by subclasses while binding, so it holds the adapter position of the last bind.
     */
    private int position;

    public AbsPickViewItem(long id, EffectPickView pickView) {
        this.mItemId = id;
        this.mPickView = pickView;
    }

    @Override
    public long getItemId() {
        return this.mItemId;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    public EffectPickView getPickView() {
        return mPickView;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass() == this.getClass()) {
            AbsPickViewItem item = (AbsPickViewItem) o;
            if (item.getItemId() == mItemId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its halves, e.g. id 0x100000002 gives 1 ^ 2 =
        // 3.
        return (int) (mItemId ^ (mItemId >>> 32));
    }

}
