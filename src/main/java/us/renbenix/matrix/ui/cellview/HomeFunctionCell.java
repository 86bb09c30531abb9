package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.album.AlbumManager;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.model.utils.BitmapUtil;
import us.renbenix.matrix.view.HomeFunctionItemView;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

/**
 * Recycler cell with the home entries: the list's first item is the camera entry, its second the
 * editor entry, which opens the album to pick the photo to edit. An item only decides the look of
 * its entry (icon and label); what the entry does follows from its place.
 */
public class HomeFunctionCell extends IRecycleCell<List<AdvItem>> {
    private final List<AdvItem> mListFunction;
    private final Activity mContext;

    public HomeFunctionCell(Activity activity, List<AdvItem> list) {
        super();
        mListFunction = list;
        mContext = activity;
    }

    @Override
    public int getViewType() {
        return RecycleType.TYPE_FUNCTION;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_function_cell, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder) {
        HomeFunctionItemView camera = (HomeFunctionItemView) holder.itemView.findViewById(R.id.home_function_camera);
        HomeFunctionItemView editor = (HomeFunctionItemView) holder.itemView.findViewById(R.id.home_function_editor);
        bindEntry(mContext, camera, mListFunction.get(0), true);
        bindEntry(mContext, editor, mListFunction.get(1), false);
    }

    /**
     * Shows the item in the entry and makes a tap open the camera (request 11) or the album
     * (request 13) for the activity. An item's icon is its imgDefault resource, or else its
     * downloaded image; its label is its content.
     */
    static void bindEntry(final Activity activity, HomeFunctionItemView view, final AdvItem item, final boolean camera) {
        if (item.imgDefault != 0) {
            view.setIconResource(item.imgDefault);
        } else {
            Bitmap bitmap = BitmapUtil.GetBitmapFromLocal(activity, item.downloadedIconPath);
            if (bitmap != null) {
                view.getImageView().setImageBitmap(bitmap);
            }
        }
        if (!TextUtils.isEmpty(item.content)) {
            view.setText(item.content);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configured items are reported as ad clicks; the built-in defaults have no guid.
                if (item.guid != null) {
                    MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_CLICK, item.advId, item.guid);
                }
                AlbumManager albumManager = new AlbumManager(activity);
                if (camera) {
                    albumManager.gotoSystemCamera();
                } else {
                    albumManager.gotoSystemAlbum();
                }
            }
        });
    }
}
