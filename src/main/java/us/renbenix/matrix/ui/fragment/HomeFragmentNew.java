/*
 * Builds a home screen as one vertical list: a header cell (banner, function items and a middle
 * item from the ad configuration) followed by one cell per feed entry, fetched page by page as
 * protobuf. On creation it shows feeds cached through SPUtils and then starts a fresh first-page
 * request. Each request runs on a new thread, and its response is serialized to bytes and handed
 * to the handler, which parses it, records the paging cursor and has-more flag, and merges the
 * feeds into the list. mListFeeds holds the raw feeds, and mListData holds the cells the adapter
 * draws, rebuilt from mListFeeds on refresh.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;

import us.renbenix.admobvista.MobVistaManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.common.networkpb.RxVolley;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;
import us.renbenix.matrix.model.network.PGNormalAndPbRequest;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.model.utils.storage.SPUtils;
import us.renbenix.matrix.ui.cellview.HomeFeedsCell;
import us.renbenix.matrix.ui.cellview.HomeHeaderCell;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyRecycleAdapter;

public class HomeFragmentNew extends Fragment implements View.OnClickListener{
    private View mRootView;
    private RecyclerView mRecyclerView;
    /**
     * Cells the adapter displays: a HomeHeaderCell at index 0, then one HomeFeedsCell per feed in
     * mListFeeds.
     */
    private List<IRecycleCell> mListData;
    private AdvItem mBannerData;
    private List<AdvItem> mListFunction;
    private List<ResponseOuterClass.Response.Data.Feed> mListFeeds;
    private MyRecycleAdapter myAdapter;
    /**
     * Has-more value from the last parsed response; zero stops the scroll listener from loading
     * pages, while pull-up load-more does not check it.
     */
    private int mHasMore;
    /**
     * Paging cursor taken from the response's sp field and sent back as the sp parameter on
     * next-page requests; it is skipped while null or empty.
     */
    private String mCurIndex;
    /**
     * Set when a request starts and cleared in onError or in the handler, so calls to getFeedsData
     * made in between are dropped.
     */
    private AtomicBoolean mRequesting;
    private MaterialRefreshLayout materialRefreshLayout;
    private AdvItem mMiddleCircleData;



    public static Fragment InstanceFragment(){
        return new HomeFragmentNew();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment, container, false);
        mListData = new ArrayList<>();
        mListFunction = new ArrayList<AdvItem>();
        mListFeeds = new ArrayList<>();
        mRequesting = new AtomicBoolean(false);
        // Fills mListData with a header built from still-null banner and middle data; myAdapter
        // does not exist yet, so nothing is notified.
        RefreshListData();
        initRecyclerView();
        setRecyclerViewAdapter();
        // Cached feeds appear first as a refresh, and the request on the next line replaces them
        // when its reply arrives.
        showCacheData();
        getFeedsData(true);
        // These two placement keys are the same ones getMiddleCircleData and getBannerData read
        // back.
        AdvFamilyManager.preLoad("87924f752153c5ba29d47cbb868f7ff7");
        AdvFamilyManager.preLoad("10b0f4d61c771f6c7611782883e3e12d");
        EditUnlockAdvManager.getInstance().getServerData();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdvConfigManager.getInstance().scheduleUpdate();
        // Banner, function and middle data are re-read on every resume, then
        // UpdateBannerAndFuncion swaps the header cell at index 0 and notifies the adapter.
        getBannerData();
        getFunctionData();
        getMiddleCircleData();
        UpdateBannerAndFuncion();
        // The app wall is preloaded only when the remote switch fpAppWallShow is on; it defaults
        // to off.
        if (AdvConfigManager.getInstance().GetOpenKey("fpAppWallShow", false)) {
            MobVistaManager.getInstance().preloadAppWall(1773);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setRecyclerViewAdapter() {
        myAdapter = new MyRecycleAdapter(getActivity(),mListData);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.home_fragment_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        materialRefreshLayout = (MaterialRefreshLayout)mRootView.findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(myMaterialRefreshListener);
        // The same layout manager is passed in so the listener can read its visible positions.
        addRecyclerScrollListener(mLayoutManager);
    }

    private void addRecyclerScrollListener(final LinearLayoutManager mLayoutManager) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops at the end of the list
                if(mLayoutManager.findFirstCompletelyVisibleItemPosition() >-1) {
                    // Example: with 11 cells (header plus ten feeds) getItemCount is 11, so the
                    // next page is requested once position 10 is fully visible and scrolling is
                    // idle, provided mHasMore is nonzero.
                    if (newState ==  RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastCompletelyVisibleItemPosition() >= mLayoutManager.getItemCount()-1) {
                        if(mHasMore != 0){
                            getFeedsData(false);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
    /**
     * Pull-down reloads page one and pull-up loads the next page, each after a one-second delay
     * posted on the refresh layout; getFeedsData still drops the call while a request is pending.
     */
    private MaterialRefreshListener myMaterialRefreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedsData(true);
                }
            }, 1000);
        }

        @Override
        public void onfinish() {

        }

        @Override
        public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedsData(false);
                }
            }, 1000);
        }
    };

    private void showCacheData() {
        // Reads the object that onNext stores under the same key; the cast happens inside the try,
        // so an object of another type is only printed.
        Object cache = SPUtils.readObject(getContext(),"home_feeds_bean");
        if(cache != null){
            try {
                ResponseOuterClass.Response cacheData = (ResponseOuterClass.Response)cache;
                if(cacheData.getData().getFeedsList().size() != 0){
                    addFeedDataToRecyclerList(true,cacheData.getData());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * bRefresh true asks for the first page without sp and later replaces the feed list; false
     * sends mCurIndex as sp and appends the results.
     */
    private  void getFeedsData(final boolean bRefresh) {
        if(!mRequesting.get()){
            mRequesting.set(true);
            PGNormalAndPbRequest.initNetworkeConfig();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        PGNormalAndPbRequest.Builder<ResponseOuterClass.Response> builder = new PGNormalAndPbRequest.Builder<>(ResponseOuterClass.Response.class);
                        builder.withDomain("http://feeds-api.example").withUriPath("/promotion/feeds");
                        // Each request asks for ten feeds.
                        builder.addParam("page", "index").addParam("limit", "10");
                        if(!bRefresh && !TextUtils.isEmpty(mCurIndex))
                            builder.addParam("sp",mCurIndex);

                        builder
                                .withMethod(Request.Method.POST)
                                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                .addHeader("Accept", "application/x-protobuf");

                        Observable<ResponseOuterClass.Response> requestObservable = RxVolley.createSync(builder.build());
                        requestObservable.subscribe(new Observer<ResponseOuterClass.Response>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Clearing the flag lets the next scroll or refresh retry, and
                                // finishRefresh stops the refresh indicator.
                                mRequesting.set(false);
                                materialRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onNext(ResponseOuterClass.Response response) {
                                // Hand the response to the UI thread as serialized bytes
                                ByteString bytes = response.toByteString();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("bRefresh",bRefresh);
                                bundle.putSerializable("data", bytes);
                                Message msg = Message.obtain();
                                msg.setData(bundle);
                                // The Handler was created with the looper of the thread that
                                // constructed this fragment, so handleMessage runs there and not
                                // on this worker thread.
                                handler.sendMessage(msg);
                                // Only the latest response is cached, so after a next-page load
                                // the cache holds that page, and showCacheData later shows it as a
                                // first page.
                                SPUtils.saveObject(getContext(),"home_feeds_bean",response);
                            }
                        });
                    }
                }
            }).start();
        }

    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Parses the bytes back into a Response, stores sp and has_more for the next page,
                // merges the feeds and stops the refresh indicator; any exception is printed and
                // the message dropped.
                ByteString answerByte = (ByteString)msg.getData().getSerializable("data");
                Boolean bRefresh = msg.getData().getBoolean("bRefresh");
                ResponseOuterClass.Response response = ResponseOuterClass.Response.parseFrom(answerByte);
                mRequesting.set( false);
                mCurIndex = response.getData().getSp();
                mHasMore = response.getData().getHasMore();
                addFeedDataToRecyclerList(bRefresh,response.getData());
                materialRefreshLayout.finishRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void addFeedDataToRecyclerList(boolean bRefresh,ResponseOuterClass.Response.Data data) {
        // An empty or missing feed list changes nothing, so an empty refresh leaves the old feeds
        // on screen.
        if(data == null || data.getFeedsList() == null || data.getFeedsCount() == 0){
            return;
        }
        if(bRefresh){
            mListFeeds.clear();
        }

        // On refresh the new feeds replace mListFeeds and RefreshListData rebuilds every cell
        // behind the header; otherwise each feed is appended to mListFeeds and as a new
        // HomeFeedsCell at the end of mListData.
        if(bRefresh){
            for(int i = 0; i < data.getFeedsCount(); i ++){
                mListFeeds.add(data.getFeedsList().get(i));
            }
            RefreshListData();
        }else{
            for(int i = 0; i < data.getFeedsCount(); i ++){
                mListFeeds.add(data.getFeedsList().get(i));
                HomeFeedsCell feedsView = new HomeFeedsCell(getActivity(),data.getFeedsList().get(i));
                mListData.add(feedsView);
                if(myAdapter != null){
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
        if(myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the banner for its placement key and, when one exists, logs a display event with its
     * ad id and guid.
     */
    private void getBannerData(){
        mBannerData = AdvConfigManager.getInstance().loadDownloadedImage("10b0f4d61c771f6c7611782883e3e12d");
        if(mBannerData != null){
            MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_DISPLAY,mBannerData.advId,mBannerData.guid);
        }
    }

    /**
     * Same pattern as getBannerData, but takes the item from getItemHightPrioritys for the other
     * preloaded key.
     */
    private void getMiddleCircleData(){
        mMiddleCircleData = AdvConfigManager.getInstance().getItemHightPrioritys("87924f752153c5ba29d47cbb868f7ff7");
        if(mMiddleCircleData != null){
            MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_DISPLAY,mMiddleCircleData.advId,mMiddleCircleData.guid);
        }
    }



    /**
     * Keeps a single header at index 0: an existing HomeHeaderCell there is removed before the new
     * one is inserted, so repeated resumes do not stack headers. isRefreshList false lets
     * RefreshListData hold the notify until its feed cells are in place.
     */
    private void UpdateBannerAndFuncion(Boolean isRefreshList)
    {
        if(mListData !=null)
        {
            // Replace any existing header cell at the top of the list
            if(mListData.size()!=0)
            {
                IRecycleCell cell0 = mListData.get(0);
                if(cell0 instanceof HomeHeaderCell) {
                    mListData.remove(0);
                }
            }
            HomeHeaderCell headerCell = new HomeHeaderCell(getContext(),mBannerData,mListFunction,mMiddleCircleData);
            mListData.add(0, headerCell);
            if(myAdapter != null && isRefreshList){
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    private void UpdateBannerAndFuncion()
    {
        UpdateBannerAndFuncion(true);
    }

    /**
     * Rebuilds mListFunction from the items of the function placement, keeping only those whose
     * downloaded image loads and whose guidType is 1 or 2.
     */
    private void getFunctionData() {
        mListFunction.clear();
        List<AdvItem> list = AdvConfigManager.getInstance().getItems("3ea68f3774c4a33359569eb03a065599");
        for(AdvItem Item:list)
        {
            AdvItem mSubChannelItem= AdvConfigManager.getInstance().loadDownloadedImage(Item);
            if(mSubChannelItem != null) {
                if(mSubChannelItem.guidType == 1) {
                    mListFunction.add(mSubChannelItem);
                }else if (mSubChannelItem.guidType == 2) {
                    mListFunction.add(mSubChannelItem);
                }
            }
        }
    }

    /**
     * Rebuilds mListData from scratch: header first, then one HomeFeedsCell per stored feed, so
     * ten feeds give eleven cells, followed by one notify if the adapter exists.
     */
    private void RefreshListData(){
        mListData.clear();
        UpdateBannerAndFuncion(false);
        for(int i = 0; i < mListFeeds.size() ; i ++){
            HomeFeedsCell feedsView = new HomeFeedsCell(getActivity(),mListFeeds.get(i));
            mListData.add(feedsView);
        }
        if(myAdapter != null){

            myAdapter.notifyDataSetChanged();
        }
    }

}
