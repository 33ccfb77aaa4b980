/*
 * Supplies ViewPager pages, one VideoViewHodel per MVideo in videos, with the page's position
 * recorded in it. The chained setters store collaborators that instantiateItem hands to each new
 * page, so they must be set before the pager first asks for pages; pages built earlier keep
 * whatever was set at that time. The host listener works differently: each page gets a wrapper
 * that reads the listener field on every callback, so a listener set later still reaches existing
 * pages, and a null one just drops the event. The page view itself is the key object ViewPager
 * tracks.
 */
package com.norrinia.conversation.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.data.repo.TranslationApi;
import app.util.PermissionHelper;

import io.reactivex.Observable;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.ui.video.viewhodel.VideoViewHodel;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<MVideo> videos;

    /**
     * Host callbacks; may stay null, since the wrapper built in instantiateItem checks it on every
     * event.
     */
    private VideoViewHodel.PlaybackListener listener;
    private PermissionHelper permissionHelper;
    private TranslationApi translationApi;
    private ConversationPlayer conversationPlayer;
    private Observable<com.trello.rxlifecycle3.android.ActivityEvent> lifecycle;

    public VideoPagerAdapter(Context context, List<MVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public List<MVideo> getVideos() {
        return videos;
    }

    public VideoPagerAdapter setListener(VideoViewHodel.PlaybackListener listener) {
        this.listener = listener;
        return this;
    }

    public VideoPagerAdapter setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
        return this;
    }

    public VideoPagerAdapter setTranslationApi(TranslationApi translationApi) {
        this.translationApi = translationApi;
        return this;
    }

    public VideoPagerAdapter setConversationPlayer(ConversationPlayer conversationPlayer) {
        this.conversationPlayer = conversationPlayer;
        return this;
    }

    public VideoPagerAdapter setLifecycle(Observable<com.trello.rxlifecycle3.android.ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // setPosition lets the page pick out the VideoEvents aimed at it, since only an event
        // carrying its position replaces its meaning text.
        VideoViewHodel v = new VideoViewHodel(context, videos.get(position)).setPosition(position)
                .setPermissionHelper(permissionHelper)
                .setConversationPlayer(conversationPlayer)
                .setLifecycle(lifecycle)
                .setTranslationApi(translationApi)
                .setListener(new VideoViewHodel.PlaybackListener() {
                    @Override
                    public void onSpeakClicked() {
                        if (listener != null) listener.onSpeakClicked();
                    }

                    @Override
                    public void onLoveClicked(MVideo v) {
                        if (listener != null) listener.onLoveClicked(v);
                    }

                    @Override
                    public void onReplayToggled(boolean isReplay) {
                        if (listener != null) listener.onReplayToggled(isReplay);
                    }

                    @Override
                    public void onDrillToggled(boolean isDrill) {
                        if (listener != null) listener.onDrillToggled(isDrill);
                    }

                    @Override
                    public void onMeanToggled(boolean isMean) {
                        if (listener != null) listener.onMeanToggled(isMean);
                    }
                });
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(v);
        return v;
    }

    /**
     * Removing the view detaches it, which also makes the page unregister from EventBus in
     * onDetachedFromWindow.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
