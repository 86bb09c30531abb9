// Stand-in for the maker's ProcessByApp library: a process-wide holder of the app's
// IAppCallback, through which the interaction library hands over .apk links.
package us.renbenix.ProcessByApp;

public class ProcessByApp {
    private static final ProcessByApp sInstance = new ProcessByApp();

    private IAppCallback mCallback;

    private ProcessByApp() {
    }

    public static ProcessByApp getInstance() {
        return sInstance;
    }

    public void SetCallback(IAppCallback callback) {
        mCallback = callback;
    }

    public IAppCallback GetCallback() {
        return mCallback;
    }
}
