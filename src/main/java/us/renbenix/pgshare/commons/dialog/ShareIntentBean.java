package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * One app that accepts ACTION_SEND. The label is given when the bean is built; the icon is
 * loaded later by the adapter and cached here.
 */
class ShareIntentBean {

    public ResolveInfo resolveInfo;
    public CharSequence label;
    public ComponentName componentName;
    public Drawable icon;
    public AsyncTask<Void, Void, Drawable> iconLoadTask;

    public ShareIntentBean(ResolveInfo resolveInfo, CharSequence label, ComponentName componentName) {
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.componentName = componentName;
    }
}
