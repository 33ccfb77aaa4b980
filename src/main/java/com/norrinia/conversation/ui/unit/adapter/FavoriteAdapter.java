/*
 * Lists favorite conversations, each row showing the conversation's word and meaning. Tapping the
 * sound icon plays that row's audio through the supplied FallbackMediaPlayer, and tapping the row
 * content opens FavoriteActivity. Data comes from setConversations or updateConversations. One of
 * them must supply a list before the adapter is attached, because getItemCount reads its size.
 */
package com.norrinia.conversation.ui.unit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding2.view.RxView;

import app.util.MediaPaths;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversationenglish.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    /**
     * Used both to inflate rows and to start FavoriteActivity.
     */
    private Context context;
    private List<Conversation> conversations;
    private FallbackMediaPlayer audioPlayer;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public FavoriteAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        return this;
    }

    public FavoriteAdapter setAudioPlayer(FallbackMediaPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        return this;
    }

    /**
     * Rows are filled only for a non-null entry; for a null one the recycled views keep their
     * earlier content and gain no new click handlers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            holder.titleText.setText(conversations.get(position).getContentWord());
            holder.meanText.setText(conversations.get(position).getContentMean());
            // Play the conversation audio, ignoring repeated taps within 300 ms
            RxView.clicks(holder.soundIcon)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Without a player, sound taps do nothing.
                        if (audioPlayer != null) {
                            // The id as text, passed together with the numeric id to getFileName.
                            String modelId = "" + conversation.getId();

                            // Example: "greeting.zip" becomes "greeting"; every ".zip" occurrence
                            // is removed, not only a trailing one.
                            String mp3Name = conversation
                                    .getMp3Name()
                                    .replace(".zip", "");

                            audioPlayer.playAudio(MediaPaths.getFileName(modelId, conversation.getId()), conversation.getContentWord(), mp3Name);
                        }
                    });

            // The content tap uses the same 300 ms throttle as the sound icon, so a quick double
            // tap does not start the activity twice.
            RxView.clicks(holder.contentView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        context.startActivity(FavoriteActivity.createIntent(context));
                    });
        }

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite_home, parent, false));
    }

    /**
     * Replaces the list and redraws every row, since no per-item change information is kept.
     */
    public void updateConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }


    public FavoriteAdapter setFavoriteListener(FavoriteListener listener) {
        return this;
    }

    public interface FavoriteListener {
    }

    /**
     * Caches the row's views from item_favorite_home so binding does not search the layout again.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        View item;
        TextView titleText;
        TextView meanText;
        View contentView;
        ImageView soundIcon;

        private FavoriteViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            titleText = itemView.findViewById(R.id.tv_title);
            meanText = itemView.findViewById(R.id.tv_mean);
            soundIcon = itemView.findViewById(R.id.img_sound);
            contentView = itemView.findViewById(R.id.smContentView);
        }
    }

}
