/*
 * Starts binding by creating a SettingActivity_ViewBinding, whose constructor does all view
 * lookups and click wiring, and returns it as the Unbinder.
 */
package us.renbenix.matrix.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingActivity_ViewBinding<>(target, finder, source);
  }
}
