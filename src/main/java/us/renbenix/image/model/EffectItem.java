/*
 * Gson model for one effect entry; strings default to empty, and param stays null unless set.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

public class EffectItem {

    @Expose
    public String key = "";
    @Expose
    public String name = "";
    @Expose
    public String packKey = "";
    @Expose
    public String type = "";

    @Expose
    public Param param;
}
