// Stand-in for the photo-edit engine's filter-package display info: the package key.
package us.renbenix.edit.sdk.core.model;

public class PGEftPkgDispInfo {
    public String eft_pkg_key;

    public PGEftPkgDispInfo(String pkgKey) {
        this.eft_pkg_key = pkgKey;
    }
}
