/*
 * A result-list row whose tap calls the activity's gotoCamera with the tapped row view. The cell
 * keeps no state of its own, so binding only sets the cell itself as the row's click listener.
 */
package us.renbenix.matrix.ui.cellview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

/**
 * "Take another picture" entry of the result screen; it opens the camera like the header button.
 */
public class ResultTakePicCell extends IRecycleCell<Void> implements View.OnClickListener {

    /**
     * Typed as MatrixResultActivity rather than plain Activity because onClick needs its
     * gotoCamera method.
     */
    private final MatrixResultActivity mActivity;

    public ResultTakePicCell(MatrixResultActivity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_RESULT_TAKE_PIC;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params, so MyRecycleAdapter keeps them instead of setting its own full-width params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_result_take_pic_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mActivity.gotoCamera(v);
    }
}
