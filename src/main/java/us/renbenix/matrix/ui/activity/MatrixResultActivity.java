/*
 * Shows the result screen after editing as a RecyclerView over mListData. It holds take-picture
 * and share cells, a save note put first, an update cell inserted at index 1 when the version
 * check returns a jumpUrl, and promotion feed cells appended last. Feeds are fetched on a worker
 * thread, handed back as protobuf bytes through handler, and turned into HomeFeedsCell items
 * there. The header buttons and the back key either finish the screen or open the system camera,
 * whose photo goes on to the editor.
 */
package us.renbenix.matrix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Request;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.c360utilslib.SDCardUtils;
import us.renbenix.common.networkpb.RxVolley;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.album.AlbumManager;
import us.renbenix.matrix.model.album.ConfigConstant;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.model.network.PGNormalAndPbRequest;
import us.renbenix.matrix.model.network.VolleyCallback;
import us.renbenix.matrix.model.network.VolleyHelpler;
import us.renbenix.matrix.model.otto.OttoBus;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.model.utils.storage.FileUtils;
import us.renbenix.matrix.ui.cellview.HomeFeedsCell;
import us.renbenix.matrix.ui.cellview.ResultSaveCell;
import us.renbenix.matrix.ui.cellview.ResultShareCell;
import us.renbenix.matrix.ui.cellview.ResultTakePicCell;
import us.renbenix.matrix.ui.cellview.ResultUpdateCell;
import us.renbenix.matrix.view.RecycleView.IRecycleCell;
import us.renbenix.matrix.view.RecycleView.MyRecycleAdapter;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.share.core.PGShareManager;

public class MatrixResultActivity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = MatrixResultActivity.class.getSimpleName();
	public static AtomicBoolean sIsProcessPhoto = new AtomicBoolean(true);
	private String imgPath;
	private AlbumManager mAlbumManager;
	/**
	 * The binding annotation targets this field, and initView also assigns it with findViewById.
	 */
	@BindView(R.id.pg_edit_result_recyclerview)
	RecyclerView mRecyclerView;

	private MyRecycleAdapter mAdapter;
	private List<IRecycleCell> mListData;
	private List<ResponseOuterClass.Response.Data.Feed>mListFeeds;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * True while a feed request is in flight. getFeedsData sets it, and onError or handler clears
	 * it, so overlapping requests are skipped.
	 */
	private AtomicBoolean mRequesting;
	private List<AdvItem> mList;
	private CheckVersionBean mCheckVersionData;
	private static final int HIDE_SAVING_NOTE = 0;
	private static final int SHOW_SAVE_NOTE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_edit_result);

		// initData creates the lists that RefreshData fills, and setRecyclerViewAdapter runs last
		// over those lists. The SHOW_SAVE_NOTE message that RefreshData queues is handled only
		// after onCreate returns, by which time mAdapter is set.
		initData();
		RefreshData();
		checkVersionUpdate();
		initView();
		setRecyclerViewAdapter();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.pg_edit_result_recyclerview);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		ImageView mBack = (ImageView) findViewById(R.id.header_bar_back);
		mBack.setOnClickListener(this);
		AdTextView mToCamera = (AdTextView) findViewById(R.id.header_bar_to_camera);
		mToCamera.setOnClickListener(this);
	}

	private void initData() {
		imgPath = FileUtils.getBitmapPath();
		mAlbumManager = new AlbumManager(this);
		mListData = new ArrayList<>();
		mListFeeds = new ArrayList<>();
		mRequesting = new AtomicBoolean(false);
		//初始化分享组件
		initShareManager();
	}

	private void initShareManager() {
		try {
			String json = SystemUtils.getAssetsFileContent(getApplicationContext(), "share_release.json");
			PGShareManager.getInstance().init(getApplicationContext(), json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				// Code 50016 replaces this screen with a new instance; the path is checked for
				// being non-empty but is not passed on. Code 11 is the camera request from
				// doWorkAboutGotoCamera.
				case 50016:

					final String path = data.getStringExtra("output_file");
					if (!TextUtils.isEmpty(path)) {
						StartResultActivity(path);
					}
					break;
				case 11:

					if (SDCardUtils.hasSDCard()) {
						String urlPath = ConfigConstant.createTempImage().getAbsolutePath();

						startEdit(urlPath);
					} else {
						Toast.makeText(MatrixResultActivity.this, getResources().getString(R.string.not_find_storage_card), Toast.LENGTH_LONG).show();
					}
					break;

				default: break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doWorkAboutGotoCamera() {
		// The Intent handed to this listener starts with request code 11, the code that
		// onActivityResult sends to startEdit.
		mAlbumManager.setGotoSystemCameraListener(new AlbumManager.OnGotoSystemCameraListener() {
			@Override
			public void onGotoSystemCamera(Intent intent) {
				startActivityForResult(intent, 11);

			}
		});
		mAlbumManager.gotoSystemCamera();
	}

	private void setRecyclerViewAdapter() {
		mAdapter = new MyRecycleAdapter(this, mListData);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	public void startEdit(String path) {

		if (path == null) {
			Toast.makeText(this, "Please choose photo first", Toast.LENGTH_SHORT).show();
			return;
		}

		// Same naming rule as HomeActivity.startEdit: a timestamped .jpg name, switched to png
		// when the input path ends in png.
		String outFilePath = SystemUtils.GetMatrixPhotoDir() + System.currentTimeMillis() + ".jpg";
		if (path.toLowerCase().endsWith("png")) {
			outFilePath = outFilePath.replaceAll("jpg", "png");
		}

		HomeActivity.jumpToEditActivity(this, path, outFilePath);
	}

	private void StartResultActivity(String path) {

		// The new instance replaces this one and runs onCreate again with a fresh cell list.
		Intent intent = new Intent(MatrixResultActivity.this, MatrixResultActivity.class);
		finish();
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	public void gotoCamera(View view) {
		doWorkAboutGotoCamera();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and finishes the screen; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String>mMap = new HashMap<>();
	}

	List<AdvItem> getEditResultData()
	{
		// One list is reused. It is cleared, then filled with the items for that key for which
		// loadDownloadedImage returns non-null; items without a result are dropped.
		if (mList == null)
			mList = new ArrayList<>();
		mList.clear();
		List<AdvItem> list = AdvConfigManager.getInstance().getItems("9f67b8f990b603f98d6129b1ae9f0e70");

		for(AdvItem item : list) {
			AdvItem advItem = AdvConfigManager.getInstance().loadDownloadedImage(item);

			if (advItem != null) {
				mList.add(advItem);
			}
		}
		return mList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_bar_back:
				back(v);
				break;
			case R.id.header_bar_to_camera:
				gotoCamera(v);
				break;
			default: break;
		}

	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			try {

				// The worker thread stored the response as a serialized ByteString under "data".
				// It is parsed back here on the thread that owns this Handler, so list and adapter
				// changes happen there. Parse errors are printed and no feeds are added.
				ByteString bytes = (ByteString)msg.getData().getSerializable("data");
				ResponseOuterClass.Response response =  ResponseOuterClass.Response.parseFrom(bytes);
				mRequesting.set(false);
				addFeedDataToRecyclerList(response.getData());

			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private void getFeedsData()
	{
		// Only one request at a time: a call made while mRequesting is true returns at once.
		if(!mRequesting.get()) {

			mRequesting.set(true);
			PGNormalAndPbRequest.initNetworkeConfig();

			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						PGNormalAndPbRequest.Builder<ResponseOuterClass.Response> builder = new
								PGNormalAndPbRequest.Builder<ResponseOuterClass.Response>(ResponseOuterClass.Response.class);
						builder.withDomain("https://api.example").withUriPath("/promotion/feeds");
						builder.addParam("page", "result");
						builder.withMethod(Request.Method.POST).addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("Accept", "application/x-protobuf");

						Observable<ResponseOuterClass.Response> requestObservable = RxVolley.createSync(builder.build());
						// The Observer does not touch views. onNext hands the data to handler, and
						// onError only clears the in-flight flag.
						requestObservable.subscribe(new Observer<ResponseOuterClass.Response>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable throwable) {
								mRequesting.set(false);
							}

							@Override
							public void onNext(ResponseOuterClass.Response response) {
								// The response travels as bytes in a Bundle, so handler parses its
								// own copy.
								ByteString bytes = response.toByteString();
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", bytes);
								Message message = Message.obtain();
								message.setData(bundle);
								handler.sendMessage(message);
							}
						});
					}
				}
			}).start();
		}
	}

	private void checkVersionUpdate(){
		Map<String, String>mMap = new HashMap<>();
		String url = "https://api.example/promotion/checkVersion";
		// Posts with no parameters. onFailed does nothing, so a failed check adds no update cell.
		VolleyHelpler.GetVolleyInstance().sendRequestPost(url, mMap, new VolleyCallback<CheckVersionBean>(CheckVersionBean.class) {
			@Override
			public void onSuccess(CheckVersionBean data) {
				mCheckVersionData = data;
				operateVersionData();
			}

			@Override
			public void onFailed(int erron, String errMsg) {

			}
		});
	}

	private void operateVersionData(){
		// Only a non-null jumpUrl adds the update cell. add(1, …) needs at least one cell already
		// in mListData, and RefreshData provides two.
		if (null != mCheckVersionData.jumpUrl) {
			ResultUpdateCell updateView = new ResultUpdateCell(this,mCheckVersionData);
			mListData.add(1,updateView);
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * HIDE_SAVING_NOTE removes the first cell and re-shows the note 3000 ms later. SHOW_SAVE_NOTE
	 * registers a new save cell with OttoBus and puts it first.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
				case HIDE_SAVING_NOTE:
					mListData.remove(0);
					mAdapter.notifyDataSetChanged();
					mHandler.sendEmptyMessageDelayed(SHOW_SAVE_NOTE,3000);
					break;
				case SHOW_SAVE_NOTE:
					ResultSaveCell resultSaveView = new ResultSaveCell(MatrixResultActivity.this,imgPath);
					// Registered so OttoBus can deliver events to this cell; each SHOW_SAVE_NOTE
					// message registers a new cell.
					OttoBus.getInstance().register(resultSaveView);
					mListData.add(0,resultSaveView);
					mAdapter.notifyDataSetChanged();
					break;
				default:break;
			}
		}
	};



	private void addFeedDataToRecyclerList(ResponseOuterClass.Response.Data data)
	{
		// Feeds from every response accumulate in mListFeeds, and a cell is then built for every
		// stored feed, not only the new ones. For example, a first response of 3 feeds adds 3
		// cells, and a second of 2 would add 5 more.
		for (int i = 0; i < data.getFeedsCount(); i++){
			mListFeeds.add(data.getFeedsList().get(i));
		}

		if (null == mListFeeds && mListFeeds.isEmpty()){
			return;
		}

		for (int i = 0; i < mListFeeds.size(); i++ ){
			HomeFeedsCell feedsView = new HomeFeedsCell(this, mListFeeds.get(i));
			mListData.add(feedsView);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void RefreshData() {

		// Clears the cells, then queues SHOW_SAVE_NOTE. The save cell is inserted at index 0 after
		// the take-picture and share cells below are added, giving the order save, take-picture,
		// share.
		mListData.clear();

		mHandler.sendEmptyMessage(SHOW_SAVE_NOTE);

		ResultTakePicCell buttonView = new ResultTakePicCell(this);
		mListData.add(buttonView);

		ResultShareCell shareView = new ResultShareCell(this, imgPath);
		mListData.add(shareView);

		// getEditResultData refreshes mList; getFeedsData starts the feed request whose cells are
		// appended after these.
		getEditResultData();
		getFeedsData();
	}
}
