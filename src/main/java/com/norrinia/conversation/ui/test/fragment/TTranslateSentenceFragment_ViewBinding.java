/*
 * Connects a TTranslateSentenceFragment to its inflated layout. The constructor looks up the audio
 * icon, the check container, the meaning text and two flexbox layouts in the source view and
 * stores them on the fragment. It also sends clicks on the audio icon and the check button to
 * onClickAudio and onCheck through debounced listeners. unbind reverses all of this and may run
 * only once per binding.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;
import com.google.android.flexbox.FlexboxLayout;

public class TTranslateSentenceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released, which is why a second
   * unbind throws.
   */
  private TTranslateSentenceFragment target;

  private View imgVolumeView;

  private View checkButtonView;

  public TTranslateSentenceFragment_ViewBinding(TTranslateSentenceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    imgVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAudio();
      }
    });
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.flexboxLayoutResult = Utils.findRequiredViewAsType(source, R.id.flexbox_layout_result, "field 'flexboxLayoutResult'", FlexboxLayout.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    // The check button is looked up only to attach its click handler, and no fragment field
    // receives it, so the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheck();
      }
    });
  }

  @Override
  public void unbind() {
    TTranslateSentenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolume = null;
    target.layoutCheck = null;
    target.txtMean = null;
    target.flexboxLayoutResult = null;
    target.flexboxLayout = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // fragment.
    imgVolumeView.setOnClickListener(null);
    imgVolumeView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
  }
}
