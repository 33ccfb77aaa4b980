/*
 * Binds VideoViewHodel's layout under ButterKnife's Unbinder contract; ButterKnife.bind in the
 * page's initViews reaches this class. The constructor looks up every annotated view by id inside
 * source and stores it in the page's package-visible fields. For the five clickable views it also
 * keeps the View and installs a debouncing listener that calls the page's handler. unbind reverses
 * both steps, nulling the page's fields and detaching each stored listener, and may run only once.
 */
package com.norrinia.conversation.ui.video.viewhodel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class VideoViewHodel_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null state is how a repeated unbind is
   * detected.
   */
  private VideoViewHodel target;

  /**
   * Kept apart from the page's fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View cbDrullView;

  private View cbReplayView;

  private View cbMeanView;

  private View cbLoveView;

  private View frameSpeakerView;

  public VideoViewHodel_ViewBinding(final VideoViewHodel target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, so the inflated layout must carry every
    // id the page binds.
    target.viewTitle = Utils.findRequiredView(source, R.id.viewTitle, "field 'viewTitle'");
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.txtShowDrill = Utils.findRequiredViewAsType(source, R.id.txtShowDrill, "field 'txtShowDrill'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // The message names both the field and the handler, since this view serves both.
    view = Utils.findRequiredView(source, R.id.cbLove, "field 'cbLove' and method 'onClickLove'");
    target.cbLove = Utils.castView(view, R.id.cbLove, "field 'cbLove'", AppCompatCheckBox.class);
    cbLoveView = view;
    // The debouncing listener filters rapid repeat clicks before calling the page's handler; the
    // same kind of wrapper is used for the other four clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLove();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbReplay, "field 'cbReplay' and method 'onClickReplay'");
    target.cbReplay = Utils.castView(view, R.id.cbReplay, "field 'cbReplay'", AppCompatCheckBox.class);
    cbReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbMean, "field 'cbMean' and method 'onClickMean'");
    target.cbMean = Utils.castView(view, R.id.cbMean, "field 'cbMean'", AppCompatCheckBox.class);
    cbMeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMean();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDrull, "field 'cbDrull' and method 'onClickDrill'");
    target.cbDrull = Utils.castView(view, R.id.cbDrull, "field 'cbDrull'", AppCompatCheckBox.class);
    cbDrullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDrill();
      }
    });
    target.viewCheckResultVoice = Utils.findRequiredView(source, R.id.viewCheckResultVoice, "field 'viewCheckResultVoice'");
    target.viewCorrect = Utils.findRequiredView(source, R.id.viewCorrect, "field 'viewCorrect'");
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
    target.viewMiss = Utils.findRequiredView(source, R.id.viewMiss, "field 'viewMiss'");
    target.textError = Utils.findRequiredViewAsType(source, R.id.textError, "field 'textError'", TextView.class);
    target.textMiss = Utils.findRequiredViewAsType(source, R.id.textMiss, "field 'textMiss'", TextView.class);
    target.textCorrect = Utils.findRequiredViewAsType(source, R.id.textCorrect, "field 'textCorrect'", TextView.class);
    // The field is frameSpeaker while the id is fr_speaker; the page passes this view to
    // MicrophoneView, so it must be bound before that happens.
    view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
    target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
    frameSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpeaker();
      }
    });
  }

  @Override
  public void unbind() {
    VideoViewHodel target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the page's references are cleared; the views themselves stay in the layout.
    target.viewTitle = null;
    target.txtMean = null;
    target.txtShowDrill = null;
    target.txtTitle = null;
    target.cbLove = null;
    target.cbReplay = null;
    target.cbMean = null;
    target.cbDrull = null;
    target.viewCheckResultVoice = null;
    target.viewCorrect = null;
    target.viewError = null;
    target.viewMiss = null;
    target.textError = null;
    target.textMiss = null;
    target.textCorrect = null;
    target.frameSpeaker = null;

    // Listeners are removed through the stored Views, since the matching page fields are already
    // null at this point.
    cbLoveView.setOnClickListener(null);
    cbLoveView = null;
    cbReplayView.setOnClickListener(null);
    cbReplayView = null;
    cbMeanView.setOnClickListener(null);
    cbMeanView = null;
    cbDrullView.setOnClickListener(null);
    cbDrullView = null;
    frameSpeakerView.setOnClickListener(null);
    frameSpeakerView = null;
  }
}
