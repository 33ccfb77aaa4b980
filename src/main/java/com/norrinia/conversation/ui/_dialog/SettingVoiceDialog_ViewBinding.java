/*
 * Wires up the three voice radio buttons of a SettingVoiceDialog. Each view id is looked up, cast
 * to AppCompatRadioButton and stored in the matching dialog field. Each click goes through a
 * debouncing listener to the matching onClickVoice method. A missing view, or one of the wrong
 * type, makes the constructor throw with the field name in the message. unbind undoes this by
 * nulling the dialog's fields and detaching the listeners.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class SettingVoiceDialog_ViewBinding implements Unbinder {
  private SettingVoiceDialog target;

  private View radioAuView;

  private View radioUkView;

  private View radioDefView;

  public SettingVoiceDialog_ViewBinding(SettingVoiceDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is absent.
    view = Utils.findRequiredView(source, R.id.radio_au, "field 'radioAu' and method 'onClickVoiceAu'");
    // castView checks the view's type. The same view object is also kept in its own field so
    // unbind can remove its listener.
    target.radioAu = Utils.castView(view, R.id.radio_au, "field 'radioAu'", AppCompatRadioButton.class);
    radioAuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceAu();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_uk, "field 'radioUk' and method 'onClickVoiceUk'");
    target.radioUk = Utils.castView(view, R.id.radio_uk, "field 'radioUk'", AppCompatRadioButton.class);
    radioUkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceUk();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_default, "field 'radioDef' and method 'onClickVoiceDefault'");
    target.radioDef = Utils.castView(view, R.id.radio_default, "field 'radioDef'", AppCompatRadioButton.class);
    radioDefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceDefault();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the dialog's fields can still be cleared after this.target is set to
    // null; a second call throws.
    SettingVoiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioAu = null;
    target.radioUk = null;
    target.radioDef = null;

    // Listeners are detached so the views no longer point back to the dialog through their click
    // handlers.
    radioAuView.setOnClickListener(null);
    radioAuView = null;
    radioUkView.setOnClickListener(null);
    radioUkView = null;
    radioDefView.setOnClickListener(null);
    radioDefView = null;
  }
}
