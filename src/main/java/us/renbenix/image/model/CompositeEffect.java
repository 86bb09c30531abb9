/*
 * Gson model holding an ordered list of effect entries, empty by default.
 */
package us.renbenix.image.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CompositeEffect {

    @Expose
    public List<EffectItem> effectList = new ArrayList<EffectItem>();
}
