package us.renbenix.pgshare.commons;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands pictures to the apps they are shared with as content Uris (authority
 * "<package>.shareprovider", paths in res/xml/share_paths.xml). A provider of its own because
 * each FileProvider reads a single paths resource.
 */
public class ShareFileProvider extends FileProvider {

    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".shareprovider", file);
    }
}
