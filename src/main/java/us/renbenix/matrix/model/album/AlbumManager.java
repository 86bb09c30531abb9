package us.renbenix.matrix.model.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

/**
 * Opens the system camera and the system album for an activity. The camera writes its photo to
 * ConfigConstant.createTempImage(); results arrive in the activity's onActivityResult with
 * REQUEST_CAMERA (11) or REQUEST_ALBUM (13).
 */
public class AlbumManager {

    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_ALBUM = 13;

    /** Receives the camera intent instead of the manager, to launch it itself. */
    public interface OnGotoSystemCameraListener {
        void onGotoSystemCamera(Intent intent);
    }

    private final Activity mActivity;
    private OnGotoSystemCameraListener mCameraListener;

    public AlbumManager(Activity activity) {
        mActivity = activity;
    }

    public void setGotoSystemCameraListener(OnGotoSystemCameraListener listener) {
        mCameraListener = listener;
    }

    /**
     * Builds the capture intent; a listener set before gets it to launch, otherwise the activity
     * starts it with REQUEST_CAMERA.
     */
    public void gotoSystemCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The app's FileProvider (declared in the manifest, folders in xml/file_paths) lends
        // the camera app the temp file.
        Uri output = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
                ConfigConstant.createTempImage());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (mCameraListener != null) {
            mCameraListener.onGotoSystemCamera(intent);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** Lets the user pick one image; its content Uri comes back as the result's data. */
    public void gotoSystemAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
