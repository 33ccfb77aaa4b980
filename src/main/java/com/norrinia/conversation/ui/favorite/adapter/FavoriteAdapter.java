/*
 * Binds favorite conversations into swipeable rows that show the word and its meaning, with normal
 * and slow playback, delete and open actions. The list, the audio player and the listener are set
 * through chained setters before the adapter is attached. The list is held by reference, so
 * FavoriteActivity's edits through getConversations change what is displayed. Every tap is
 * throttled, playback goes to the shared player, and delete and open are passed to the
 * FavoriteListener.
 */
package com.norrinia.conversation.ui.favorite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MediaPaths;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding2.view.RxView;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationenglish.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private Context context;
    /**
     * Stored as given, without copying, and must be set before the RecyclerView asks for the item
     * count.
     */
    private List<Conversation> conversations;
    private FallbackMediaPlayer audioPlayer;
    private FavoriteListener listener;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public FavoriteAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        return this;
    }

    /**
     * Returns the live list, which FavoriteActivity removes from directly before notifying.
     */
    public List<Conversation> getConversations() {
        return conversations;
    }

    public FavoriteAdapter setAudioPlayer(FallbackMediaPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        return this;
    }

    public FavoriteAdapter setListener(FavoriteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_favorite, viewGroup, false);
        return new FavoriteViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(FavoriteViewHolder favoriteViewHolder, int position) {

        final Conversation conversation = conversations.get(position);
        // A null entry skips binding, so a recycled row keeps what it showed before.
        if (conversation != null) {
            favoriteViewHolder.titleView.setText(conversations.get(position).getContentWord());
            favoriteViewHolder.meanView.setText(conversations.get(position).getContentMean());

            // Clicks are throttled so repeated taps within 300 ms are ignored
            RxView.clicks(favoriteViewHolder.soundButton)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        if (audioPlayer != null) {
                            // The file name is built from the id as text and as a number, and
                            // ".zip" is stripped from the mp3 name; "a.zip" becomes "a".
                            audioPlayer.playAudio(MediaPaths.getFileName("" + conversation.getId(), conversation.getId()), conversation.getContentWord(), conversation.getMp3Name().replace(".zip", ""));
                        }

                    });

            RxView.clicks(favoriteViewHolder.slowSoundButton)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        if (audioPlayer != null) {
                            // Same arguments, but with "slow" appended to the file name; a name X
                            // becomes "Xslow".
                            audioPlayer.playAudio(String.format("%s%s", MediaPaths.getFileName("" + conversation.getId(), conversation.getId()), "slow"), conversation.getContentWord(), conversation.getMp3Name().replace(".zip", ""));
                        }

                    });
            RxView.clicks(favoriteViewHolder.deleteButton).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {

                if (listener != null) {
                    // position is the index at bind time, and FavoriteActivity finds the current
                    // index with indexOf.
                    listener.onItemDelete(conversation, position);
                }
            });

            RxView.clicks(favoriteViewHolder.contentView).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
                if (listener != null) {
                    listener.onItemClick(conversation);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // Needs setConversations to have run first, because a null list has no size.
        return conversations.size();
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void updateConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, meanView;
        ImageView soundButton, slowSoundButton;
        View deleteButton;
        View contentView;


        /**
         * Views are looked up once per holder and reused when the row is recycled.
         */
        private FavoriteViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.item);
            titleView = itemView.findViewById(R.id.tv_title);
            meanView = itemView.findViewById(R.id.tv_mean);
            soundButton = itemView.findViewById(R.id.img_sound);
            slowSoundButton = itemView.findViewById(R.id.img_sound_slow);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            contentView = itemView.findViewById(R.id.smContentView);

        }
    }

    /**
     * Implemented by FavoriteActivity, which does the session work for both actions.
     */
    public interface FavoriteListener {
        void onItemDelete(Conversation conversation, int position);

        void onItemClick(Conversation conversation);
    }
}
