/*
 * Defines the list operations an effect-pick data source provides: count, item lookup by position,
 * index lookup, replace, clear, load, and a counter for unique item ids.
 */
package us.renbenix.image.adapter;

import java.util.List;

import us.renbenix.image.entity.IEffectItem;

/**
 * @param <EI> 具体的EffectItem
 *             <p/>
 *             AbsDataProvider
 */
public abstract class AbsDataProvider<EI extends IEffectItem> {

    abstract public int getCount();

    abstract public List<EI> getDataList();

    abstract public EI getItem(int position);

    abstract public int indexOf(EI item);

    abstract public void setData(List<EI> list);

    abstract public void clearData();

    abstract public void initData();

    /**
     * getUniqueItemID hands out ids for new items; resetUniqueItemID restarts that sequence.
     */
    abstract public long getUniqueItemID();

    abstract public void resetUniqueItemID();
}
