/*
 * Binds SettingActivity to its views. The constructor uses finder to look up five required views
 * in source, assigns the three row layouts to the activity's fields, and attaches debounced click
 * listeners that call the matching activity methods. Each view is also kept in its own field, so
 * unbind can remove the listeners, null the activity's fields and drop the target. unbind works
 * only once: a second call finds target null and throws IllegalStateException.
 */
package us.renbenix.matrix.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null last, and its guard checks this field.
   */
  protected T target;

  private View view2131624076;

  private View view2131624077;

  private View view2131624078;

  private View view2131624079;

  private View view2131624075;

  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.recovery_purchase_layout, "field 'mRecoveryPurchaseLayout' and method 'buttonRecoveryClick'");
    target.mRecoveryPurchaseLayout = finder.castView(view, R.id.recovery_purchase_layout, "field 'mRecoveryPurchaseLayout'", RelativeLayout.class);
    view2131624076 = view;
    // The debouncing listener drops taps that follow one another in quick succession, so a fast
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonRecoveryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ad_family_layout, "field 'mAdFamilyLayout' and method 'toAdFamily'");
    target.mAdFamilyLayout = finder.castView(view, R.id.ad_family_layout, "field 'mAdFamilyLayout'", RelativeLayout.class);
    view2131624077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdFamily();
      }
    });
    view = finder.findRequiredView(source, R.id.encourage_latyout, "field 'mEncourageLayout' and method 'toGooglePlay'");
    target.mEncourageLayout = finder.castView(view, R.id.encourage_latyout, "field 'mEncourageLayout'", RelativeLayout.class);
    view2131624078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGooglePlay();
      }
    });
    // The privacy and back views have no field on the activity, so they are looked up only to
    // attach their click handlers.
    view = finder.findRequiredView(source, R.id.privacy_latyout, "method 'toPrivacy'");
    view2131624079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
    view = finder.findRequiredView(source, R.id.header_bar_back, "method 'acitionBarBackPressed'");
    view2131624075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acitionBarBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecoveryPurchaseLayout = null;
    target.mAdFamilyLayout = null;
    target.mEncourageLayout = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through its views after unbinding.
    view2131624076.setOnClickListener(null);
    view2131624076 = null;
    view2131624077.setOnClickListener(null);
    view2131624077 = null;
    view2131624078.setOnClickListener(null);
    view2131624078 = null;
    view2131624079.setOnClickListener(null);
    view2131624079 = null;
    view2131624075.setOnClickListener(null);
    view2131624075 = null;

    this.target = null;
  }
}
