/*
 * One grid row of the share sheet; viewType doubles as the RecyclerView view type.
 */
package us.renbenix.pgshare.commons.dialog;

class ShareAdapterBean {

    public static final int VIEW_TYPE_SHARE_INTENT = 0;
    public static final int VIEW_TYPE_SHARE_SITE = 1;
    public static final int VIEW_TYPE_SEND_TITLE = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_SHARE_CUSTOM = 4;

    /**
     * Only the bean field that matches viewType is set; empty and title rows carry none.
     */
    public int viewType;
    public ShareSiteBean shareSiteBean;
    public ShareIntentBean shareIntentBean;
    public ShareCustomBean shareCustomBean;

}
