package us.renbenix.matrix.model.album;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import us.renbenix.matrix.model.application.MyApplication;

public class ConfigConstant {

    private static final String TEMP_IMAGE_NAME = "camera_temp.jpg";

    /**
     * The one file the camera writes its photo to and the camera result (request 11) reads back:
     * always the same path, in the app's external pictures folder, or in its internal files folder
     * when there is no external storage. Its folder is created; the file itself is not.
     */
    public static File createTempImage() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, TEMP_IMAGE_NAME);
    }
}
