/*
 * Links EditPerchaseDialog to ButterKnife: bind returns an EditPerchaseDialog_ViewBinding for the
 * target, which fills its @BindView fields and wires its @OnClick handler.
 */
package us.renbenix.matrix.model.iap.advvideo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditPerchaseDialog_ViewBinder implements ViewBinder<EditPerchaseDialog> {
  @Override
  public Unbinder bind(Finder finder, EditPerchaseDialog target, Object source) {
    return new EditPerchaseDialog_ViewBinding<>(target, finder, source);
  }
}
