package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import us.renbenix.admobvista.MobVistaManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.common.network.HttpRequestQueue;
import us.renbenix.image.model.ImageSdkManager;

/**
 * The app's Application: keeps the running instance for the static accessors and sets up the
 * request queue, the edit SDK, the image loader and the ad libraries before any screen starts.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        HttpRequestQueue.initInApp(this);
        ImageSdkManager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AdvConfigManager.getInstance().init(this);
        MobVistaManager.getInstance().init(this);
    }

    public static MyApplication getAppInstance() {
        return sInstance;
    }

    public static MyApplication getApplication() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }
}
