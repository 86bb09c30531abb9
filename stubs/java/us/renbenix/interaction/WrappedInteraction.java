// Stand-in for the maker's interaction library: the click action for one link. An .apk link goes
// to the app's ProcessByApp callback (or the system viewer when none is registered), forceInner
// opens the link in WebViewActivity, anything else is handed to the system with ACTION_VIEW.
package us.renbenix.interaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import us.renbenix.ProcessByApp.IAppCallback;
import us.renbenix.ProcessByApp.ProcessByApp;
import us.renbenix.camera360family.webview.WebViewActivity;

public class WrappedInteraction {
    private final Context mContext;
    private final String mUri;
    private final boolean mForceInner;

    WrappedInteraction(Context context, String uri, boolean forceInner) {
        mContext = context;
        mUri = uri;
        mForceInner = forceInner;
    }

    public void onClick() {
        if (TextUtils.isEmpty(mUri)) {
            return;
        }
        Uri uri = Uri.parse(mUri);
        String path = uri.getPath();
        IAppCallback callback = ProcessByApp.getInstance().GetCallback();
        if (callback != null && path != null && path.toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
            callback.DownLoadApk(mUri);
            return;
        }
        Intent intent;
        if (mForceInner) {
            intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra(WebViewActivity.KEY_URL, mUri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("WrappedInteraction", "no activity for " + mUri, e);
        }
    }
}
