/*
 * Holds one effect's display data (icon path, title, linked json and package key) as a
 * Serializable value whose identity, for equals and hashCode, is the json string alone.
 */
package us.renbenix.image.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class EffectInfo implements Serializable {
    public String icon;  //icon地址
    public String title; //标题名称
    public String json;  //关联json数据（或jsonPath也有可能）
    public String pkgKey; // Effect所属包key

    public EffectInfo(String icon, String title, String json, String pkgKey) {
        this.icon = icon;
        this.title = title;
        this.json = json;
        this.pkgKey = pkgKey;
    }

    /**
     * 获取iconPath换成uri
     */
    public String getIconUri() {
        return "file://" + icon;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only if they have the same class and the same non-empty json;
        // title, icon and pkgKey are ignored.
        if (o != null && o.getClass() == this.getClass()) {
            EffectInfo effectInfo = (EffectInfo) o;
            if (!TextUtils.isEmpty(this.json)) {
                if (this.json.equals(effectInfo.json)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes json alone, so equal instances, which share json, also share a hash.
        return json == null ? 0 : json.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(this.title)
                .append("icon=").append(this.icon)
                .append("json=").append(this.json)
                .append("pkgKey=").append(pkgKey);

        return sb.toString();
    }
}
