// Stand-in for the photo-edit engine's effect-install callback: start, then finish with an error
// code (0 = installed).
package us.renbenix.edit.sdk.core;

public interface IPGInstallCallback {
    void onInstallStart();

    void onInstallFinish(int errorCode);
}
