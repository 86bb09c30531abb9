/*
 * Adapts an AbsDataProvider to a RecyclerView. Holder creation is delegated to an IVHFactory by
 * view type, while the count comes from the provider and binding, item id and view type come from
 * each provider item.
 */
package us.renbenix.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class EffectPickAdapter extends RecyclerView.Adapter {

    private IVHFactory mEffectPickVHFactory;
    private AbsDataProvider mDataProvider;

    public EffectPickAdapter(IVHFactory factory, AbsDataProvider dataProvider) {
        mEffectPickVHFactory = factory;
        mDataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type passed here is the value the item returned from getItemViewType, so items
        // must report a type the factory recognises.
        return mEffectPickVHFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //具体的itemView是effectItem
        mDataProvider.getItem(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataProvider.getCount();
    }

    @Override
    public long getItemId(int position) {
        return mDataProvider.getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataProvider.getItem(position).getItemViewType();
    }
}
