/*
 * Connects FavoriteVideoActivity's @BindView fields to the views in its layout and routes taps on
 * the replay view to onClickViewReplay; ButterKnife.bind(activity) constructs it with the activity
 * and its window's decor view, and unbind reverses the work.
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

public class FavoriteVideoActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; a second unbind then throws.
     */
    private FavoriteVideoActivity target;

    private View replayView;

    public FavoriteVideoActivity_ViewBinding(final FavoriteVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.viewPagerVideo = Utils.findRequiredViewAsType(source, R.id.viewPagerVideo, "field 'viewPagerVideo'", ViewPager.class);
        target.viewDisable = Utils.findRequiredViewAsType(source, R.id.viewDisable, "field 'viewDisable'", FrameLayout.class);
        target.viewNotData = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewNotData'", FrameLayout.class);
        // The replay view is looked up once, serving both the field and the click handler, and
        // kept so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.viewReplay, "field 'viewReplay' and method 'onClickViewReplay'");
        target.viewReplay = Utils.castView(view, R.id.viewReplay, "field 'viewReplay'", FrameLayout.class);
        replayView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap calls onClickViewReplay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewReplay();
            }
        });
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubeplayerview, "field 'youTubePlayerView'", YouTubePlayerView.class);
    }

    @Override
    public void unbind() {
        FavoriteVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.viewPagerVideo = null;
        target.viewDisable = null;
        target.viewNotData = null;
        target.viewReplay = null;
        target.youTubePlayerView = null;

        // Removing the listener drops the handler's reference to the activity.
        replayView.setOnClickListener(null);
        replayView = null;
    }
}
