/*
 * Binds a DialogSpeakFragment's views and click handlers to an inflated layout and undoes that in
 * unbind. The constructor fills the title, the five star views and frameSpeaker from required ids.
 * It also routes taps on the speaker frame to onClickSpeaker and taps on the close button to
 * onClickClose.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class DialogSpeakFragment_ViewBinding implements Unbinder {
  private DialogSpeakFragment target;

  /**
   * Holds the fr_speaker view so its listener can be detached; this is not the dialog's
   * MicrophoneView of the same name.
   */
  private View speakerView;

  private View closeView;

  public DialogSpeakFragment_ViewBinding(DialogSpeakFragment target, View source) {
    this.target = target;

    View view;
    target.txtTitleBack = Utils.findRequiredViewAsType(source, R.id.txtTitleBack, "field 'txtTitleBack'", TextView.class);
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.imgStar1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.imgStar2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.imgStar3, "field 'imgStar3'", ImageView.class);
    target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.imgStar4, "field 'imgStar4'", ImageView.class);
    target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.imgStar5, "field 'imgStar5'", ImageView.class);
    // The same fr_speaker view serves as the frameSpeaker field and as the tap target for
    // onClickSpeaker, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
    target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
    speakerView = view;
    // Debouncing listeners drop taps that follow too quickly, which keeps a fast double tap from
    // calling startListening twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpeaker();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSpeakFragment target = this.target;
    // A second unbind throws instead of passing quietly, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitleBack = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.imgStar4 = null;
    target.imgStar5 = null;
    target.frameSpeaker = null;

    // Removing both listeners stops a late tap from reaching the dialog after its fields were
    // cleared.
    speakerView.setOnClickListener(null);
    speakerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
