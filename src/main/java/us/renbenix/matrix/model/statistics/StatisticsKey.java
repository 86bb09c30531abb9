/*
 * Holds the string constants shared by the statistics code: the "matrix" area used for
 * BDStatistics events, the interface names InterfacePerformance keeps timings for, the page-stay
 * event id PageStat reports, and event ids for advert clicks and displays.
 */
package us.renbenix.matrix.model.statistics;

/**
 * 统计信息类
 */
public class StatisticsKey {
    public final static String BD_KEY_AREA = "matrix";
    public final static String MAKEING_REQUEST = "interface_making_request";
    public final static String UPLOAD_IMAGE = "interface_update_image";
    public final static String MATRIX_PAGE_STATY = "id_page_stay_cost";
    public final static String MATRIX_CLICK_APPWALL = "adv_home_appwall_click";
    public final static String MATRIX_CLICK_BANNER = "adv_home_top_banner_click";
    public final static String MATRIX_CLICK_LOADING = "adv_edit_click";

    public final static String MATRIX_ADVSHOW_LOADING = "adv_edit_display";
    public final static String MATRIX_ADVSHOW_APPWALL = "adv_home_appwall_display";
    public final static String MATRIX_ADVSHOW_BANNER = "adv_home_top_banner_display";

}
