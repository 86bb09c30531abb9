/*
 * Wraps the PGEditCoreAPI editing core behind a process-wide instance. init must run first, since
 * it sets up the core and creates the instance that getInstance returns. onCreate then builds the
 * core API object, and the lifecycle calls forward to it until onDestroy drops it. makePhoto and
 * previewPhoto share one CompositeEffectManager: each call clears its effects, loads the given
 * parameter json and hands over the image, adding the EXIF rotation when saving.
 */
package us.renbenix.image.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.IPGInstallCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;

public class ImageSdkManager {
    private static final String TAG = "ImageSdkManager";
    private static ImageSdkManager mInstance;

    private Context mContext;
    private PGEditCoreAPI mCoreAPI;
    private CompositeEffectManager mCompositeEffectManager;

    public static void init(Application application) {
        PGEditCoreAPI.init(application);
        // Each call replaces the instance, dropping any core API object the previous one held.
        mInstance = new ImageSdkManager(application);
    }

    /**
     * Static and independent of the instance; it only forwards to the core's effect installer.
     */
    public static void install(IPGInstallCallback pgInstallCallback) {
        PGEditCoreAPI.installEffects(pgInstallCallback);
    }

    private ImageSdkManager(Context context) {
        this.mContext = context;
        this.mCompositeEffectManager = new CompositeEffectManager();
    }

    public static ImageSdkManager getInstance() {
        if (mInstance == null) {
            // Calling before init fails fast instead of returning null.
            throw new RuntimeException("Please call init first");
        }
        return mInstance;
    }


    /**
     * 创建PGEditCoreAPI实例
     */
    public void onCreate() {
        // Repeated onCreate calls keep the existing object; only after onDestroy is a new one
        // built.
        if (mCoreAPI == null) {
            synchronized (ImageSdkManager.class) {
                if (mCoreAPI == null) {
                    mCoreAPI = new PGEditCoreAPI(mContext);
                }
            }
        }
    }

    /**
     * 调用PGEditCoreAPI.onResume
     */
    public void onResume(Activity activity) {
        // Lifecycle calls before onCreate or after onDestroy are ignored.
        if (mCoreAPI != null) {
            mCoreAPI.onResume(activity, null);
        }
    }

    /**
     * 调用PGEditCoreAPI.onPause
     */
    public void onPause() {
        if (mCoreAPI != null) {
            mCoreAPI.onPause();
        }
    }

    /**
     * 调用PGEditCoreAPI.onDestroy
     */
    public void onDestroy() {
        if (mCoreAPI != null) {
            mCoreAPI.onDestroy();
            // Cleared so a later onCreate builds a fresh core object.
            mCoreAPI = null;
        }
    }

    /**
     * @param imagePath 图片的路径
     * @return 图片需要旋转的角度
     */
    public static int getRotatedDegree(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations map to degrees; undefined, normal and mirrored
            // orientations give 0, e.g. ORIENTATION_ROTATE_270 gives 270.
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
            // A file ExifInterface cannot open is logged and treated as unrotated, returning 0.
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 保存图片，有最大边限制
     *
     * @param srcPath  原图路径
     * @param dstPath  目标路径
     * @param max_len  保存图片最大边限
     * @param json     图片的各参数json
     * @param callback 回调
     */
    public void makePhoto(String srcPath, String dstPath, int max_len, String json, IPGEditCallback callback) {
        // Clearing first keeps effects from an earlier call out of this result.
        mCompositeEffectManager.clearAllEffects();
        mCompositeEffectManager.parseParamJson(json, 0, 0);

        int degree = getRotatedDegree(srcPath);
        // Passes the current core object, which is null unless onCreate ran since the last
        // onDestroy.
        mCompositeEffectManager.make(mCoreAPI, srcPath, dstPath, max_len, degree, callback);
    }

    /**
     * 保存图片
     *
     * @param srcPath  原图路径
     * @param dstPath  目标路径
     * @param json     图片的各参数json
     * @param callback 回调
     */
    public void makePhoto(String srcPath, String dstPath, String json, IPGEditCallback callback) {
        mCompositeEffectManager.clearAllEffects();
        mCompositeEffectManager.parseParamJson(json, 0, 0);

        int degree = getRotatedDegree(srcPath);
        // Same steps, without a size limit.
        mCompositeEffectManager.make(mCoreAPI, srcPath, dstPath, degree, callback);
    }


    /**
     * 预览图片
     *
     * @param originBitmap 原图bitmap
     * @param json         图片的各参数json
     * @param callback     回调
     */
    public void previewPhoto(Bitmap originBitmap, String json, IPGEditCallback callback) {
        mCompositeEffectManager.clearAllEffects();
        mCompositeEffectManager.parseParamJson(json, 0, 0);
        // No EXIF rotation is applied here; the bitmap is used as given.
        mCompositeEffectManager.preview(mCoreAPI, originBitmap, callback);
    }
}
