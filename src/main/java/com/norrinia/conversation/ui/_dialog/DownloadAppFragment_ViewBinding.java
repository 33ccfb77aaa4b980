/*
 * Wires a DownloadAppFragment to its inflated layout in the constructor and undoes the wiring in
 * unbind, which may run only once. Each clicked view is kept in its own field so that unbind can
 * remove its listener.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

/**
 * Binds layout_down and three click targets. The close button routes to onClickClose and the other
 * two route to onClickDownload.
 */
public class DownloadAppFragment_ViewBinding implements Unbinder {
  private DownloadAppFragment target;

  private View closeView;

  /**
   * btn_down and btn_down_bg are kept apart even though they call the same method, because each
   * has its own listener to remove.
   */
  private View downView;

  private View downBackgroundView;

  public DownloadAppFragment_ViewBinding(DownloadAppFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups stop binding with an exception when an id is missing, so the layout must
    // contain all four ids.
    target.layout_down = Utils.findRequiredViewAsType(source, R.id.layout_down, "field 'layout_down'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClickDownload'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down_bg, "method 'onClickDownload'");
    downBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadAppFragment target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and the listeners drops the references between the dialog and its views.
    target.layout_down = null;

    closeView.setOnClickListener(null);
    closeView = null;
    downView.setOnClickListener(null);
    downView = null;
    downBackgroundView.setOnClickListener(null);
    downBackgroundView = null;
  }
}
