/*
 * Wires AboutActivity's back button on top of the shared base bindings. The constructor lets
 * BaseActivity_ViewBinding fill the base fields, then attaches a debounced click listener that
 * calls onNavBackPressed. unbind removes that listener first and then clears the base bindings.
 */
package com.norrinia.conversation.ui.about;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  private View btnOnBackView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if btnOnBack is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.btnOnBack, "method 'onNavBackPressed'");
    btnOnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnOnBackView.setOnClickListener(null);
    btnOnBackView = null;

    super.unbind();
  }
}
