// Stand-in for the photo-edit engine's core API: one filter package ("C360_Fd") whose effects are
// plain colour matrices drawn with a Canvas and a ColorMatrixColorFilter. Every output is computed
// from the bitmap it is given.
package us.renbenix.edit.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

public class PGEditCoreAPI {

    private static final String PKG_KEY = "C360_Fd";
    /**
     * The package's no-effect entry; the host lists it itself as its "original" item, so
     * loadEffects leaves it out.
     */
    private static final String ORIGINAL_KEY = "C360_Fd_000";

    private static final Map<String, String> NAMES = new LinkedHashMap<String, String>();
    private static final Map<String, ColorMatrix> MATRICES = new LinkedHashMap<String, ColorMatrix>();

    private static Context sAppContext;
    private static volatile boolean sInstalled;

    static {
        add(ORIGINAL_KEY, "Original", new ColorMatrix());
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);
        add("C360_Fd_001", "Mono", mono);
        add("C360_Fd_002", "Warm", new ColorMatrix(new float[]{
                1.15f, 0, 0, 0, 10,
                0, 1.0f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0}));
        add("C360_Fd_003", "Cool", new ColorMatrix(new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                0, 0, 1.15f, 0, 10,
                0, 0, 0, 1, 0}));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        add("C360_Fd_004", "Vivid", vivid);
        add("C360_Fd_005", "Sepia", new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        add("C360_Fd_006", "Fade", new ColorMatrix(new float[]{
                0.7f, 0, 0, 0, 40,
                0, 0.7f, 0, 0, 40,
                0, 0, 0.7f, 0, 40,
                0, 0, 0, 1, 0}));
    }

    private static void add(String key, String name, ColorMatrix matrix) {
        NAMES.put(key, name);
        MATRICES.put(key, matrix);
    }

    public static void init(Application application) {
        sAppContext = application.getApplicationContext();
    }

    /**
     * Installs the effects synchronously: onInstallStart, then onInstallFinish with 0, or 1 when
     * init has not run.
     */
    public static void installEffects(IPGInstallCallback callback) {
        callback.onInstallStart();
        sInstalled = sAppContext != null;
        callback.onInstallFinish(sInstalled ? 0 : 1);
    }

    /**
     * The installed filter packages; empty before installEffects succeeded.
     */
    public static List<PGEftPkgDispInfo> loadFilterPkgs() {
        List<PGEftPkgDispInfo> pkgs = new ArrayList<PGEftPkgDispInfo>();
        if (sInstalled) {
            pkgs.add(new PGEftPkgDispInfo(PKG_KEY));
        }
        return pkgs;
    }

    /**
     * The effects of an installed package, in display order, without the no-effect entry.
     */
    public static List<PGEftDispInfo> loadEffects(String pkgKey) {
        List<PGEftDispInfo> effects = new ArrayList<PGEftDispInfo>();
        if (sInstalled && PKG_KEY.equals(pkgKey)) {
            for (Map.Entry<String, String> e : NAMES.entrySet()) {
                if (!ORIGINAL_KEY.equals(e.getKey())) {
                    effects.add(new PGEftDispInfo(e.getKey(), e.getValue()));
                }
            }
        }
        return effects;
    }

    private volatile boolean mDestroyed;

    public PGEditCoreAPI(Context context) {
    }

    /**
     * The stand-in renders with a Canvas and has no GL surface to resume or pause, so rendering
     * goes on while paused; only onDestroy ends it.
     */
    public void onResume(Activity activity, Object glView) {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /**
     * Applies the effects in order to a copy of src (ARGB_8888, same size). Returns null when this
     * API is destroyed, src is unusable, or a key is unknown.
     */
    public Bitmap renderEffects(Bitmap src, List<String> effectKeys) {
        if (mDestroyed || src == null || src.isRecycled()) {
            return null;
        }
        ColorMatrix combined = new ColorMatrix();
        for (String key : effectKeys) {
            ColorMatrix m = MATRICES.get(key);
            if (m == null) {
                return null;
            }
            combined.postConcat(m);
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(combined));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
