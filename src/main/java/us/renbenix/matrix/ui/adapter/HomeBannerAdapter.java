/*
 * Supplies banner pages to a ViewPager from a list of AdvItem entries and makes a list of two or
 * more items look endless: getCount reports Integer.MAX_VALUE and calIndex folds every pager
 * position back onto a list index. Each page is an ImageView whose bitmap comes from the item's
 * downloaded file or, if there is none, its default drawable resource. Bitmaps are cached under
 * soft references, so memory pressure can reclaim them and they are decoded again on next use.
 * Tapping a page opens the item's interactionUri through InteractionFactoryImpl.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.L;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.ui.cellview.BannerView;
import us.renbenix.matrix.view.MyViewPager.BaseBannerAdapter;

public class HomeBannerAdapter extends BaseBannerAdapter<AdvItem> {
    private List<AdvItem> mListData;
    private Activity mContext;
    private ViewPager mViewPager;
    /**
     * Keys are a file path's hash code as a string, or a drawable resource id as a string; the
     * garbage collector may clear any value.
     */
    private Map<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();

    public HomeBannerAdapter(Activity context, List<AdvItem> list) {
        mContext = context;
        mListData = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mListData.size() > 1 && position < mListData.size()) {
            return null;
        }
        final int pos = calIndex(position);
        if (pos >= mListData.size()) {
            return null;
        }
        AdvItem advItem = mListData.get(pos);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (advItem.downloadedFilePath != null && !advItem.downloadedFilePath.isEmpty()) {
            SoftReference<Bitmap> softReference = null;
            String key = String.valueOf(advItem.downloadedFilePath.hashCode());
            if (mImageCache.containsKey(key)) {
                softReference = mImageCache.get(key);
            }
            // A missing entry or a reclaimed bitmap leads to a fresh decode; a failed decode
            // stores a reference to null, so the next page built for that path tries again.
            if (softReference == null || softReference.get() == null) {
                Bitmap bgBitmap = DecodeBitmap(advItem.downloadedFilePath);
                mImageCache.put(key, new SoftReference<Bitmap>(bgBitmap));
                imageView.setImageBitmap(bgBitmap);
            } else {
                imageView.setImageBitmap(softReference.get());
            }

        } else if (advItem.imgDefault != 0) {
            // Reached only when there is no downloaded file; an imgDefault of 0 leaves the
            // ImageView empty.
            SoftReference<Bitmap> softReference = null;
            if (mImageCache.containsKey(String.valueOf(advItem.imgDefault))) {
                softReference = mImageCache.get(String.valueOf(advItem.imgDefault));
            }
            if (softReference != null && softReference.get() != null) {
                imageView.setImageBitmap(softReference.get());
            } else {
                Bitmap bitmap = DecodeBimap(advItem.imgDefault);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    // Unlike the file branch, this branch caches only a successful decode.
                    mImageCache.put(String.valueOf(advItem.imgDefault), new SoftReference<Bitmap>(bitmap));
                }
            }
        }
        // Storing the list index on the view lets the click listener find its item.
        imageView.setTag(pos);
        // 设置LayoutParams
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 500);
        container.addView(imageView, lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds are checked against mListData as it is at click time, because SetListData
                // may have replaced the list since the page was built; an empty interactionUri
                // makes the tap do nothing.
                int curPos = (Integer) v.getTag();
                if (mListData.size() > curPos && curPos >= 0 && !TextUtils.isEmpty(mListData.get(curPos).interactionUri)) {
                    InteractionFactoryImpl factory = new InteractionFactoryImpl(mContext);
                    WrappedInteraction interaction = factory.create(mListData.get(curPos).interactionUri, mListData.get(curPos).forceInnerBrowser);
                    interaction.onClick();
                }
            }
        });
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // Zero or one item gives a fixed pager; three items, for example, report Integer.MAX_VALUE
        // pages.
        return realCount <= 1 ? realCount : Integer.MAX_VALUE;
    }

    @Override
    public int getAutoScrollTime(int position) {
        return 0;
    }

    public AdvItem getItem(int i) {
        int pos = calIndex(i);
        return pos >= mListData.size() ? null : mListData.get(pos);
    }

    /**
     * An empty path returns null without decoding; any Throwable, OutOfMemoryError included, is
     * logged and gives null.
     */
    private Bitmap DecodeBitmap(String bgPath) {
        Bitmap result = null;
        if (TextUtils.isEmpty(bgPath)) {
            return result;
        }
        try {
            result = BitmapFactory.decodeFile(bgPath);
            L.dt("cx", "bgPath bitmap:" + result);
        } catch (Throwable e) {
            L.e(e);
        }
        return result;
    }

    @Override
    public void setPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public int getRealCount() {
        return mListData.size();
    }

    @Override
    public int calIndex(int position) {
        // Positions already in 0..count-1 are returned unchanged; the rest are taken relative to
        // centNum, which maps to index 0. With count 3 and centNum 6, position 7 gives (7-6)%3=1,
        // and position 4 gives delat (6-4)%3=2 and index (3-2)%3=1. An out-of-range position needs
        // a non-empty list, since the remainder by count would otherwise divide by zero.
        int newPosition = position;
        int count = getRealCount();
        int centNum = getRealCount() * BannerView.START_PAGE_MULTIPLIER;
        if (position >= count || position < 0) {
            if (position >= centNum) {
                newPosition = (position - centNum) % count;
            } else {
                int delat = (centNum - position) % count;
                newPosition = (count - delat) % count;
            }
        }
        return newPosition;
    }

    @Override
    public int getListCount() {
        return getCount();
    }

    @Override
    public void SetListData(List<AdvItem> listData) {
        // Later page creation, getItem and clicks use the new list; the bitmap cache is kept
        // because it is keyed by path or resource id, not by position.
        mListData = listData;
    }

    private Bitmap DecodeBimap(int resId) {
        // RGB_565 uses two bytes per pixel and inSampleSize 3 shrinks the decoded image, both to
        // cut memory; any exception gives null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 3;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId, options);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
