package us.renbenix.matrix.view.RecycleView;

import android.view.ViewGroup;

/**
 * One row type of a MyRecycleAdapter list. Each cell inflates its own view and binds its own data;
 * cells of one class share one view type.
 *
 * @param <T> the kind of data the cell shows
 */
public abstract class IRecycleCell<T> {

    public abstract int getViewType();

    public abstract MyViewHolder onCreateCellView(ViewGroup parent);

    public abstract void onBindViewHolder(MyViewHolder holder);
}
