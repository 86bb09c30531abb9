/*
 * Wires the purchase dialog's views into its fields and routes the clicks of three of them to
 * target.onClick. The purchase and ad buttons get both a field and a listener, the album image
 * only a field, and the close button only a listener. Each view that gets a listener is kept in a
 * view2131624134-style field so unbind can detach it. unbind is allowed only once.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.ImgeView.SelectRoundImageView;

public class EditPerchaseDialog_ViewBinding<T extends EditPerchaseDialog> implements Unbinder {
  protected T target;

  private View view2131624134;

  private View view2131624135;

  private View view2131624132;

  public EditPerchaseDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the missing field or method in that error.
    view = finder.findRequiredView(source, R.id.perchase_button, "field 'mPerchaseTextButton' and method 'onClick'");
    target.mPerchaseTextButton = finder.castView(view, R.id.perchase_button, "field 'mPerchaseTextButton'", TextView.class);
    view2131624134 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_button, "field 'mAdFreeButton' and method 'onClick'");
    target.mAdFreeButton = finder.castView(view, R.id.ad_button, "field 'mAdFreeButton'", TextView.class);
    view2131624135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album, "field 'mAlbumImage'");
    target.mAlbumImage = finder.castView(view, R.id.album, "field 'mAlbumImage'", SelectRoundImageView.class);
    // The close button has no field, so view2131624132 is the only reference kept to it for
    // unbind.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPerchaseTextButton = null;
    target.mAdFreeButton = null;
    target.mAlbumImage = null;

    // Clearing the listeners drops the anonymous listeners, which hold target, so the views no
    // longer keep the dialog reachable.
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
    view2131624135.setOnClickListener(null);
    view2131624135 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;

    this.target = null;
  }
}
