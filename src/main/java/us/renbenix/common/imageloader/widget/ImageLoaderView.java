package us.renbenix.common.imageloader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * ImageView that shows an image from a URL (http(s)://, file://, assets://, drawable://) through
 * Universal Image Loader, which must be initialised first (the application does it). Images are
 * kept in the memory cache and, unless setCacheOnDisK(false), in the disk cache. The image shown
 * before the load stays until the new one arrives; a default image, when set, replaces an empty
 * URL or a failed load. After displayCircle, images are drawn cropped to a circle.
 */
public class ImageLoaderView extends ImageView {

    private boolean mCacheOnDisk = true;
    private int mDefaultImage;
    private boolean mCircle;

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheOnDisK(boolean cacheOnDisk) {
        mCacheOnDisk = cacheOnDisk;
    }

    /** Drawable resource shown for an empty URL or a failed load; 0 means none. */
    public void setDefaultImage(int resId) {
        mDefaultImage = resId;
    }

    /** Later loads are shown as circles. */
    public void displayCircle() {
        mCircle = true;
    }

    public void setImageUrl(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(mCacheOnDisk)
                .showImageForEmptyUri(mDefaultImage)
                .showImageOnFail(mDefaultImage)
                .displayer(mCircle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
