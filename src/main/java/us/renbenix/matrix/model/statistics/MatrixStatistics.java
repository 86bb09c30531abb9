/*
 * Routes app analytics to several backends. onResume and onPause forward an Activity's lifecycle
 * to Umeng, BDStatistics and PageStat, and the pair must run in that order for a page's stay time
 * to be reported. The advert methods send a "gid+sid" parameter under the "matrix" area. Request
 * timing passes through to InterfacePerformance, and BDStatistic sends one comma-separated
 * name=value string.
 */
package us.renbenix.matrix.model.statistics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import us.renbenix.bigdata.BDStatistics;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * 渠道商务接口
 */
public class MatrixStatistics {
    /**
     * 广告id: 加锁的方式id
     */
    public final static String ADV_STATISTIC_VALUE_UNLOCK = "incent";

    public final static String BD_EVENT_DISPLAY = "app_adv_display";

    public final static String BD_EVENT_CLICK = "app_adv_click";

    // 渠道商务相关
    private final static String APP_NAME = "app_name";

    private final static String AD_ID = "ad_id";

    private final static String POSITION = "position";

    private final static String GRAY_SCHEME = "gray_scheme";

    public static void onResume(Activity context) {
        if (context != null) {
            MobclickAgent.onResume(context);
            BDStatistics.onResume(context);
            // PageStat keys its timers by the simple class name, so onPause must derive the same
            // name for the timer to be matched.
            String className = context.getClass().getSimpleName();
            PageStat.onActivityStart(className);
        }
    }

    public static void onPause(Activity context) {
        if (context != null) {
            MobclickAgent.onPause(context);
            BDStatistics.onPause(context);
            String className = context.getClass().getSimpleName();
            PageStat.onActivityEnd(className);
        }
    }

    public static void onEvent_advShow(Context context, String eventId, String gid, String sid) {
        if (context != null) {
            // For example, gid "g1" and sid "s2" give the parameter "g1+s2".
            String param = gid + "+" + sid;
            BDStatistics.onEvent(context, StatisticsKey.BD_KEY_AREA, eventId, param);
        }
    }

    public static void onEvent_advClick(Context context, String eventId, String gid, String sid) {
        if (context != null) {
            String param = gid + "+" + sid;
            BDStatistics.onEvent(context, StatisticsKey.BD_KEY_AREA, eventId, param);
        }
    }

    public static void onRequestStart(String interface_name) {
        InterfacePerformance.onRequestStart(interface_name);
    }

    public static void onResponseSuccess(String interface_name) {
        InterfacePerformance.onResponseSuccess(interface_name);
    }
    public static void BDStatistic(String EventId,String advId,String guid)
    {
        // With advId "7" and guid "top" this builds
        // "app_name=magicSkin,ad_id=7,position=top,gray_scheme=default".
        String valueString = APP_NAME+"=magicSkin"
                +","+ AD_ID+"="+ advId
                +","+ POSITION+"="+guid
                +","+ GRAY_SCHEME+"=default";

        // An exception while reporting is printed and swallowed, so it does not reach the caller.
        try {
            BDStatistics.onEventNoKey(MyApplication.getAppContext(), EventId, valueString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
