/*
 * String key names for stored settings; StoryManager uses Key_Theme_Color with SPUtils to save and
 * read the theme color.
 */
package us.renbenix.matrix.model.utils.storage;

public class SPKey {

    public final static String Key_Active_lasttime ="active_lasttime";
    public final static String Key_Active_interval ="active_interval";
    public final static String Key_Theme_Color ="theme_color";
}
