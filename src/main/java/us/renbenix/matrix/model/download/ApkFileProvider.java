package us.renbenix.matrix.model.download;

import android.support.v4.content.FileProvider;

/**
 * Hands downloaded packages to the system installer as content Uris (authority
 * "<package>.apkprovider", paths in res/xml/apk_paths.xml). A provider of its own because each
 * FileProvider reads a single paths resource, and the app's ".fileprovider" one serves the camera.
 */
public class ApkFileProvider extends FileProvider {
}
