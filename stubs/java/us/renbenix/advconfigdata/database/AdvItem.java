// Stand-in for the maker's ad-configuration library (advconfigdata): one configured ad item as the
// ad-config server sends it; the two downloaded paths are filled in by AdvConfigManager.
package us.renbenix.advconfigdata.database;

public class AdvItem {
    public String advId;
    public String guid;
    public int guidType;
    public String content;
    public String imageUrl;
    public String interactionUri;
    public boolean forceInnerBrowser;
    public int recommendType;
    public String btnText;
    public String desc;
    /** Higher wins in AdvConfigManager.getItemHightPrioritys. */
    public int priority;
    /** Drawable resource shown when the item has no image (set by the app for its defaults). */
    public int imgDefault;
    /** Local file of the downloaded image; set only once it exists. */
    public String downloadedFilePath;
    /** Local file of the icon: the same downloaded image. */
    public String downloadedIconPath;
}
