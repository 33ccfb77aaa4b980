/*
 * Connects the close button, the bottom view and the share button of a ShareAppFragment to
 * onClickClose, onClickRate and shareClick through debouncing listeners. Each view is kept so
 * unbind can detach it. The constructor throws if any of the three ids is absent from source.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class ShareAppFragment_ViewBinding implements Unbinder {
  private ShareAppFragment target;

  private View closeButtonView;

  private View bottomView;

  private View shareButtonView;

  public ShareAppFragment_ViewBinding(ShareAppFragment target, View source) {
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
    // Tapping the bottom view triggers the rate action.
    view = Utils.findRequiredView(source, R.id.view_bottom, "method 'onClickRate'");
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareClick'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
