/*
 * A caller-defined sheet entry; its tag is passed to onShareCustomItemClick when clicked.
 */
package us.renbenix.pgshare.commons.dialog;

public class ShareCustomBean {

    public int siteTitleRes;
    public int siteIconRes;
    public String tag;

    public ShareCustomBean(int siteTitleRes, int siteIconRes, String tag) {
        this.siteTitleRes = siteTitleRes;
        this.siteIconRes = siteIconRes;
        this.tag = tag;
    }
}
