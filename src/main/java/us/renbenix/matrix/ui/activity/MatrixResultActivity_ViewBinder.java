/*
 * Lets ButterKnife bind MatrixResultActivity's annotated views by returning a
 * MatrixResultActivity_ViewBinding built from the target, finder and source.
 */
package us.renbenix.matrix.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatrixResultActivity_ViewBinder implements ViewBinder<MatrixResultActivity> {
  @Override
  public Unbinder bind(Finder finder, MatrixResultActivity target, Object source) {
    return new MatrixResultActivity_ViewBinding<>(target, finder, source);
  }
}
