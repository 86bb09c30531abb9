/*
 * Contract for one RecyclerView row in the effect picker: stable id, view type, binding, and
 * selection state with its visual refresh.
 */
package us.renbenix.image.entity;

import android.support.v7.widget.RecyclerView;

public interface IEffectItem<VH extends RecyclerView.ViewHolder> {
    long getItemId();
    int getItemViewType();
    void onBindViewHolder(VH holder, int position);
    void changeSelectStatus();

    void setSelected(boolean isSelected);
    boolean isSelected();
}
