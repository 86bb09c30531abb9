/*
 * A result-list row bound to one CheckVersionBean. Binding only sets the cell as the row's click
 * listener. A tap passes the bean's jumpUrl to a new InteractionFactoryImpl and runs the
 * interaction it creates at once.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

/**
 * Update notice of the result screen, shown when checkVersion offers a jumpUrl; a tap opens that
 * URL (an .apk link is downloaded and installed).
 */
public class ResultUpdateCell extends IRecycleCell<CheckVersionBean> implements View.OnClickListener {

    private final Activity mActivity;
    /**
     * Read only on tap, so jumpUrl is taken as it is at that moment, not when the cell is built.
     */
    private final CheckVersionBean mData;

    public ResultUpdateCell(Activity activity, CheckVersionBean data) {
        super();
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_RESULT_UPDATE;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_result_update_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The false fills the slot where HomeHeaderCell passes an item's forceInnerBrowser, so
        // this URL is never forced into the inner browser. A new factory is made for each tap.
        new InteractionFactoryImpl(mActivity).create(mData.jumpUrl, false).onClick();
    }
}
