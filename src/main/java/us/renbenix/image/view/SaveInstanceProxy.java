package us.renbenix.image.view;

import android.content.Context;

public class SaveInstanceProxy {
    private Context mContext;
    /**
     * This field is static, so every proxy shares one view, and the last set call wins.
     */
    private static EffectPickView mEffectPickView;

    public SaveInstanceProxy(Context context) {
        mContext = context;
    }

    public void setEffectPickView(EffectPickView effectPickView) {
        mEffectPickView = effectPickView;
    }

    public EffectPickView getEffectPickView() {
        return mEffectPickView;
    }

}
