/*
 * Plain record of one installed app's label, package name and version code.
 */
package us.renbenix.matrix.model.utils;

public class AppInfo {
    public String appName = "";
    public String packageName = "";
    public int versionCode = 0;
}
