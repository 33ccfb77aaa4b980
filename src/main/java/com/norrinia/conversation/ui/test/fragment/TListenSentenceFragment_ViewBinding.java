/*
 * Connects TListenSentenceFragment to its inflated layout. The constructor finds the two audio
 * icons, the check frame and the text field by id and stores them in the fragment. It attaches
 * debounced click listeners that forward to onClickAudioSlow, onClickAudio and onCheck. Clicked
 * views are kept so unbind can detach their listeners; unbind may run once and then clears every
 * field it set.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class TListenSentenceFragment_ViewBinding implements Unbinder {
  private TListenSentenceFragment target;

  /**
   * slowVolumeView, volumeView and checkButtonView are kept only so unbind can remove their
   * listeners.
   */
  private View slowVolumeView;

  private View volumeView;

  private View checkButtonView;

  public TListenSentenceFragment_ViewBinding(final TListenSentenceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_volume_slow, "field 'imgVolumeSlow' and method 'onClickAudioSlow'");
    target.imgVolumeSlow = Utils.castView(view, R.id.img_volume_slow, "field 'imgVolumeSlow'", ImageView.class);
    slowVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudioSlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });
    // layoutCheck and editText get no listener, so they are only assigned here and nulled in
    // unbind.
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_listen, "field 'editText'", EditText.class);
    // btn_check is not stored in the fragment; only its click is routed to onCheck.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
  }

  @Override
  public void unbind() {
    TListenSentenceFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolumeSlow = null;
    target.imgVolume = null;
    target.layoutCheck = null;
    target.editText = null;

    // Detaching listeners stops clicks on the old views from reaching the fragment.
    slowVolumeView.setOnClickListener(null);
    slowVolumeView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
  }
}
