// Stand-in for the maker's ProcessByApp library: the callback an app registers to take over
// app (.apk) download requests.
package us.renbenix.ProcessByApp;

public interface IAppCallback {
    void DownLoadApk(String url);
}
