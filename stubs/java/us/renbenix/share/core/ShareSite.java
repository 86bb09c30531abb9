// Stand-in for the maker's share library (share.core): the share sites it knows. Which of them
// are offered, and through which app package, comes from assets/share_release.json.
package us.renbenix.share.core;

public enum ShareSite {
    FACEBOOK,
    INSTAGRAM,
    TWITTER,
    WHATSAPP
}
