// Stand-in for the maker's interaction library: turns an ad/link string into a click action.
package us.renbenix.interaction;

import android.content.Context;

public class InteractionFactoryImpl {
    private final Context mContext;

    public InteractionFactoryImpl(Context context) {
        mContext = context;
    }

    public WrappedInteraction create(String uri, boolean forceInnerBrowser) {
        return new WrappedInteraction(mContext, uri, forceInnerBrowser);
    }
}
