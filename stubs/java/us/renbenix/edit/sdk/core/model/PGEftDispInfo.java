// Stand-in for the photo-edit engine's effect display info: effect key, icon path and name.
package us.renbenix.edit.sdk.core.model;

public class PGEftDispInfo {
    public String eft_key;
    public String icon;
    private String mName;

    public PGEftDispInfo() {
    }

    public PGEftDispInfo(String eftKey, String name) {
        this.eft_key = eftKey;
        this.mName = name;
    }

    /**
     * The stand-in engine carries one name per effect, whatever the locale.
     */
    public String getName(String localeString) {
        return mName;
    }
}
