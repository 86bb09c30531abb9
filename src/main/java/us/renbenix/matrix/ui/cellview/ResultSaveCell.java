package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.image.view.SaveInstanceProxy;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.otto.OttoBus;
import us.renbenix.matrix.model.otto.PhotoSaveFinishEvent;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

/**
 * First cell of the result screen: the saved picture with a note that reads "saving" while the
 * full-size photo is rendered and "saved" once OttoBus delivers PhotoSaveFinishEvent.
 */
public class ResultSaveCell extends IRecycleCell<String> {

    private final Activity mActivity;
    private final String mImgPath;
    private boolean mRendering;
    private boolean mSaved;
    private TextView mNoteView;

    /**
     * Starts the full-size render of the filter chosen in the edit screen's EffectPickView. With
     * no such view (or one already recycled), no filter chosen, or no picture (imgPath is null
     * when the edit screen could not read its input) there is nothing to render, and the cell
     * shows no note.
     */
    public ResultSaveCell(Activity activity, String imgPath) {
        super();
        mActivity = activity;
        mImgPath = imgPath;
        EffectPickView pickView = new SaveInstanceProxy(activity).getEffectPickView();
        if (imgPath != null && pickView != null && pickView.getDataProvider() != null && pickView.getSelectedPosition() >= 0) {
            mRendering = true;
            pickView.savePhotoInfo();
        }
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_RESULT_SAVE;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_result_save_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.result_save_image);
        imageView.setImageBitmap(BitmapUtils.scalePicture(mImgPath, mActivity.getResources().getDisplayMetrics().widthPixels, false));
        mNoteView = (TextView) holder.itemView.findViewById(R.id.result_save_note);
        showNote();
    }

    @Subscribe
    public void onPhotoSaveFinish(PhotoSaveFinishEvent event) {
        mSaved = true;
        OttoBus.getInstance().unregister(this);
        showNote();
    }

    private void showNote() {
        if (mNoteView != null) {
            mNoteView.setVisibility(mRendering ? View.VISIBLE : View.GONE);
            mNoteView.setText(mSaved ? R.string.result_save_done : R.string.result_save_saving);
        }
    }
}
