package us.renbenix.matrix.view.RecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of cells. The list is the caller's own: it changes the list
 * and then calls notifyDataSetChanged. A holder of a view type is created by the first cell of
 * that type, and each position is bound by its own cell. The context is not kept: cells inflate
 * from their parent.
 */
public class MyRecycleAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private final List<IRecycleCell> mCells;

    public MyRecycleAdapter(Context context, List<IRecycleCell> cells) {
        mCells = cells;
    }

    @Override
    public int getItemViewType(int position) {
        return mCells.get(position).getViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (IRecycleCell cell : mCells) {
            if (cell.getViewType() == viewType) {
                MyViewHolder holder = cell.onCreateCellView(parent);
                // Cells inflate without a parent, so their rows get the list's full width here.
                if (holder.itemView.getLayoutParams() == null) {
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return holder;
            }
        }
        throw new IllegalStateException("no cell of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        mCells.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mCells.size();
    }
}
