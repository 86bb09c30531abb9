/*
 * Recycler cell that shows one feed as a photo pager swiped by hand, plus an install button. Each
 * bind builds a fresh HomeFeedAdapter for the feed and sets it on the BannerView, labels the
 * button with the feed's download text, then pushes the photo list into that adapter again with
 * auto scroll kept off. The cell is its own click listener: tapping the button opens the feed's
 * click URL through InteractionFactoryImpl.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.ui.adapter.HomeFeedAdapter;
import us.renbenix.matrix.view.MyViewPager.BaseBannerAdapter;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyViewHolder;
import us.renbenix.matrix.view.RecycleView.RecycleType;

public class HomeFeedsCell extends IRecycleCell<List<AdvItem>> implements View.OnClickListener{
    /**
     * The cell's only data source: the photos, the button text and the click URL all come from it.
     */
    private ResponseOuterClass.Response.Data.Feed mFeed;
    private Activity mContext ;
    public HomeFeedsCell(Activity activity, ResponseOuterClass.Response.Data.Feed feed) {
        super();
        if(mFeed != null)
            mFeed = null;
        mFeed = feed;
        mContext =  activity;
    }
    @Override
    public int getViewType() {
        return RecycleType.TYPE_HOME_FEEDS;
    }

    @Override
    public MyViewHolder onCreateCellView(ViewGroup viewGroup) {
        // Only inflates the layout; unlike the banner cell, the adapter is attached at bind time.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_fragment_feed, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // A new adapter on every bind, so setAdapter restarts at page realCount*10000, which maps
        // to the first photo, even in a recycled view.
        InitView(itemView);
        TextView mFeedButton = (TextView) itemView.findViewById(R.id.home_fragment_item_btn_install);
        mFeedButton.setText(mFeed.getDownload().getText());
        // The listener is this cell, so a click acts on the feed of whichever cell bound the view
        // last.
        mFeedButton.setOnClickListener(this);
        RefreshData(itemView);
    }

    private void InitView(View view){
        BannerView mFeedContainer = (BannerView) view.findViewById(R.id.feed_container);
        mFeedContainer.setAutoScroll(false);
        HomeFeedAdapter adapter = new HomeFeedAdapter(mContext,mFeed);
        mFeedContainer.setAdapter(adapter);
    }

    private void RefreshData(View view){
        BannerView mFeedContainer = (BannerView) view.findViewById(R.id.feed_container);
        BaseBannerAdapter adapter = mFeedContainer.getAdapter();
        // The adapter built in InitView already holds this list; the notify refreshes the page
        // count.
        adapter.SetListData(mFeed.getPhotoListList());
        adapter.notifyDataSetChanged();
        mFeedContainer.getGallery().setAutoScroll(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_fragment_item_btn_install:
            {
                // This is the feed's own click effect, not the download block's one that a tap on
                // a photo uses.
                String installUrl = mFeed.getClickEffect().getClickUrl();
                // With an empty URL the click does nothing.
                if (!TextUtils.isEmpty(installUrl)) {
                    InteractionFactoryImpl factory = new InteractionFactoryImpl(mContext);
                    WrappedInteraction wrappedInteraction = factory.create(installUrl, false);
                    wrappedInteraction.onClick();
                }
            }
            break;
            default:
                break;
        }
    }
}
