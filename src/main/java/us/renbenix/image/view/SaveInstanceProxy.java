package us.renbenix.image.view;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SaveInstanceProxy {
    private Context mContext;
    /**
     * This field is static, so every proxy shares one view, and the last set call wins. It is held
     * weakly, so a screen that is gone can be freed; get returns null then.
     */
    private static WeakReference<EffectPickView> mEffectPickView;

    public SaveInstanceProxy(Context context) {
        mContext = context;
    }

    public void setEffectPickView(EffectPickView effectPickView) {
        mEffectPickView = new WeakReference<>(effectPickView);
    }

    public EffectPickView getEffectPickView() {
        return mEffectPickView == null ? null : mEffectPickView.get();
    }

}
