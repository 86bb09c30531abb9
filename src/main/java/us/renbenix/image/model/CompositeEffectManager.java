package us.renbenix.image.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;

/**
 * The effects to apply, parsed from an effect json, and the renders that apply them. Callbacks run
 * on the calling thread: code 0 with a Bitmap (preview) or the output path (make), CODE_FAILED
 * with null otherwise.
 */
public class CompositeEffectManager {

    private static final int CODE_OK = 0;
    private static final int CODE_FAILED = -1;

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final List<String> mEffectKeys = new ArrayList<String>();

    public void clearAllEffects() {
        mEffectKeys.clear();
    }

    /**
     * Adds the effects of json: either the single form {"single":"1","key":"..."} or a
     * CompositeEffect whose effectList is applied in order. The two ints are the image size for
     * size-dependent parameters; the stand-in engine's effects have none, and callers pass 0, 0.
     */
    public void parseParamJson(String json, int width, int height) {
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        if (obj.has("single") && "1".equals(obj.get("single").getAsString())) {
            mEffectKeys.add(obj.get("key").getAsString());
            return;
        }
        for (EffectItem item : GSON.fromJson(obj, CompositeEffect.class).effectList) {
            mEffectKeys.add(item.key);
        }
    }

    /**
     * Renders srcPath scaled so its longest side is at most maxLen, rotated by degree, to dstPath.
     */
    public void make(PGEditCoreAPI api, String srcPath, String dstPath, int maxLen, int degree,
                     IPGEditCallback callback) {
        Bitmap src = BitmapUtils.scalePicture(srcPath, maxLen, true);
        render(api, src, dstPath, degree, callback);
    }

    /**
     * Renders srcPath at full size, rotated by degree, to dstPath.
     */
    public void make(PGEditCoreAPI api, String srcPath, String dstPath, int degree,
                     IPGEditCallback callback) {
        Bitmap src = srcPath == null ? null : BitmapFactory.decodeFile(srcPath);
        render(api, src, dstPath, degree, callback);
    }

    /**
     * Renders the effects on a new bitmap of originBitmap's size; originBitmap is left as is.
     */
    public void preview(PGEditCoreAPI api, Bitmap originBitmap, IPGEditCallback callback) {
        Bitmap out = api == null ? null : api.renderEffects(originBitmap, mEffectKeys);
        if (out == null) {
            callback.onEditFinish(CODE_FAILED, null);
        } else {
            callback.onEditFinish(CODE_OK, out);
        }
    }

    private void render(PGEditCoreAPI api, Bitmap src, String dstPath, int degree, IPGEditCallback callback) {
        Bitmap out = null;
        boolean saved = false;
        try {
            if (api != null && src != null && dstPath != null) {
                out = api.renderEffects(src, mEffectKeys);
                if (out != null && degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    Bitmap rotated = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), m, true);
                    if (rotated != out) {
                        out.recycle();
                    }
                    out = rotated;
                }
                if (out != null) {
                    saved = write(out, dstPath);
                }
            }
        } finally {
            if (src != null) {
                src.recycle();
            }
            if (out != null) {
                out.recycle();
            }
        }
        if (saved) {
            callback.onEditFinish(CODE_OK, dstPath);
        } else {
            callback.onEditFinish(CODE_FAILED, null);
        }
    }

    /**
     * PNG for a .png path, JPEG otherwise.
     */
    private static boolean write(Bitmap bitmap, String dstPath) {
        File dst = new File(dstPath);
        dst.getParentFile().mkdirs();
        boolean png = dstPath.toLowerCase().endsWith(".png");
        OutputStream os = null;
        try {
            os = new FileOutputStream(dst);
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // the result is already decided
                }
            }
        }
    }
}
