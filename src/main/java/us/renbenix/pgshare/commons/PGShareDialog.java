package us.renbenix.pgshare.commons;

/**
 * A share dialog that can be shown and dismissed; its items are reported to an
 * OnShareItemClickListener.
 */
public interface PGShareDialog {

    void show();

    void dismiss();
}
