/*
 * Builds the ordered list of picker entries. initData clears the list, then adds a fixed
 * "original" entry at index 0 and one EffectItem per effect in the first filter package loaded
 * from PGEditCoreAPI. It skips paid filters that cannot be shown, then appends advert entries from
 * AdvConfigManager. Each entry gets an id from a static counter and the click listener set
 * beforehand, so setEffectClickListener and setAdvClickListener must be called before initData.
 * The provider also tracks the last selected item for the view.
 */
package us.renbenix.image.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.edit.sdk.adv.PgEditSdkListenerCenter;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.image.entity.EffectInfo;
import us.renbenix.image.entity.IEffectItem;
import us.renbenix.image.entity.item.AbsPickViewItem;
import us.renbenix.image.entity.item.AdvertItem;
import us.renbenix.image.entity.item.EffectItem;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.IapProductManager;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;

public class EffectPickDataProvider extends AbsDataProvider {

    //图片的滤镜信息
    private List<AbsPickViewItem> mDataList = new ArrayList<AbsPickViewItem>();
    private Context mContext;
    private EffectPickView mEffectPickView;
    private EffectItem.EffectClickListener mEffectClickListener;
    private AdvertItem.AdvClickListener mAdvClickListener;

    /**
     * Static, so every instance shares one sequence. It starts at 1, which keeps it clear of the
     * origin item's fixed id 0 until a reset.
     */
    private static long mUniqueItemId = 1;

    /**
     * Cleared by clearData and setData; getLastSelectedPosition returns -1 while it is null or no
     * longer in the list.
     */
    private AbsPickViewItem mLastSelectedItem;
    
    private IapManager mIAPManager;

    public EffectPickDataProvider(Context context, EffectPickView pickView) {
        mContext = context;
        mEffectPickView = pickView;
    }

    public void setEffectClickListener(EffectItem.EffectClickListener effectClickListener){
        mEffectClickListener = effectClickListener;
    }

    public void setAdvClickListener(AdvertItem.AdvClickListener advClickListener){
        mAdvClickListener = advClickListener;
    }

    /**
     * 获取所有滤镜的数目
     */
    @Override
    public int getCount() {
        return mDataList.size();
    }
    
    @Override
    public IEffectItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public List<AbsPickViewItem> getDataList(){
        return mDataList;
    }
    
    @Override
    public void initData() {
        
        // This clears the entries and the selection but not the id counter, so ids keep rising
        // across reloads unless resetUniqueItemID is called.
        clearData();
        //从滤镜sdk获取信息
        List<PGEftPkgDispInfo> pkgList = PGEditCoreAPI.loadFilterPkgs();
        
        //如果返回内容有问题，或则没有相关数据，不添加滤镜数据
        if (pkgList == null || pkgList.size() == 0) {
            //无效
        } else {

            //第一个为 原始图片
            EffectInfo effectOriginInfo = new EffectInfo("", mContext.getResources().getString(R.string.edit_original),
                    "{\"single\":\"1\", \"key\":\"C360_Fd_000\"}", "C360_Fd");
            // The original-image entry is built with the fixed id 0 and only when at least one
            // package loaded; effects are then read from the first package alone.
            EffectItem originItem = new EffectItem(0, mEffectPickView);
            originItem.setEffectInfo(effectOriginInfo);
            originItem.setContext(mContext);
            originItem.setOnClickListener(mEffectClickListener);
            mDataList.add(0, originItem);
            
            //从所有滤镜包中取出第一个
            PGEftPkgDispInfo dispInfo = pkgList.get(0);
            
            //获取对应滤镜包的滤镜信息
            List<PGEftDispInfo> effecList = PGEditCoreAPI.loadEffects(dispInfo.eft_pkg_key);

            //根据滤镜包信息，取出对应 滤镜包id，滤镜id
            for (int j = 0; j < effecList.size(); j++) {

                //如果滤镜是付费的，且不支持内购，不显示
                if (ifHideIapFilter(j+1)){
                    // Display positions are 1-based because the origin entry holds position 0: the
                    // effect at j = 0 is checked as position 1. A skipped effect leaves a gap, and
                    // the next one is still checked as j + 1.
                    continue;
                }
                PGEftDispInfo eftDispInfo = effecList.get(j);
                EffectInfo effectInfo = new EffectInfo(eftDispInfo.icon, eftDispInfo.getName(Locale
                        .getDefault().toString()),
                        "{\"single\":\"1\", \"key\":\"" + eftDispInfo.eft_key + "\"}",
                        dispInfo.eft_pkg_key);
                final EffectItem item = new EffectItem(getUniqueItemID(), mEffectPickView);
                item.setEffectInfo(effectInfo);
                item.setContext(mContext);
                item.setOnClickListener(mEffectClickListener);
                mDataList.add(item);
            }

        }
        
        //广告数据
        setAdvData();
    }

    /**
     * Returns true, meaning hide, only when the position is an IAP position, was never unlocked,
     * IAP is unsupported, and either there is no cached advert unlock data or the position's index
     * in the IAP list exceeds the cache size. Example: with IAP positions [3, 5, 7] and one cached
     * unlock item, position 7 has index 2, and 2 > 1 hides it; with two cached items it is shown.
     */
    private Boolean ifHideIapFilter(int position){

        if (mIAPManager == null){
            // Created lazily on the first check and then reused for the provider's lifetime.
            mIAPManager = new IapManager();
        }

        //如果是内购滤镜
        if(IapProductManager.isIapPosition(position)){
            //已解锁的不必判断
            if (EditUnlockAdvManager.getInstance().isUnlockedInHistory(position+"")){
                return false;
            }

            //如果不支持内购
            if(!mIAPManager.checkIfSupportIAP()) {
                List<UnlockAdvItemBean> dowloadItem  = EditUnlockAdvManager.getInstance().getCacheAdvUnlockData();
                //如果没有缓存的广告解锁数据，不显示
                if (dowloadItem == null) {
                    return true;
                }

                List<Integer> iapPositinList = IapProductManager.getIapPositionList();
                int index = iapPositinList.indexOf(position);
                //如果大于解锁广告个数，则不显示
                if (index > dowloadItem.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setAdvData() {
        // Runs whether or not any filter package loaded, so advert entries can appear even when
        // the list has no origin or effect entries.
        List<AdvItem> advItems = insertAdvData();
        //广告数据
        if (advItems != null && advItems.size() != 0) {
            for (int i = 0; i < advItems.size(); i++) {
                // Adverts whose downloaded image cannot be loaded (null result) are skipped.
                AdvItem advItem = AdvConfigManager.getInstance().loadDownloadedImage(advItems.get(i));
                if (advItem == null) {
                    continue;
                } 
                PGEftDispInfo pgEftDispInfo = new PGEftDispInfo();
                pgEftDispInfo.icon = advItem.downloadedIconPath;
                AdvertItem advertItem = new AdvertItem(getUniqueItemID(), mEffectPickView);
                advertItem.setContext(mContext);
                // A recommendType of 2 marks the advert as new.
                advertItem.setNew(advItem.recommendType == 2);
                advertItem.setIconUrl(advItem.downloadedIconPath);
                advertItem.setForceInnerBrowser(advItem.forceInnerBrowser);
                advertItem.setClickUrl(advItem.interactionUri);
                advertItem.setTitle(advItem.content);
                advertItem.setItemClickListener(mAdvClickListener);
                mDataList.add(advertItem);
            }

        }
    }

    @Override
    public int indexOf(IEffectItem abstractItem) {
        return mDataList.indexOf(abstractItem);
    }

    @Override
    public void setData(List list) {
        mDataList.clear();
        mLastSelectedItem = null;
        // The list reference itself is adopted, so later changes the caller makes to it show up in
        // this provider.
        mDataList = list;
    }

    @Override
    public void clearData(){
        mDataList.clear();
        mLastSelectedItem = null;
    }

    public int getLastSelectedPosition(){
        return indexOf(mLastSelectedItem);
    }

    public AbsPickViewItem getLastSelectedItem() {
        return mLastSelectedItem;
    }

    public void setLastSelectedItem(AbsPickViewItem lastSelectedItem){
        mLastSelectedItem = lastSelectedItem;
    }

    @Override
    public long getUniqueItemID() {
        // Post-increment: after a reset, the first call returns 1, the next 2, and so on.
        return mUniqueItemId++;
    }

    @Override
    public void resetUniqueItemID(){
        mUniqueItemId = 1;
    }

    /**
     * 插入广告数据
     */
     private List<AdvItem> insertAdvData() {
         // Adverts are fetched for the guid currently held by PgEditSdkListenerCenter.
         return AdvConfigManager.getInstance().
                 getItems(PgEditSdkListenerCenter.GetInstance().getAdvGuid());
    }
}
