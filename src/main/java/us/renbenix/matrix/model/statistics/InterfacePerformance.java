/*
 * Measures request latency per interface name. onRequestStart stamps the current time into a
 * shared static map, and onResponseSuccess removes that stamp and turns it into elapsed
 * milliseconds. Only the upload-image and making-request keys keep their result, in the two static
 * fields.
 */
package us.renbenix.matrix.model.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口性能记录实现类
 */
public class InterfacePerformance {
    public static Map<String, Long> durationMap = new HashMap<String, Long>();

    private static long costTime_upload = 0;
    private static long costTime_making = 0;

    public static void onRequestStart(String interface_name) {
        // A pending start is never overwritten, so a repeated start before a response keeps the
        // earliest time.
        if (!durationMap.containsKey(interface_name)) {
            Long time = System.currentTimeMillis();
            durationMap.put(interface_name, time);
        }

    }

    public static void onResponseSuccess(String interface_name) {

        // A response with no recorded start is ignored, and remove clears the entry so the next
        // request of that name starts fresh.
        if (durationMap.containsKey(interface_name)) {
            Long cost_time = System.currentTimeMillis() - durationMap.remove(interface_name);
            switch (interface_name) {
                case StatisticsKey.UPLOAD_IMAGE:
                    costTime_upload = cost_time;
                    break;
                case StatisticsKey.MAKEING_REQUEST:
                    costTime_making = cost_time ;
                    break;
            }
        }

    }


}
