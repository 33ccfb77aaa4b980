/*
 * Wires VideoActivity's layout into its fields under ButterKnife's Unbinder contract: the
 * constructor looks each view up by id in the source view and assigns it to the activity, and
 * unbind clears those fields again. Only viewReplay gets a click listener, which forwards to
 * onClickViewReplay, and its View is kept so unbind can detach that listener.
 */
package com.norrinia.conversation.ui.video;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewReplayView;

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a layout change shows up at bind time.
    target.viewPagerVideo = Utils.findRequiredViewAsType(source, R.id.viewPagerVideo, "field 'viewPagerVideo'", ViewPager.class);
    target.viewDisable = Utils.findRequiredViewAsType(source, R.id.viewDisable, "field 'viewDisable'", FrameLayout.class);
    // The id here is view_empty while the field is viewNotData.
    target.viewNotData = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewNotData'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.viewReplay, "field 'viewReplay' and method 'onClickViewReplay'");
    target.viewReplay = Utils.castView(view, R.id.viewReplay, "field 'viewReplay'", FrameLayout.class);
    viewReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewReplay();
      }
    });
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubeplayerview, "field 'youTubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerVideo = null;
    target.viewDisable = null;
    target.viewNotData = null;
    target.viewReplay = null;
    target.youTubePlayerView = null;

    viewReplayView.setOnClickListener(null);
    viewReplayView = null;
  }
}
