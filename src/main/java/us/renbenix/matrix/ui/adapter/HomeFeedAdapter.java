/*
 * Pages the photos of one feed through a banner pager. Each page shows a photo with its sender,
 * its like and comment counts, and a subtitle built from the feed. getCount reports
 * Integer.MAX_VALUE when there is more than one photo, and calIndex folds every virtual page
 * position back onto the real list, so instantiateItem, getItem and the hosting BannerView all
 * agree on which photo a page shows. initView inflates, fills and adds each page to the container,
 * and destroyItem removes it again. Tapping any photo opens the feed's download click URL, which
 * every page shares.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.PhotoItemBean;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.model.utils.storage.StoryManager;
import us.renbenix.matrix.ui.cellview.BannerView;
import us.renbenix.matrix.view.MyViewPager.BaseBannerAdapter;

public class HomeFeedAdapter extends BaseBannerAdapter<PhotoItemBean>  {

    private ViewPager mViewPager;
    private Activity mContext;
    /**
     * Supplies the data that is the same on every page: the subtitle, the download count and the
     * click URL.
     */
    private ResponseOuterClass.Response.Data.Feed mFeedData;
    /**
     * The photos being paged; it starts as the feed's photo list and SetListData replaces it.
     */
    private List<ResponseOuterClass.Response.Data.Feed.Photo> mListData ;

    public HomeFeedAdapter(Activity context,ResponseOuterClass.Response.Data.Feed feed) {
        super();
        mContext = context;
        if(mFeedData != null)
            mFeedData = null;
        if(mListData != null)
            mListData.clear();
        mFeedData = feed;
        mListData =  mFeedData.getPhotoListList();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the inflated views themselves (see isViewFromObject), so destroying one only
        // detaches it from the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (mListData.size() >= 1 || (position >= mListData.size()) ) {
            // With 3 photos, the starting page 30000 that BannerView selects folds to index 0.
            int pos = calIndex(position);
            if (pos < mListData.size()) {
                ResponseOuterClass.Response.Data.Feed.Photo info = mListData.get(pos);
                // initView adds the view to the container itself, so the pager gets back a view
                // that is already attached.
                view = initView(container, pos, info);
            }

        }
        return view;
    }

    @NonNull
    private View initView(ViewGroup container, int pos, ResponseOuterClass.Response.Data.Feed.Photo info) {
        // Inflated without a parent; the layout params are applied when the view is added at the
        // end of this method.
        View mFeedItem = LayoutInflater.from(mContext).inflate(R.layout.home_fragment_feed_item, null);
        TextView mSubTitle = (TextView) mFeedItem.findViewById(R.id.home_fragment_item_subtitle);
        TextView mSubTitlePre = (TextView) mFeedItem.findViewById(R.id.home_fragment_item_subtitle_pre);
        ImageLoaderView mIv = (ImageLoaderView) mFeedItem.findViewById(R.id.home_fragment_item_iv);
        ImageLoaderView mHeadIcon = (ImageLoaderView) mFeedItem.findViewById(R.id.home_fragment_item_headicon);
        TextView mName = (TextView) mFeedItem.findViewById(R.id.home_fragment_item_name);
        ImageLoaderView praiseIcon = (ImageLoaderView) mFeedItem.findViewById(R.id.home_fragment_item_praise_icon);
        TextView mPraiseNum = (TextView) mFeedItem.findViewById(R.id.home_fragment_item_praisenum);
        ImageLoaderView msgIcon = (ImageLoaderView) mFeedItem.findViewById(R.id.home_fragment_item_msg_icon);
        TextView mMsgNum = (TextView) mFeedItem.findViewById(R.id.home_fragment_item_msgnum);

        parseSubtitle(mFeedData.getSubtitle(),mSubTitlePre,mSubTitle);
        // The placeholder stays visible until the image from the URL has loaded.
        mIv.setImageBitmap(getDefaultBitmap());
        mIv.setImageUrl(info.getUrl());
        // Every page shares one listener that reads only feed-level data, so a tap on any photo
        // has the same effect.
        mIv.setOnClickListener(mOnClickListener);

        ResponseOuterClass.Response.Data.Feed.Photo.User userInfo = info.getSender();
        // Without a sender, the avatar and name keep their layout defaults.
        if(userInfo != null) {
            mHeadIcon.displayCircle();
            mHeadIcon.setImageUrl(userInfo.getAvatar());
            mName.setText(userInfo.getNickname());
        }

        int likeCount = 0;
        if(!TextUtils.isEmpty(info.getLike().getText())){
            // Integer.valueOf throws NumberFormatException when the text is not a plain integer.
            likeCount = Integer.valueOf(info.getLike().getText());
        }
        if(likeCount <=999) {
            mPraiseNum.setText(String.valueOf(info.getLikeUserListCount()));
        }else{
            // Large counts are truncated, not rounded: 1,500 shows "1k" and 2,750,000 shows "2m".
            if(likeCount>=1000000){
                mPraiseNum.setText(String.valueOf(likeCount/1000000) +"m");
            }else
                mPraiseNum.setText(String.valueOf(likeCount/1000)+"k");
        }
        mMsgNum.setTextColor(StoryManager.getStoryManager().GetThemeColor(mContext));
        int commentCount = 0;
        if(!TextUtils.isEmpty(info.getComment().getText())){
            commentCount = Integer.valueOf(info.getComment().getText());
        }
        if(commentCount <=999) {
            // Small counts show the raw text, so an empty value leaves the view empty.
            mMsgNum.setText(info.getComment().getText());
        }else{
            if(Integer.valueOf(info.getComment().getText())>=1000000){
                mMsgNum.setText(String.valueOf(commentCount/1000000) +"m");
            }else
                mMsgNum.setText(String.valueOf(commentCount/1000)+"k");
        }

        // The tag holds the real list index, not the virtual pager position.
        mFeedItem.setTag(pos);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500); //设置宽高
        container.addView(mFeedItem,lp);
        return mFeedItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key object, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // More than one photo gives the pager an effectively endless range to swipe; a single
        // photo gives one page with no wrap-around.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public int getAutoScrollTime(int position) {
        return 0;
    }

    public ResponseOuterClass.Response.Data.Feed.Photo getItem(int position) {
        int pos = calIndex(position);
        // Returns null when the folded index is out of range, for example after SetListData
        // shrinks the list.
        return pos >= mListData.size() ? null : mListData.get(pos);
    }

    @Override
    public void setPager(ViewPager pager) {
        mViewPager = pager;
    }

    @Override
    public  int getRealCount(){
        return  mListData.size() > 0 ? mListData.size() :0;
    }

    // Maps a virtual pager position onto an index of the real list.
    @Override
    public int calIndex(int position) {
        int size = getRealCount();
        int middle = getRealCount()*BannerView.START_PAGE_MULTIPLIER;
        // Positions already in 0..size-1 pass through unchanged; any other position is measured
        // from the middle page size*START_PAGE_MULTIPLIER. With size 3, 30004 gives
        // (30004-30000)%3 = 1.
        if (position >= size || position < 0) {
            if (position >= middle) {
                position = (position - middle) % size;
            } else {
                // Below the middle the distance is subtracted from size: 29998 gives (3 - 2%3)%3 =
                // 1. The outer % size turns 29997 into (3 - 0)%3 = 0 instead of 3.
                position = (size - (middle - position) % size) % size;
            }
        }
        return position;
    }

    @Override
    public int getListCount() {
        // Returns the virtual count, so BannerView's getListCount() > 0 check passes whenever
        // there is at least one photo.
        return getCount();
    }

    @Override
    public void SetListData(List data) {
        // Stores the given list reference; the caller must call notifyDataSetChanged so the pager
        // picks up the new count.
        mListData = data;
    }

    private void parseSubtitle(String srcText, TextView tvPre, TextView TvContent) {

        // A null or empty subtitle leaves both views untouched.
        if(!TextUtils.isEmpty(srcText)){

            // Only the first '}' splits the text; what follows it becomes the visible subtitle,
            // and the brace and everything before it are dropped.
            int pos = srcText.indexOf('}');
            if(pos<0){
                TvContent.setText(srcText);
                tvPre.setVisibility(View.GONE);
            }
            else{
                String baseStr = srcText.substring(pos+1);
                TvContent.setText(baseStr);

                if(mFeedData!=null&&mFeedData.getDownloadNum()!=null) {
                    tvPre.setTextColor(StoryManager.getStoryManager().GetThemeColor(mContext));
                    // Uses the same abbreviation as the like count: 12,345 shows "12k".
                    int downloadTimes = Integer.parseInt(mFeedData.getDownloadNum().getText());
                    if(downloadTimes >999) {
                        if(downloadTimes>=1000000){
                            tvPre.setText(downloadTimes / 1000000 + "m");
                        }else
                            tvPre.setText(downloadTimes/1000+"k");
                    } else {
                        tvPre.setText(mFeedData.getDownloadNum().getText());
                    }
                    tvPre.setVisibility(View.VISIBLE);
                }
                else{
                    // When the feed has no download count, the full text, brace part included, is
                    // shown and the prefix is hidden.
                    TvContent.setText(srcText);
                    tvPre.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; only the photo image registers this listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.home_fragment_item_iv:
                {
                    // The URL comes from the feed's download block, not from the tapped photo.
                    String installUrl = mFeedData.getDownload().getClickEffect().getClickUrl();
                    if (!TextUtils.isEmpty(installUrl)) {
                        InteractionFactoryImpl factory = new InteractionFactoryImpl(mContext);
                        WrappedInteraction wrappedInterac = factory.create(mFeedData.getDownload().getClickEffect().getClickUrl(), false);

                        wrappedInterac.onClick();
                    }

                }
                break;
                default:
                    break;
            }
        }
    };

    private Bitmap mbitmapDefault;
    /**
     * Builds one 500x200 solid-colour bitmap on first use, then returns the same instance for
     * every page of this adapter.
     */
    Bitmap getDefaultBitmap(){

        if(mbitmapDefault == null) {
            ColorDrawable drawable = new ColorDrawable( Color.parseColor("#acd5ff"));
            mbitmapDefault = Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mbitmapDefault);
            drawable.setBounds(0, 0, 500, 200);
            drawable.draw(canvas);
        }
        return  mbitmapDefault;

    }
}
