/*
 * Contract for building RecyclerView view holders by view type and optionally binding them;
 * EffectPickAdapter delegates creation to it.
 */
package us.renbenix.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * @param <VH> RecyclerView.ViewHolder类型
 *             <p/>
 *             IVHFactory
 */
public interface IVHFactory<VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(ViewGroup parent, int viewType);
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
