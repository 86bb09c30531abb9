/*
 * Recycler cell that shows a list of AdvItem as an auto-scrolling banner. onCreateCellView
 * inflates the banner layout and attaches a HomeBannerAdapter built from the cell's list.
 * onBindViewHolder reads that adapter back from the BannerView, pushes the same list into it
 * again, notifies it and restarts auto scrolling. Binding therefore depends on the view having
 * come from onCreateCellView.
 */
package us.renbenix.matrix.ui.cellview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.adapter.HomeBannerAdapter;
import us.renbenix.matrix.view.MyViewPager.BaseBannerAdapter;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

public class HomeBannerCell extends IRecycleCell<List<AdvItem>>  {
    private List<AdvItem> mListBanner;
    private Activity mContext ;
    public HomeBannerCell(Activity activity, List<AdvItem> list) {
        super();
        mListBanner = list;
        mContext =  activity;
    }
    @Override
    public int getViewType() {
        return RecycleType.TYPE_BANNER;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup viewGroup) {
        // Inflated with a null root, so the root's layout_ attributes from XML are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_banner_item, null);
        InitView(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder) {
        InitData(viewHolder.itemView);
    }

    private void InitView(View view){
        BannerView mPhotosContainer = (BannerView) view.findViewById(R.id.advertisement_container);
        // The gallery already exists after inflation, so this reaches it directly instead of
        // waiting for initViews.
        mPhotosContainer.setAutoScroll(true);
        HomeBannerAdapter adapter = new HomeBannerAdapter(mContext,mListBanner);
        mPhotosContainer.setAdapter(adapter);
    }

    private void InitData(View view){
        BannerView mPhotosContainer = (BannerView) view.findViewById(R.id.advertisement_container);
        BaseBannerAdapter adapter = mPhotosContainer.getAdapter();
        // This is the same list reference given at creation; the notify makes the pager re-read
        // its count.
        adapter.SetListData(mListBanner);
        adapter.notifyDataSetChanged();
        // Auto scroll is re-enabled and restarted on every bind, so a recycled view resumes
        // scrolling.
        mPhotosContainer.getGallery().setAutoScroll(true);
        mPhotosContainer.getGallery().startAutoScroll();
    }

    private void StartAnimation(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view,"scaleY",-1.0f);
        animator2.setDuration(1000);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view,"scaleY",0f);
        animator1.setDuration(2000);
        animatorSet.play(animator1).before(animator2);
        animatorSet.start();
    }
}
