/*
 * Adjustable float parameter: current value, a value meaning no effect, range bounds, step size
 * and default.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

public class ParamFloatItem extends ParamItem {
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
