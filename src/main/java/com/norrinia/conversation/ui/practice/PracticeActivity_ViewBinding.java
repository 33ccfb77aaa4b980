/*
 * Binds PracticeActivity's annotated fields to their views and wires six click targets to its
 * onClicked method. The constructor looks up each view in the given source, failing if a required
 * id is missing, and assigns it to the activity's fields. The six views that also take clicks are
 * kept here so unbind can detach their listeners. unbind clears every bound field and listener,
 * then hands over to the base binding.
 */
package com.norrinia.conversation.ui.practice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class PracticeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind and set to null there, which marks this binding as spent.
   */
  private PracticeActivity target;

  /**
   * The six click views below are kept only so unbind can remove their listeners.
   */
  private View speechButtonView;

  private View nextLessonView;

  private View replayView;

  private View backTimeLineView;

  private View pronunciationView;

  private View recordView;

  public PracticeActivity_ViewBinding(final PracticeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
    target.overlapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'overlapLayout'");
    target.prepareLayout = Utils.findRequiredView(source, R.id.prepare_layout, "field 'prepareLayout'");
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.ic_reward = Utils.findRequiredViewAsType(source, R.id.ic_reward, "field 'ic_reward'", ImageView.class);
    target.txt_reward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txt_reward'", TextView.class);
    target.listPersons = Utils.findRequiredViewAsType(source, R.id.listPersons, "field 'listPersons'", RecyclerView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'layoutHeader'", FrameLayout.class);
    target.layoutTimeLine = Utils.findRequiredViewAsType(source, R.id.view_time_line, "field 'layoutTimeLine'", LinearLayout.class);
    target.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
    // speechButton is both a bound field and a click target, so it is stored in two places.
    view = Utils.findRequiredView(source, R.id.speechButton, "field 'speechButton' and method 'onClicked'");
    target.speechButton = view;
    speechButtonView = view;
    // Each listener forwards to onClicked, which tells the buttons apart by view id; the
    // debouncing base ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.speechLoading = Utils.findRequiredViewAsType(source, R.id.speechLoading, "field 'speechLoading'", ProgressBar.class);
    target.speechRecording = Utils.findRequiredView(source, R.id.speechRecording, "field 'speechRecording'");
    target.titlePractice = Utils.findRequiredViewAsType(source, R.id.titlePractice, "field 'titlePractice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_lesson, "field 'btn_next_lesson' and method 'onClicked'");
    // The next-lesson view is found as a plain View for its listener and cast to TextView for the
    // field.
    target.btn_next_lesson = Utils.castView(view, R.id.btn_next_lesson, "field 'btn_next_lesson'", TextView.class);
    nextLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The next four buttons only take clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClicked'");
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_time_line, "method 'onClicked'");
    backTimeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPronunciation, "method 'onClicked'");
    pronunciationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecord, "method 'onClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PracticeActivity target = this.target;
    // A second call throws, so the activity must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listConversations = null;
    target.overlapLayout = null;
    target.prepareLayout = null;
    target.timer = null;
    target.ic_reward = null;
    target.txt_reward = null;
    target.listPersons = null;
    target.layoutHeader = null;
    target.layoutTimeLine = null;
    target.layout_next_lesson = null;
    target.speechButton = null;
    target.speechLoading = null;
    target.speechRecording = null;
    target.titlePractice = null;
    target.btn_next_lesson = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    speechButtonView.setOnClickListener(null);
    speechButtonView = null;
    nextLessonView.setOnClickListener(null);
    nextLessonView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    backTimeLineView.setOnClickListener(null);
    backTimeLineView = null;
    pronunciationView.setOnClickListener(null);
    pronunciationView = null;
    recordView.setOnClickListener(null);
    recordView = null;

    // The base binding clears its own fields after this class has cleared the activity's.
    super.unbind();
  }
}
