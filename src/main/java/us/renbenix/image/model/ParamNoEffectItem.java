/*
 * Carries the same float fields as ParamFloatItem (current, no-effect, bounds, step and default)
 * under a separate type.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

public class ParamNoEffectItem extends ParamItem {
    @Expose
    public float value;  //用于保存修改后的值

    @Expose
    public float noEffectValue;

    @Expose
    public float max;

    @Expose
    public float min;

    @Expose
    public float step;

    @Expose
    public float defaultValue;
}
