// Stand-in for the maker's ad-configuration library (advconfigdata): listener of an image download.
// Its methods are called on the main thread.
package us.renbenix.advconfigdata.Interface;

public interface AdvDownLoadLisenter {
    void onLoadProgress(String strURL, int value);

    void onLoadSuccess(String strURL, String strPath);

    void onLoadFailed(String strURL, int lErrorCode, String strErrorDesc);
}
