/*
 * Binds the close and buy buttons in a RemoveAdsDialog view to its onClickClose and onClickBuy
 * methods. Debouncing listeners drop rapid repeat taps. The constructor throws if either view id
 * is missing from source. unbind clears the listeners and the references.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class RemoveAdsDialog_ViewBinding implements Unbinder {
  private RemoveAdsDialog target;

  private View closeButtonView;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View downButtonView;

  public RemoveAdsDialog_ViewBinding(RemoveAdsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClickBuy'");
    downButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuy();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    downButtonView.setOnClickListener(null);
    downButtonView = null;
  }
}
