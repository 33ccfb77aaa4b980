/*
 * Connects TSaySentenceFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's field and attaches debounced click handlers that call onCheck,
 * onClickAudio and onClickSpeaker. unbind reverses this: it clears the fields and removes the
 * three listeners.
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

public class TSaySentenceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null value means the bindings are
   * already cleared.
   */
  private TSaySentenceFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners after the
   * fragment's fields are cleared.
   */
  private View viewTxtBtnCheck;

  private View viewImgVolume;

  private View viewFrameSpeaker;

  public TSaySentenceFragment_ViewBinding(final TSaySentenceFragment target, View source) {
    this.target = target;

    View view;
    target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
    // findRequiredView throws when the id is absent from the layout, and the description string
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.txt_btn_check, "field 'txtBtnCheck' and method 'onCheck'");
    target.txtBtnCheck = Utils.castView(view, R.id.txt_btn_check, "field 'txtBtnCheck'", TextView.class);
    viewTxtBtnCheck = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap calls onCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheck();
      }
    });
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    viewImgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAudio();
      }
    });
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.imgStar1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.imgStar2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.imgStar3, "field 'imgStar3'", ImageView.class);
    target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.imgStar4, "field 'imgStar4'", ImageView.class);
    target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.imgStar5, "field 'imgStar5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
    target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
    viewFrameSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpeaker();
      }
    });
  }

  @Override
  public void unbind() {
    TSaySentenceFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtWord = null;
    target.txtBtnCheck = null;
    target.btnCheck = null;
    target.imgVolume = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.imgStar4 = null;
    target.imgStar5 = null;
    target.frameSpeaker = null;

    // Removing the listeners stops taps on the kept views from reaching the fragment after
    // unbinding.
    viewTxtBtnCheck.setOnClickListener(null);
    viewTxtBtnCheck = null;
    viewImgVolume.setOnClickListener(null);
    viewImgVolume = null;
    viewFrameSpeaker.setOnClickListener(null);
    viewFrameSpeaker = null;
  }
}
