/*
 * Binds the result screen's RecyclerView into target.mRecyclerView. Binding fails when the view is
 * missing from source, and unbind clears the field.
 */
package us.renbenix.matrix.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;

public class MatrixResultActivity_ViewBinding<T extends MatrixResultActivity> implements Unbinder {
  protected T target;

  public MatrixResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.pg_edit_result_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.pg_edit_result_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
