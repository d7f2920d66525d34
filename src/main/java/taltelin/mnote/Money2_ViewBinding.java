/*
 * Connects a Money2 instance to its layout. The constructor finds three radio buttons and one
 * clickable view in source, stores the buttons on the target, and routes clicks on that view to
 * target.onClick(). unbind nulls all of them and can run only once.
 */
package taltelin.mnote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Money2_ViewBinding<T extends Money2> implements Unbinder {
  protected T target;

  private View view2131689644;

  @UiThread
  public Money2_ViewBinding(final T target, View source) {
    this.target = target;

    target.m2rb1 = Utils.findRequiredViewAsType(source, R.id.m2rb1, "field 'm2rb1'", RadioButton.class);
    target.m2rb2 = Utils.findRequiredViewAsType(source, R.id.m2rb2, "field 'm2rb2'", RadioButton.class);
    target.m2rb3 = Utils.findRequiredViewAsType(source, R.id.m2rb3, "field 'm2rb3'", RadioButton.class);
    view2131689644 = Utils.findRequiredView(source, R.id.m2le, "method 'onClick'");
    // Rapid repeated taps are debounced before they reach target.onClick().
    view2131689644.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m2rb1 = null;
    target.m2rb2 = null;
    target.m2rb3 = null;

    view2131689644.setOnClickListener(null);
    view2131689644 = null;

    this.target = null;
  }
}
