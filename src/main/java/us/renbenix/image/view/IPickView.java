/*
 * Lets a presenter reach a pick list's adapter, data provider and selected position, and change
 * that selection.
 */
package us.renbenix.image.view;

import android.support.v7.widget.RecyclerView;

import us.renbenix.image.adapter.AbsDataProvider;

public interface IPickView {
    public RecyclerView.Adapter getAdapter();
    public AbsDataProvider getDataProvider();
    public int getSelectedPosition();
    public void selectPosition(int position);
}
