// Stand-in for the maker's MobVista wrapper (admobvista): one MobvistaCache per ad unit. The host
// calls init(Context) once from its Application.
package us.renbenix.admobvista;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaManager {
    private static MobVistaManager sInstance;

    private Context mContext;
    private final Map<Integer, MobvistaCache> mCaches = new HashMap<>();

    public static synchronized MobVistaManager getInstance() {
        if (sInstance == null) {
            sInstance = new MobVistaManager();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mCaches.clear();
    }

    /** The cache of the ad unit, made on first use. */
    public synchronized MobvistaCache getMobCache(int mobIndex) {
        MobvistaCache cache = mCaches.get(mobIndex);
        if (cache == null) {
            cache = new MobvistaCache(mContext, mobIndex);
            mCaches.put(mobIndex, cache);
        }
        return cache;
    }

    /** Loads the campaigns of the app-wall unit and their images ahead of showing them. */
    public void preloadAppWall(int unitId) {
        getMobCache(unitId).preload();
    }
}
