/*
 * Shows a vertically scrolling home feed built from a banner cell, a function cell and one cell
 * per feed item, all held in mListData, the list the adapter is built over. Banner and function
 * items come from AdvConfigManager, with built-in fallbacks when none load. Feed pages are fetched
 * by a POST on a worker thread, handed to the handler as protobuf bytes, and merged into the list
 * on the handler's thread. A refresh replaces the feeds and rebuilds every cell, while a load-more
 * appends cells and sends the cursor mCurIndex. mRequesting holds off a second fetch while one is
 * pending, and each successful response is cached so showCacheData can draw it on the next start.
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

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.networkpb.RxVolley;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response;
import us.renbenix.matrix.model.network.PGNormalAndPbRequest;
import us.renbenix.matrix.model.utils.storage.SPUtils;
import us.renbenix.matrix.ui.cellview.HomeBannerCell;
import us.renbenix.matrix.ui.cellview.HomeFeedsCell;
import us.renbenix.matrix.ui.cellview.HomeFunctionCell;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyRecycleAdapter;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private List<AdvItem> mListBanner;
    private List<AdvItem> mListFunction;
    private List<ResponseOuterClass.Response.Data.Feed> mListFeeds;
    /**
     * Cells in display order: banner, function, then feeds. The adapter is built over this list,
     * so each change is followed by notifyDataSetChanged.
     */
    private List<IRecycleCell> mListData;
    private RecyclerView mRecyclerView;
    private MyRecycleAdapter myAdapter;
    private View mRootView;
    /**
     * Paging cursor taken from the sp field of the latest response. It is sent as the sp parameter
     * only on load-more requests.
     */
    private String mCurIndex;
    /**
     * hasMore from the latest response. The scroll listener loads another page only while this is
     * non-zero.
     */
    private int mHasMore;
    /**
     * Set before a fetch starts and cleared by the handler or by onError. While it is set,
     * getFeedsData returns at once.
     */
    private AtomicBoolean mRequesting;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Created with no Looper argument, so it runs messages on the thread that constructs the
     * fragment. getFeedsData's worker posts here so that list and view changes happen on that
     * thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                ByteString byteString = (ByteString) msg.getData().getSerializable("data");
                Boolean bRefresh = msg.getData().getBoolean("bRefresh");
                // The response arrives as serialized bytes in the Bundle and is rebuilt here with
                // parseFrom.
                Response rspHome = Response.parseFrom(byteString);
                // 上一次刷新请求完成
                mRequesting.set(false);
                //不刷新,更新curindex
                mCurIndex = rspHome.getData().getSp();
                mHasMore = rspHome.getData().getHasMore();
                addFeedDataToRecyclerList(bRefresh, rspHome.getData());
                materialRefreshLayout.finishRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    public static Fragment InstanceFragment() {
        return new HomeFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment, container, false);
        // The lists and the flag must exist before the loaders below, since getBannerData and
        // getFunctionData clear and fill them.
        mListData = new ArrayList<>();
        mListFunction = new ArrayList<>();
        mListFeeds = new ArrayList<>();
        mListBanner = new ArrayList<>();
        mRequesting = new AtomicBoolean(false);
        getBannerData();// 配置数据
        getFunctionData();// 配置数据
        // Runs before the adapter exists, so it only fills mListData with the banner and function
        // cells and skips the notify.
        RefreshListData();
        initRecyclerView();
        setRecyclerViewAdapter();
        // Cached feeds are shown first. The refresh that follows replaces them once its response
        // reaches the handler.
        showCacheData();
        getFeedsData(true);
        return mRootView;
    }

    private void setRecyclerViewAdapter() {
        myAdapter = new MyRecycleAdapter(getActivity(),mListData);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.home_fragment_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //init Refresh control
        materialRefreshLayout  = (MaterialRefreshLayout)mRootView.findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(myMaterialRefreshListener);
        addRecyclerScrollListener(mLayoutManager);
    }

    /**
     * Pull-to-refresh and pull-up load-more both wait 1000 ms and then fetch. The finishRefresh
     * that ends the spinner comes from the handler or from onError.
     */
    private MaterialRefreshListener myMaterialRefreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedsData(true              );
                }
            }, 1000);
        }
        @Override
        public void onfinish() {
        }
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedsData(false);
                }
            }, 1000);
        }
    };

    private void addRecyclerScrollListener(final LinearLayoutManager mLayoutManager) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int pastVisibleItems = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
                // Load-more fires when scrolling stops with the final item fully visible. For
                // example, with 12 items a last completely visible index of 11 is at least 11, so
                // it fires. A first-position value of -1 means no item is fully on screen, and
                // that case is skipped.
                if (pastVisibleItems > -1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            &&
                            lastVisibleItem >= mLayoutManager.getItemCount() - 1
                            )
                    {
                        // A hasMore of 0 in the last response stops further page loads from
                        // scrolling.
                        if (mHasMore != 0)
                        {
                            getFeedsData(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the config lists, which keep only items whose images load, then swaps fresh
        // cells into positions 0 and 1.
        getBannerData();
        getFunctionData();
        UpdateBannerAndFuncion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    private void showCacheData(){
        // Reads the response that getFeedsData's onNext saves under the same key. A stored object
        // of another type fails the cast and is only logged.
        Object object = SPUtils.readObject(getContext(), "home_feeds_bean");
        if (object != null){
            try {
                Response responseProto = (Response)object;
                // An empty cached page is ignored, so the banner and function cells stay as built.
                if(responseProto.getData().getFeedsList().size() != 0 ) {
                    addFeedDataToRecyclerList(true, responseProto.getData());
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void getFeedsData(final boolean bRefresh) {
        // Only one fetch runs at a time. A refresh or load-more requested while one is pending is
        // dropped, not queued.
        if (mRequesting.get()){
            return;
        }
        mRequesting.set(true);
        PGNormalAndPbRequest.initNetworkeConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock is the Runnable created for this call, so separate fetches never
                // contend for it. Overlap is held off by mRequesting instead.
                synchronized (this){
                    PGNormalAndPbRequest.Builder<Response> builder =
                            new PGNormalAndPbRequest.Builder<>(Response.class);
                    builder.withDomain("http://api.example").withUriPath("/promotion/feeds");
                    builder.addParam("page","index").addParam("limit","10");
                    // A refresh omits sp so the first page comes back. A load-more sends the
                    // stored cursor, or none if no response has set it yet.
                    if (!bRefresh) {
                        if (!TextUtils.isEmpty(mCurIndex)) {
                            builder.addParam("sp", mCurIndex);
                        }
                    }
                    builder.withMethod(Request.Method.POST)
                            .addHeader("Content-Type","application/x-www-form-urlencoded")
                            .addHeader("Accept","application/x-protobuf");
                    Observable<Response> requestObservable = RxVolley.createSync(builder.build());
                    requestObservable.subscribe(new Observer<Response>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag on failure lets the next pull or scroll try again.
                            mRequesting.set(false);
                            materialRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onNext(Response response) {
                            // Only the bytes and the refresh mode cross to the handler in the
                            // Bundle.
                            ByteString bytes = response.toByteString();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("bRefresh", bRefresh);
                            bundle.putSerializable("data",bytes);
                            Message message = Message.obtain();
                            message.setData(bundle);
                            handler.sendMessage(message);
                            // The same response is saved so showCacheData can draw it on the next
                            // start.
                            SPUtils.saveObject(getContext(), "home_feeds_bean", response);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Does nothing when the page has no feeds, even on a refresh, so the current list stays on
     * screen.
     */
    private void addFeedDataToRecyclerList(boolean bRefresh,Response.Data data) {
        if (data != null) {
            if (data.getFeedsList() != null) {
                if (data.getFeedsCount() != 0) {
                    // On a refresh, the feed list is replaced and RefreshListData rebuilds every
                    // cell, which also restores the banner and function cells. On a load-more,
                    // cells for the new feeds are appended to the end of mListData without a
                    // rebuild.
                    if (bRefresh) {
                        mListFeeds.clear();
                    }
                    if (bRefresh) {
                        for (int i = 0; i < data.getFeedsCount(); ++i) {
                            mListFeeds.add(data.getFeedsList().get(i));
                        }
                        RefreshListData();
                    } else {
                        // 刷新listview
                        for (int i = 0; i < data.getFeedsCount(); ++i) {
                            mListFeeds.add(data.getFeedsList().get(i));
                            HomeFeedsCell feedsView = new HomeFeedsCell(getActivity(), data.getFeedsList().get(i));
                            mListData.add(feedsView);
                            if (myAdapter != null){
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (myAdapter != null){
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Keeps only the config items whose downloaded image loads. If none do, five placeholder items
     * with ids default1 to default5 take their place, so after this the banner list is not empty.
     */
    private List<AdvItem> getBannerData() {
        mListBanner.clear();
        List<AdvItem> items = AdvConfigManager.getInstance().getItems("10b0f4d61c771f6c7611782883e3e12d");
        for (AdvItem item : items) {
            AdvItem tmp = AdvConfigManager.getInstance().loadDownloadedImage(item);
            if (tmp != null) {
                mListBanner.add(tmp);
            }
        }
        if (mListBanner.size() == 0){
            mListBanner.addAll( getDefaultBanner() );
        }
        return mListBanner;
    }


    private void UpdateBannerAndFuncion(){
        // Needs at least two cells. For [Banner, Function, Feed…], both old cells are removed and
        // new ones built from the reloaded lists are inserted at 0 and 1. If the first cell is not
        // a banner, it stays and the new pair goes in front of it.
        if (mListData !=null && mListData.size()>1) {
            IRecycleCell cell1 = mListData.get(0);
            IRecycleCell cell2 = mListData.get(1);
            if(cell1 instanceof HomeBannerCell)
            {
                mListData.remove(0);
            }
            if(cell2 instanceof HomeFunctionCell)
            {
                // Removed by identity, because removing index 0 above has already shifted
                // positions.
                mListData.remove(cell2);
            }
            HomeBannerCell homeBannerCell = new HomeBannerCell(getActivity(),mListBanner);
            mListData.add(0,homeBannerCell);
            HomeFunctionCell homeFunctionCell = new HomeFunctionCell(getActivity(),mListFunction);
            mListData.add(1,homeFunctionCell);
            myAdapter.notifyDataSetChanged();
        }
    }

    /*
    * 获取Function的数据
    * */
    private void getFunctionData() {
        // Takes the first guidType 1 item as camera and the first guidType 2 item as editor,
        // ignoring the rest. A missing one is replaced by a default, so the list ends with exactly
        // two entries. For example, finding only a type 2 item gives [default camera, item], and
        // finding neither gives [default camera, default editor].
        mListFunction.clear();
        boolean hasCamera = false;
        boolean hasPic = false;
        List<AdvItem> items = AdvConfigManager.getInstance().getItems("3ea68f3774c4a33359569eb03a065599");
        for (AdvItem item : items) {
            AdvItem tmp = AdvConfigManager.getInstance().loadDownloadedImage(item);
            if (tmp != null) {
                if (tmp.guidType == 1 && hasCamera == false){
                    hasCamera = true;
                    mListFunction.add(tmp);
                } else if (tmp.guidType == 2 && hasPic == false){
                    hasPic = true;
                    mListFunction.add(tmp);
                }
            }
        }
        if (hasPic == false)
        {
            mListFunction.add(getDefaultFunction(false));
        }
        if (hasCamera == false){
            mListFunction.add(0, getDefaultFunction(true) );
        }
    }

    /**
     * Builds a local fallback from a bundled drawable and a string resource. isCamera selects the
     * camera variant or the editor variant.
     */
    private AdvItem getDefaultFunction(boolean isCamera) {
        AdvItem advItem;
        if (isCamera) {
            advItem = new AdvItem();
            advItem.imgDefault = R.drawable.home_camera_icon;
            advItem.content = getResources().getString(R.string.pg_home_sky_camera);
            advItem.advId = "default1";
        }else {
            advItem = new AdvItem();
            advItem.imgDefault = R.drawable.home_editor_icon;
            advItem.content = getResources().getString(R.string.pg_home_editor);
            advItem.advId = "default2";
        }
        return advItem;
    }


    /**
     * The placeholders carry only an advId, with no image or text set.
     */
    private List<AdvItem> getDefaultBanner() {
        List<AdvItem> advItems = new ArrayList<AdvItem> ();
        AdvItem advItem;
        advItem = new AdvItem();
        advItem.advId = "default1";
        advItems.add(advItem);
        advItem = new AdvItem();
        advItem.advId = "default2";
        advItems.add(advItem);
        advItem = new AdvItem();
        advItem.advId = "default3";
        advItems.add(advItem);
        advItem = new AdvItem();
        advItem.advId = "default4";
        advItems.add(advItem);
        advItem = new AdvItem();
        advItem.advId = "default5";
        advItems.add(advItem);
        return advItems;
    }

    /*
    * 更新Recycle的数据
    * */
    private  void RefreshListData()
    {
        // Rebuilds the cells from scratch in display order, recreating each feed cell from
        // mListFeeds. The notify is skipped until the adapter exists.
        mListData.clear();
        if (mListBanner.size() > 0){
            HomeBannerCell homeBannerCell = new HomeBannerCell(getActivity(),mListBanner);
            mListData.add(homeBannerCell);
        }
        if (mListFunction.size() > 0){
            HomeFunctionCell homeFunctionCell = new HomeFunctionCell(getActivity(),mListFunction);
            mListData.add(homeFunctionCell);
        }
        for (int i = 0; i < mListFeeds.size(); i ++ ){
            HomeFeedsCell homeFeedsCell = new HomeFeedsCell(getActivity(),mListFeeds.get(i));
            mListData.add(homeFeedsCell);
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }
}
