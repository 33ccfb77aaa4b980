/*
 * Connects UnitActivity's view fields to the views in its inflated layout and clears them again on
 * unbind, with the base class handling its own bindings first on bind and last on unbind.
 */
package com.norrinia.conversation.ui.unit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class UnitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnitActivity target;

  /**
   * Each lookup throws if the id is absent or the view has a different type, so a layout lacking
   * any of these six views fails at bind time.
   */
  public UnitActivity_ViewBinding(UnitActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listCategories = Utils.findRequiredViewAsType(source, R.id.listCategories, "field 'listCategories'", RecyclerView.class);
    target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.ic_bg_layout, "field 'imgBg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
  }

  /**
   * A second call throws because target is already null; the fields are nulled so the activity
   * holds no references to the old views.
   */
  @Override
  public void unbind() {
    UnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCategories = null;
    target.unitLoading = null;
    target.mainLayout = null;
    target.imgBg = null;
    target.title = null;
    target.sub = null;

    super.unbind();
  }
}
