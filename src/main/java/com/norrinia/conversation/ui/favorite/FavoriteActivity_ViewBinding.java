/*
 * Connects FavoriteActivity's view fields to views found in the given source view and wires the
 * Done button's clicks to onClickDoneTutorial. Each lookup is required, so a missing id or a view
 * of the wrong type fails here instead of leaving a null field. unbind clears the same fields and
 * removes the click listener before handing over to the base binding.
 */
package com.norrinia.conversation.ui.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class FavoriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View doneButtonView;

  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rvFavorite, "field 'rvFavorite'", SwipeMenuRecyclerView.class);
    target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
    // One lookup serves both the btnTutorialDone field and the click handler.
    View view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
    target.btnTutorialDone = Utils.castView(view, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDoneTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorite = null;
    target.unitLoading = null;
    target.viewEmpty = null;
    target.viewTutorial = null;
    target.imgTutorial = null;
    target.btnTutorialDone = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
