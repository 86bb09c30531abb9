/*
 * Gson model grouping parameter items into lists keyed by category name, such as NO_EFFECT_ITEMS
 * or FLOAT_ITEMS.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Param {

    public static final String NO_EFFECT_ITEMS = "noEffectItems";

    public static final String FLOAT_ITEMS = "floatItems";

    @Expose
    public Map<String, List<ParamItem>> items = new HashMap<String, List<ParamItem>>();
}
