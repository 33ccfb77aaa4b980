// Stand-in for the YouTube Android Player API (not served by any registry). No video is shown:
// loadVideo reports loading, loaded and started on the main thread, and the video ends when its
// DURATION_MILLIS of playing time have passed on the main looper (a test can advance the clock).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static final int DURATION_MILLIS = 10000;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds, whatever the key, where the YouTube API can report SERVICE_MISSING or
        // another failure.
        post(() -> listener.onInitializationSuccess(this, new StandInPlayer(), false));
    }

    static class StandInPlayer implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = this::ended;
        private PlayerStateChangeListener listener;
        private String videoId;
        private boolean playing;
        private int position;
        private long startedAt;

        @Override
        public void loadVideo(String videoId) {
            pause();
            this.videoId = videoId;
            position = 0;
            if (listener != null) listener.onLoading();
            handler.post(() -> {
                if (listener != null) listener.onLoaded(videoId);
                play();
                if (listener != null) listener.onVideoStarted();
            });
        }

        @Override
        public void play() {
            if (videoId == null) return;
            handler.removeCallbacks(end);
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - position);
        }

        @Override
        public void pause() {
            if (playing) position = currentMillis();
            playing = false;
            handler.removeCallbacks(end);
        }

        /** After the end, the video still counts as playing, so a seek starts it again. */
        @Override
        public void seekToMillis(int millis) {
            position = Math.max(0, Math.min(DURATION_MILLIS, millis));
            if (playing) play();
        }

        @Override
        public int getDurationMillis() {
            // Gives one fixed length for every video, where the real player reports each video's
            // own duration.
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        @Override
        public void release() {
            pause();
            listener = null;
        }

        /**
         * The style is ignored, since nothing is drawn.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        private int currentMillis() {
            return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - startedAt);
        }

        private void ended() {
            position = DURATION_MILLIS;
            startedAt = SystemClock.uptimeMillis();
            if (listener != null) listener.onVideoEnded();
        }
    }
}
