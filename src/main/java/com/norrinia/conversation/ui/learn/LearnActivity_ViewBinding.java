/*
 * Connects LearnActivity's annotated fields and handler methods to the views of its layout. The
 * constructor finds each view in source, stores it in the activity field and adds listeners that
 * forward clicks and switch changes to onClicked, onClickDoneTutorial and onCheckChanged. Every
 * view that gets a listener is also kept here, so that unbind can detach the listener, clear the
 * activity's fields and then let the base binding clear its own. unbind works only once per
 * binding.
 */
package com.norrinia.conversation.ui.learn;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class LearnActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LearnActivity target;

  /**
   * Views are kept only so that unbind can remove their listeners.
   */
  private View btnReplayView;
  private View btnLearnView;
  private View switchHideScriptionView;
  private View switchAutoPlayView;
  private View btnSettingView;
  private View btnDoneView;

  private View btnCloseView;

  public LearnActivity_ViewBinding(LearnActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout,
    // and the quoted text names the field or method that needed it.
    target.listConversation = Utils.findRequiredViewAsType(source, R.id.listConversation, "field 'listConversation'", ViewPager.class);
    target.viewFinish = Utils.findRequiredView(source, R.id.viewFinish, "field 'viewFinish'");
    target.menu = Utils.findRequiredView(source, R.id.menu, "field 'menu'");
    target.progressOne = Utils.findRequiredViewAsType(source, R.id.progress_one, "field 'progressOne'", ProgressBar.class);
    target.progressTwo = Utils.findRequiredViewAsType(source, R.id.progress_two, "field 'progressTwo'", ProgressBar.class);
    target.progressThree = Utils.findRequiredViewAsType(source, R.id.progress_three, "field 'progressThree'", ProgressBar.class);
    // The switch is found once and then cast, so the activity field and the listener refer to the
    // same view.
    switchAutoPlayView = Utils.findRequiredView(source, R.id.switch_auto_play, "field 'switch_auto_play' and method 'onCheckChanged'");
    target.switch_auto_play = Utils.castView(switchAutoPlayView, R.id.switch_auto_play, "field 'switch_auto_play'", Switch.class);
    ((CompoundButton) switchAutoPlayView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    // Both switches forward to the same onCheckChanged, which tells them apart by view id.
    switchHideScriptionView = Utils.findRequiredView(source, R.id.switch_hide_scription, "field 'switch_hide_scription' and method 'onCheckChanged'");
    target.switch_hide_scription = Utils.castView(switchHideScriptionView, R.id.switch_hide_scription, "field 'switch_hide_scription'", Switch.class);
    ((CompoundButton) switchHideScriptionView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
    btnDoneView = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
    target.btnTutorialDone = Utils.castView(btnDoneView, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
    // DebouncingOnClickListener skips clicks that follow another too quickly, so fast taps do not
    // run the handler twice.
    btnDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoneTutorial();
      }
    });
    // These four buttons have no activity field; all of them go to onClicked, which switches on
    // the view id.
    btnReplayView = Utils.findRequiredView(source, R.id.btnReplay, "method 'onClicked'");
    btnReplayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    btnLearnView = Utils.findRequiredView(source, R.id.btnLearn, "method 'onClicked'");
    btnLearnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    btnSettingView = Utils.findRequiredView(source, R.id.btnSetting, "method 'onClicked'");
    btnSettingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    btnCloseView = Utils.findRequiredView(source, R.id.btnClose, "method 'onClicked'");
    btnCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LearnActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listConversation = null;
    target.viewFinish = null;
    target.menu = null;
    target.progressOne = null;
    target.progressTwo = null;
    target.progressThree = null;
    target.switch_auto_play = null;
    target.switch_hide_scription = null;
    target.viewTutorial = null;
    target.imgTutorial = null;
    // The view fields are cleared before the listeners, so the activity no longer holds views from
    // this layout.
    target.btnTutorialDone = null;

    ((CompoundButton) switchAutoPlayView).setOnCheckedChangeListener(null);
    switchAutoPlayView = null;
    ((CompoundButton) switchHideScriptionView).setOnCheckedChangeListener(null);
    switchHideScriptionView = null;
    // Each listener is removed before its reference is dropped, so the old views can no longer
    // call into the activity.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
    btnLearnView.setOnClickListener(null);
    btnLearnView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;

    // The base binding is cleared after this class has cleared its own fields.
    super.unbind();
  }
}
