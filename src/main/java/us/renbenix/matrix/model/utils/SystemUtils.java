/*
 * Collects static helpers for device identity, locale checks, installed-package queries, request
 * signing, URL building, storage paths, asset reading and click throttling. getMCC, getMNC and
 * isMainLandUser all slice the operator string from getIMSI, and getIMEI falls back to
 * getSerialNumber, which uses getRandomString. getSigByParamMap turns a map into "key=value"
 * pieces for getSigByParamList, which sorts and digests them. GetDownSavePath relies on
 * GetAppDownDir to create the download folder first. The only shared mutable state is
 * lastClickTime, guarded by isFastClick's synchronization.
 */
package us.renbenix.matrix.model.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import us.renbenix.common.utils.MD5;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * 系统工具类
 */
public class SystemUtils {

    public static final int MARSHMALLOW = 23;

    /**
     * Computed once when the class loads, from the running platform's API level.
     */
    public static final boolean AFTER_MARSHMALLOW = Build.VERSION.SDK_INT >= MARSHMALLOW;


    /**
     * 获取手机IMEI
     */
    public static String getIMEI(Context context) {
        String imei;
        // From API 23 onward the hardware serial is used instead of the telephony device id.
        if (AFTER_MARSHMALLOW) {
            imei = getSerialNumber();
        } else {
            imei = getSystemIMEI(context);
        }
        return imei;
    }

    private static String getSystemIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "";
        }

        String imei = tm.getDeviceId();
        // Ids of five characters or fewer are treated as absent and become "".
        if (imei == null || imei.length() <= 5) {
            return "";
        } else {
            return imei;
        }
    }

    /**
     * 获取手机IMSI
     */
    public static String getIMSI(Context context) {
        String imsi = getSystemIMSI(context);
        return imsi;
    }

    private static String getSystemIMSI(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return "";
        }
        // getSimOperator gives the SIM's MCC followed by its MNC. Results of fewer than five
        // characters become "".
        String imsi = telMgr.getSimOperator();
        if (imsi == null || imsi.length() < 5) {
            return "";
        } else {
            return imsi;
        }
    }


    /**
     * 国家编码，中国 460
     */
    public static String getMCC(Context context) {
        String mcc = getMCCByIMMSI(context);
        return mcc;
    }

    private static String getMCCByIMMSI(Context context) {
        String imsiStr = getIMSI(context);
        String mcc = "";
        // Takes the first three characters, so an operator string "12345" yields "123"; anything
        // shorter gives "".
        if (imsiStr != null && imsiStr.length() >= 3) {
            mcc = imsiStr.substring(0, 3);
        }
        return mcc;
    }

    /**
     * 运营商编码
     */
    public static String getMNC(Context context) {
        String mnc = getMNCByIMMSI(context);
        return mnc;
    }

    private static String getMNCByIMMSI(Context context) {
        String imsiStr = getIMSI(context);
        String mnc = "";
        // Characters at index 3 and 4 form the result, so "12345" yields "45"; only the first five
        // characters are read.
        if (imsiStr != null && imsiStr.length() >= 5) {
            mnc = imsiStr.substring(3, 5);
        }
        return mnc;
    }

    /**
     * 是否为中国大陆用户
     */
    public static boolean isMainLandUser(Context context) {
        String imsiStr = getIMSI(context);
        String mcc = "";
        if (imsiStr != null && imsiStr.length() >= 3) {
            mcc = imsiStr.substring(0, 3);
        }
        // Either the SIM country code 460 or a default locale equal to zh_CN marks a mainland
        // user, so a device with no SIM can still match.
        boolean localMatch = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
        return mcc.equals("460") || localMatch;
    }

    public static boolean isZhCn() {

        Locale locale = Locale.getDefault();
        // Language and country are joined in "zh_CN" style and lowercased with the ENGLISH locale,
        // so the comparison does not depend on the device's own case rules.
        String currentLanguage = String.format("%s_%s", locale.getLanguage(), locale.getCountry());
        currentLanguage = currentLanguage.toLowerCase(Locale.ENGLISH);
        String chinaLanguage = Locale.CHINA.toString().toLowerCase(Locale.ENGLISH);

        return currentLanguage.equals(chinaLanguage);  // 中文
    }

    public static String getSerialNumber() {
        String SerialNumber = android.os.Build.SERIAL;

        // An empty serial is replaced by "UNKNOWN" plus eight random digits, so that fallback
        // value differs on every call.
        if (TextUtils.isEmpty(SerialNumber)) {
            SerialNumber = "UNKNOWN" + getRandomString();
        }
        return SerialNumber;
    }

    public static int[] getScreenSize() {
        // Index 0 holds the width and index 1 the height, both in pixels from the application's
        // current display metrics.
        int[] screenSize = new int[2];
        DisplayMetrics dm = MyApplication.getAppContext().getResources().getDisplayMetrics();
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }

    public static boolean isInstallApp(Context context, String packgeName) {
        PackageInfo packageInfo;
        try {
            // A missing package throws NameNotFoundException, which is turned into false.
            packageInfo = context.getPackageManager().getPackageInfo(packgeName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) { // 没有安装应用
            return false;
        } else { // 安装了应用
            return true;
        }
    }

    public static String getRandomString() {

        Random random = new Random();

        // nextInt gives 0 to 99999999, which always fits in eight digits.
        int randInt = random.nextInt(100000000);

        // Width 8 pads with leading spaces, then each space becomes '0', so 4321 becomes
        // "00004321".
        return String.format(Locale.ENGLISH, "%8d", randInt).replace(' ', '0');

    }

    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single front task is requested; its top activity's class name is returned, or
        // "" when the list is empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            return topActivity.getClassName().toString();
        } else {
            return "";
        }
    }

    // 获取系统照相机包名
    public static String getSystemCameraPackageName(Context context) {
        String packageName = "";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        PackageManager pm = context.getPackageManager();

        // resolveActivity picks the activity that would handle an image-capture intent; with no
        // handler the result stays "".
        ResolveInfo mInfo = pm.resolveActivity(intent, 0);
        if (mInfo != null) {
            packageName = mInfo.activityInfo.packageName;
            Log.e("ACTION_IMAGE_CAPTURE", packageName);
        }
        return packageName;
    }


    // 获取系统拨号包名
    public static String getSystemCallPackageName(Context context) {
        String packageName = "";
        Intent intent = new Intent(Intent.ACTION_DIAL);

        PackageManager pm = context.getPackageManager();

        // Same lookup for the dial action, giving "" when nothing resolves.
        ResolveInfo mInfo = pm.resolveActivity(intent, 0);
        if (mInfo != null) {
            packageName = mInfo.activityInfo.packageName;
            Log.e("ACTION_CALL", packageName);
        }
        return packageName;
    }

    // 获取系统信息包名
    public static String getSystemMessagePackageName(Context context) {
        String packageName = "";
        String uriString = "smsto:";
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        PackageManager pm = context.getPackageManager();

        // MATCH_DEFAULT_ONLY limits the match to activities that accept the default category for
        // the smsto: send intent.
        ResolveInfo mInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (mInfo != null) {
            packageName = mInfo.activityInfo.packageName;
            Log.e("ACTION_SEND", packageName);
        }
        return packageName;
    }

    public static List<AppInfo> getLocalAppList(Context context) {

        List<AppInfo> appInfoList = new ArrayList<AppInfo>();

        // Flags 0 asks for basic package info only; every package is converted, then filtered by
        // the system flag below.
        final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo mAppInfo = new AppInfo();
            mAppInfo.packageName = packageInfo.packageName;
            mAppInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            mAppInfo.versionCode = packageInfo.versionCode;
            //非系统应用 ( FLAG_SYSTEM = 1 )
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfoList.add(mAppInfo);
            }
        }
        return appInfoList;
    }


    /**
     * 根据传入的Map返回签名
     */
    public static String getSigByParamMap(Map<String, String> paramMap, String secret) throws UnsupportedEncodingException {
        List<String> paramList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            // Values are URL-encoded as UTF-8 before signing while keys are left as they are, so
            // the signature covers the encoded form; for example, "q=a b" becomes "q=a+b".
            paramList.add(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return getSigByParamList(paramList, secret);
    }

    /**
     * 根据传入的list返回签名
     */
    public static String getSigByParamList(List<String> paramList, String secret) {
        String sig = "";
        // An empty or null list yields "" without calling MD5.
        if (paramList == null || paramList.size() == 0) {
            return sig;
        }
        // Sorting uses natural String order and changes the caller's list in place; the pieces are
        // then joined with no separator, so ["b=2","a=1"] becomes "a=1b=2".
        Collections.sort(paramList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuffer sb = new StringBuffer();
        for (String para : paramList) {
            sb.append(para);
        }
        try {
            // If the digest throws UnsupportedEncodingException, the empty string is returned.
            sig = MD5.renbenixMD5(sb.toString(), secret);
        } catch (UnsupportedEncodingException e) {
        }

        return sig;
    }

    /**
     * 构造URL
     */
    public static String getUrl(String url, Map<String, String> paramMap) throws UnsupportedEncodingException {
        String resut;
        StringBuilder urlBuider = new StringBuilder(url);
        int length = urlBuider.length();
        // Without parameters only a trailing '?' is stripped, so "path?" returns "path".
        if (paramMap == null || paramMap.size() == 0) {
            if (urlBuider.charAt(length - 1) == '?') {
                urlBuider.deleteCharAt(length - 1);
            }
            resut = urlBuider.toString();
            return resut;
        }
        if (url.contains("?")) {

            // A URL that already has a query gets '&' unless it ends in '?' or '&'; otherwise '?'
            // is added. So "path?a=1" plus b=2 becomes "path?a=1&b=2".
            if (urlBuider.charAt(urlBuider.length() - 1) != '?' && urlBuider.charAt(urlBuider.length() - 1) != '&') {
                urlBuider.append('&');
            }
        } else {
            if (urlBuider.charAt(urlBuider.length() - 1) != '?') {
                urlBuider.append('?');
            }
        }
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            urlBuider.append(entry.getKey());
            urlBuider.append('=');
            String val = entry.getValue();
            // A null value leaves "key=" with nothing after it.
            if (val != null) {
                urlBuider.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            urlBuider.append('&');
        }
        // Every entry ends with '&', so the last one is dropped here.
        urlBuider.deleteCharAt(urlBuider.length() - 1);
        resut = urlBuider.toString();
        return resut;
    }

    public static String GetMatrixPhotoDir() {
        // Points to the shared DCIM directory with a trailing separator; the folder is not created
        // here.
        String path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath()
                + File.separator;
        return path;
    }

    public static String GetAppDownDir(Context context) {
        String path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath()
                + File.separator;
        String DirPath = path + "Matrixdownload/";
        File destDir = new File(DirPath);
        // The Matrixdownload folder is created on demand, including any missing parents.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return DirPath;
    }

    /**
     * 获取下载目录
     */
    public static String GetDownSavePath(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String DirPath = GetAppDownDir(context);

        // The file name comes from the URL's hash code, so the same URL always maps to the same
        // path, and a negative hash gives a name like "-123.apk".
        String path = DirPath + url.hashCode() + ".apk";
        return path;
    }

    /**
     * 获取渠道名称
     */
    public static String GetChannel(Context context) {
        String channel = "UNKNOWN";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Reads the CHANNEL meta-data entry. Any exception, such as missing meta-data, falls
            // back to "UNKNOWN", while an absent key makes getString return null.
            channel = bundle.getString("CHANNEL");

        } catch (Exception ex) {
            channel = "UNKNOWN";
        }

        return channel;
    }

    public static String getAssetsFileContent(Context context, String assetsFile) throws IOException {
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();

        try {
            in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(assetsFile), "utf-8"));
            String line = null;

            // Each line is followed by '\n', so a non-empty file always yields a result ending in
            // a newline, with its line endings normalised.
            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } finally {
            // The reader is closed even when reading throws, and the IOException still reaches the
            // caller.
            if (in != null) {
                in.close();
            }
        }

        return sb.toString();

    }

    /**
     * Time of the last click that was accepted, shared by all callers of isFastClick.
     */
    private static long lastClickTime;

    /**
     * 快速点的的处理
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one counts as fast and does not move
        // lastClickTime. So taps at 1000, 1300 and 1600 ms return false, true and false.
        boolean flag = time - lastClickTime < 500;
        if (!flag) {
            lastClickTime = time;
        }
        return flag;
    }

}
