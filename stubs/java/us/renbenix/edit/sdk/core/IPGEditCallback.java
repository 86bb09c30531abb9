// Stand-in for the photo-edit engine's edit callback: receives the result code (0 = success) and
// the result of an edit (a Bitmap for a preview, the output path for a saved photo).
package us.renbenix.edit.sdk.core;

public interface IPGEditCallback {
    void onEditFinish(int code, Object result);
}
