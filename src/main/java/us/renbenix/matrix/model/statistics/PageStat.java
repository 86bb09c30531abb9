/*
 * Times how long each Activity stays in front. onActivityStart records a start time per Activity
 * name in a static map. onActivityEnd removes that entry and reports the elapsed milliseconds to
 * BDStatistics as a page-stay event.
 */
package us.renbenix.matrix.model.statistics;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.bigdata.BDStatistics;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * 页面耗时统计
 */
public class PageStat {
    private static Map<String, Long> durationMap = new HashMap<String, Long>();

    /**
     * 记录Activity开始
     *
     * @param Activityname Activity的名字
     */
    public static void onActivityStart(String Activityname) {
        // Keeping an existing entry means a second start before the matching end still measures
        // from the first.
        if (!durationMap.keySet().contains(Activityname)) {
            durationMap.put(Activityname, System.currentTimeMillis());
        }

    }

    /**
     * 记录Activity 结束
     *
     * @param Activityname Activity的名字
     */
    public static void onActivityEnd(String Activityname) {
        if (durationMap.keySet().contains(Activityname)) {
            long startTime = durationMap.get(Activityname);
            long endTime = System.currentTimeMillis();
            // For example, a start at 10000 and an end at 12500 report "2500".
            long stayTime = endTime - startTime;
            durationMap.remove(Activityname);

            BDStatistics.onEvent(MyApplication.getAppContext(), StatisticsKey.BD_KEY_AREA, StatisticsKey.MATRIX_PAGE_STATY, Activityname, String.valueOf(stayTime));
        }
    }

}
