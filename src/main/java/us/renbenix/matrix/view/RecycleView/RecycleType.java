package us.renbenix.matrix.view.RecycleView;

/**
 * View types of the cells; each cell class returns its own one from getViewType.
 */
public class RecycleType {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_FUNCTION = 2;
    public static final int TYPE_HOME_FEEDS = 3;
    public static final int TYPE_HOME_HEADER = 4;
    public static final int TYPE_RESULT_SAVE = 5;
    public static final int TYPE_RESULT_TAKE_PIC = 6;
    public static final int TYPE_RESULT_SHARE = 7;
    public static final int TYPE_RESULT_UPDATE = 8;
}
