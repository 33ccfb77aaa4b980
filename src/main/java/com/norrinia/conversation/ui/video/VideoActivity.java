/*
 * Plays the full video list page by page: once the YouTubePlayerView initializes, the videos are
 * loaded from LanguageRepository and handed to a VideoPagerAdapter. The one shared YouTubePlayer
 * then loads whichever page is selected. Each page's meaning text is fetched on demand through
 * lookupVideoMeaning and sent to the pages as a VideoEvent over EventBus, along with the repeat,
 * meaning and drill flags that the pages set through the PlaybackListener. The lifecycle callbacks
 * feed a BehaviorSubject, so lookups given lifecycle() follow the activity. Order matters: views
 * are bound, then the player initializes, and only then is the list loaded, because loading calls
 * into the player.
 */
package com.norrinia.conversation.ui.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;
import app.core.base.event.VideoEvent;
import app.util.PermissionHelper;
import app.util.VideoService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.video.adapter.VideoPagerAdapter;
import com.norrinia.conversation.ui.video.viewhodel.VideoViewHodel;
import com.norrinia.conversation.ui.voice.MicrophoneView;
import com.norrinia.conversationenglish.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Shows the videos from loadVideos in a ViewPager, with all pages sharing one YouTubePlayer. It
 * implements LifecycleProvider so repository lookups and the adapter can be tied to the activity
 * lifecycle through lifecycle().
 */
public class VideoActivity extends YouTubeBaseActivity
    implements LifecycleProvider<ActivityEvent>{

    @BindView(R.id.viewPagerVideo)
    ViewPager viewPagerVideo;

    /**
     * Covers the player while a video loads; onLoading shows it and onLoaded hides it.
     */
    @BindView(R.id.viewDisable)
    FrameLayout viewDisable;

    /**
     * Shown when a video ends with repeat off; tapping it restarts from zero and hides it again.
     */
    @BindView(R.id.viewReplay)
    FrameLayout viewReplay;

    @BindView(R.id.youtubeplayerview)
    YouTubePlayerView youTubePlayerView;

    /**
     * Empty-state view, shown when loadVideos returns null or an empty list.
     */
    @BindView(R.id.view_empty)
    FrameLayout viewNotData;

    private ConversationPlayer conversationPlayer;
    private PermissionHelper permissionHelper;
    private VideoPagerAdapter adapter;
    private LanguageRepository videoRepository;
    /**
     * Null until onInitializationSuccess; all pages share this one player, so selecting a page
     * reloads it instead of creating another.
     */
    private YouTubePlayer player;
    MicrophoneView microphoneView;
    /**
     * Holds the latest ActivityEvent; a BehaviorSubject replays that last event to each new
     * subscriber, which RxLifecycle uses to pick the event that ends a binding.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Set by the page toggles through the PlaybackListener and copied into each VideoEvent this
     * class posts; repeatEnabled also decides what onVideoEnded does.
     */
    private boolean repeatEnabled = false, meanEnabled = false, drillEnabled = false;

    /**
     * The video last loaded into the player; onVideoEnded marks it as seen.
     */
    private MVideo currentVideo;

    @OnClick(R.id.viewReplay)
    protected void onClickViewReplay() {
        // Taps that arrive before the player has initialized do nothing.
        if(player != null) {
            player.seekToMillis(0);
            player.play();
            viewReplay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding comes first because the player callbacks and loadVideoList use the bound views.
        ButterKnife.bind(this);
        // CREATE is emitted after super.onCreate, as entering events are here, while leaving
        // events go out before the super call.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        videoRepository = new LanguageRepository(this);
        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        // Audio recording permission is asked for up front; onSpeakClicked asks again if it is
        // still missing.
        if(!permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions(2);
        }

        conversationPlayer = new ConversationPlayer(this);

        // Initialization is asynchronous; player stays null and no list is loaded until
        // onInitializationSuccess runs.
        youTubePlayerView.initialize(new Nav().k3yYoutupe(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                                boolean wasRestored) {
                // The callback can arrive after the user has left; this check keeps a finishing
                // activity from taking the player or starting a load.
                if (!isFinishing()) {
                    player = youTubePlayer;
                    // CHROMELESS hides the player's own controls, so playback is driven by page
                    // swipes and the replay overlay.
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoaded(String idVideo) {
                            viewDisable.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onLoading() {
                            viewDisable.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }

                        @Override
                        public void onVideoEnded() {
                            // Both checks keep an end event from failing when no repository or
                            // loaded video is recorded.
                            if(videoRepository != null && currentVideo != null) {
                                videoRepository.markVideoSeen(currentVideo);
                            }

                            if (repeatEnabled) {
                                // Back to the start and playing, as the replay button does
                                player.seekToMillis(0);
                                player.play();
                            }
                            else {
                                // Hold just before the end and offer a replay
                                player.seekToMillis(player.getDurationMillis() - 2);
                                // The seek goes 2 ms before the end, e.g. a 45000 ms video is held
                                // paused at 44998 ms until the overlay is tapped or another page
                                // is chosen.
                                player.pause();
                                viewReplay.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // The list is loaded only once the player exists, because
                    // loadMeaningForCurrent calls player.loadVideo without a null check.
                    loadVideoList();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                if (!isFinishing()) {
                    Toast.makeText(VideoActivity.this, "An error occurred", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // DESTROY goes out before super.onDestroy, so lookups bound to lifecycle() see it before
        // conversationPlayer and player are released.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        if(conversationPlayer != null) {
            conversationPlayer.release();
        }

        if(microphoneView != null) {
            microphoneView.reset();
        }

        if(player != null) {
            player.release();
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before the super call, and playback is paused so the video does not
        // keep running while the activity is in the background.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        if(player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emitted after the super call, the reverse of PAUSE and STOP, so subscribers see the
        // activity fully resumed.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Starts page 0: loads its video into the player, records it as current and looks up its
     * meaning when it has none.
     */
    private void loadMeaningForCurrent() {
        // Requires a non-empty adapter list and an initialized player, which loadVideoList's
        // success path ensures. Page 0 is loaded here because ViewPager does not call
        // onPageSelected for the first page when the adapter is set.
        player.loadVideo(adapter.getVideos().get(0).getIdVideo());
        viewReplay.setVisibility(View.GONE);
        currentVideo = adapter.getVideos().get(0);

        // The meaning is fetched only when empty; the result is stored on the MVideo, so returning
        // to the page skips the lookup.
        if(TextUtils.isEmpty(adapter.getVideos().get(0).getMean())) {
            // The id is turned into a String with "%s" and sent with the English text, page index
            // 0 and the activity's lifecycle stream.
            videoRepository.lookupVideoMeaning(String.format("%s", adapter.getVideos().get(0).get_id()),
                    adapter.getVideos().get(0).getEn(), 0, lifecycle(), new Callback<String>() {
                        @Override
                        public void onResult(String response) {
                            if(adapter != null) {
                                // The event carries the text, index 0 and the current flags, so
                                // the page at index 0 can show the meaning.
                                adapter.getVideos().get(0).setMean(response);
                                EventBus.getDefault().post(new VideoEvent(true, response, 0, repeatEnabled, meanEnabled, drillEnabled));
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    /**
     * Fetches the videos; a non-empty result hides the empty-state view, builds the pager and
     * starts page 0.
     */
    private void loadVideoList() {
        videoRepository.loadVideos(new Callback<List<MVideo>>() {
            @Override
            public void onResult(List<MVideo> response) {
                // A null list and an empty list both lead to the empty-state view.
                if(response != null && response.size() > 0) {
                    viewNotData.setVisibility(View.GONE);
                    setupAdapter(response);
                    loadMeaningForCurrent();
                }
                else {
                    viewNotData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                viewNotData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() returns a view that cannot be cast back to the subject, so callers can observe
        // lifecycle events but not emit them.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // The returned transformer ends the bound stream when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a stream at the event that closes the latest one, e.g. a subscription
        // made after CREATE ends at DESTROY and one made after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public static Intent createIntent(Context context) {
        // The intent carries no extras; the screen loads its own list.
        return new Intent(context, VideoActivity.class);
    }

    /**
     * Builds the pager adapter, shares the permission helper, conversationPlayer, repository and
     * lifecycle with the pages, and routes the page controls back here.
     */
    private void setupAdapter(List<MVideo> videos) {
        VideoPagerAdapter videoAdapter = new VideoPagerAdapter(this, videos);
        videoAdapter.setPermissionHelper(permissionHelper);
        videoAdapter.setConversationPlayer(conversationPlayer);
        videoAdapter.setTranslationApi(videoRepository);
        videoAdapter.setLifecycle(lifecycle());
        videoAdapter.setListener(new VideoViewHodel.PlaybackListener() {
            @Override
            public void onLoveClicked(MVideo video) {
                // Flips the favorite state: getFavorite reads as a boolean while setFavorite takes
                // 0 or 1, and updateVideo stores the change.
                if(video.getFavorite()) {
                    video.setFavorite(0);
                }
                else {
                    video.setFavorite(1);
                }
                videoRepository.updateVideo(video);
            }

            @Override
            public void onDrillToggled(boolean enabled) {
                // Only the field changes; the pages get the new value with the next VideoEvent,
                // sent on a page change or a meaning result.
                drillEnabled = enabled;
            }

            @Override
            public void onReplayToggled(boolean enabled) {
                repeatEnabled = enabled;
            }

            @Override
            public void onMeanToggled(boolean enabled) {
                meanEnabled = enabled;
            }

            @Override
            public void onSpeakClicked() {
                // Asks for audio recording again when the user taps speak without having granted
                // it.
                if(!permissionHelper.hasPermissions()) {
                    permissionHelper.requestPermissions(2);
                }
            }
        });

        // The field is set before setAdapter, because onPageSelected and loadMeaningForCurrent
        // read adapter rather than videoAdapter.
        adapter = videoAdapter;
        viewPagerVideo.addOnPageChangeListener(new PageChangeListener());
        viewPagerVideo.setClipChildren(false);
        viewPagerVideo.setPageMargin(0);
        // Keeps one page on each side of the current one alive.
        viewPagerVideo.setOffscreenPageLimit(1);
        // VideoService is the page transformer; false keeps the normal drawing order of pages.
        viewPagerVideo.setPageTransformer(false, new VideoService(this));
        viewPagerVideo.setAdapter(adapter);
    }

    /**
     * Handles only page selection: the selected page's video goes into the shared player, and its
     * meaning is looked up if missing.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(final int position) {
            try {
                if (!isFinishing() && player != null) {
                    // A swipe before the player exists posts only the flags; no video is loaded.
                    player.loadVideo(adapter.getVideos().get(position).getIdVideo());
                    currentVideo = adapter.getVideos().get(position);
                    viewReplay.setVisibility(View.GONE);
                }

                // Sent on each selection, so the pages receive the current repeat, meaning and
                // drill state.
                EventBus.getDefault().post(new VideoEvent(repeatEnabled, meanEnabled, drillEnabled));
            }
            catch (Exception ignored) {
            }

            // position is final, so the callback stores the meaning on the page that asked for it
            // even if the user has swiped away when it returns.
            if(TextUtils.isEmpty(adapter.getVideos().get(position).getMean())) {
                Log.d("MEANVIDEO", "request mean");
                videoRepository.lookupVideoMeaning(String.format("%s", adapter.getVideos().get(position).get_id()),
                        adapter.getVideos().get(position).getEn(), position, VideoActivity.this.lifecycle(), new Callback<String>() {
                            @Override
                            public void onResult(String response) {
                                // Skips the update once the activity is finishing.
                                if(!isFinishing() && adapter != null) {
                                    adapter.getVideos().get(position).setMean(response);
                                    EventBus.getDefault().post(new VideoEvent(true, response, position, repeatEnabled, meanEnabled, drillEnabled));
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
            }
        }
    }
}
