/*
 * Base parameter entry naming its key, owning effect key and type.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

public class ParamItem {

    @Expose
    public String key = "";
    @Expose
    public String effectKey = "";
    @Expose
    public String type = "";
}
