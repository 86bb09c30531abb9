/*
 * Sets up the same home layout and recycler view as the home screen, with an adapter over
 * mListRecycle, to which no code here adds cells. On each resume it posts a page=index request to
 * /promotion/feeds through VolleyHelpler. On success it keeps the parsed HomeFeedsBean and caches
 * it under the home_feeds_bean key, and failures are ignored.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.HomeFeedsBean;
import us.renbenix.matrix.model.network.VolleyCallback;
import us.renbenix.matrix.model.network.VolleyHelpler;
import us.renbenix.matrix.model.utils.storage.SPUtils;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyRecycleAdapter;

public class TestFragment extends Fragment {
    private static final String TAG = TestFragment.class.getSimpleName();
    private View mRootView;
    /**
     * Backing list handed to the adapter; no code here adds cells to it.
     */
    private List<IRecycleCell> mListRecycle;
    private HomeFeedsBean mHomeFeedsBean;
    private List<AdvItem> mListBanner;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyRecycleAdapter myAdapter;


    public static Fragment InstanceFragment(){
        return new TestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment, container, false);
        mListRecycle = new ArrayList<>();
        InitData();
        initRecyclerView();
        setRecyclerViewAdapter();
        return mRootView;
    }

    private void setRecyclerViewAdapter() {
        myAdapter = new MyRecycleAdapter(getActivity(),mListRecycle);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Each pass builds a one-item AdvItem list in a local variable, so no field changes.
     */
    public void InitData() {
        for(int i = 0 ; i < 1; i++){
            List<AdvItem> listitem = new ArrayList<>();
            AdvItem item = new AdvItem();
            listitem.add(item);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.home_fragment_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // The one-argument constructor gives LinearLayoutManager its default vertical orientation.
        mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent again on every resume, not only on creation.
        requestDataFromNet();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends only the page parameter, with no limit or sp, so every call asks for the same first
     * page.
     */
    private void requestDataFromNet(){
        Map<String, String> mMap = new HashMap<>();
        mMap.put("page", "index");
        VolleyHelpler.GetVolleyInstance().sendRequestPost("/promotion/feeds", mMap, new VolleyCallback<HomeFeedsBean>(HomeFeedsBean.class) {
            @Override
            public void onSuccess(HomeFeedsBean data) {
                mHomeFeedsBean = data;
                // This is the key HomeFragmentNew.showCacheData reads; it casts the object to
                // ResponseOuterClass.Response inside a try that prints any exception.
                SPUtils.saveObject(getContext(),"home_feeds_bean",mHomeFeedsBean);
            }

            @Override
            public void onFailed(int erron, String errMsg) {
            }
        });
    }

}
