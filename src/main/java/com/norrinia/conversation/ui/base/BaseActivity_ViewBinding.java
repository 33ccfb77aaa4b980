/*
 * Binds BaseActivity's six shared views from the given root view into its fields, and nulls them
 * again on unbind.
 */
package com.norrinia.conversation.ui.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing, so the combined base and subclass layout
    // must contain all six views.
    target.mOverLapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'mOverLapLayout'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutNoInternet = Utils.findRequiredView(source, R.id.layout_no_internet, "field 'mLayoutNoInternet'");
    target.btnTryAgain = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btnTryAgain'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleActivity = Utils.findRequiredViewAsType(source, R.id.title_activity, "field 'mTitleActivity'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Works once; a second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverLapLayout = null;
    target.mProgressBar = null;
    target.mLayoutNoInternet = null;
    target.btnTryAgain = null;
    target.mToolbar = null;
    target.mTitleActivity = null;
  }
}
