package us.renbenix.matrix.view.RecycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a cell's view; the cell finds its child views in itemView when binding.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
