/*
 * Shows a scripted dialogue one line at a time in a RecyclerView. setConversations gives each
 * speaker a fixed left or right side in sideByPerson. Each activateConversation call appends one
 * line to visibleConversations, plays it through the optional player and makes it the only
 * highlighted row. onBindViewHolder reads both maps to draw a row on its speaker's side. The
 * setters return the adapter so they can be chained, and setConversations must run before any row
 * is bound.
 */
package com.norrinia.conversation.ui.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.listener.ItemClickListener;
import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.common.VoiceNote;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    private Context context;
    private ConversationPlayer player;
    private Category category;
    private String voiceFolder;
    /**
     * Full list given to setConversations; in this class it is only read to assign sides.
     */
    private List<Conversation> sourceConversations;
    /**
     * Rows actually shown; it grows only through activateConversation and is emptied by
     * clearItems.
     */
    private List<Conversation> visibleConversations = new ArrayList<>();
    /**
     * true means the speaker is drawn on the left, false on the right.
     */
    private Map<String, Boolean> sideByPerson = new HashMap<>();
    private ConversationPlayer.FinishListener finishListener;
    private ItemClickListener meanRequestListener;

    public ConversationAdapter(Context context) {
        this.context = context;
        new VoiceNote(context, "");
    }

    public ConversationAdapter setPlayer(ConversationPlayer player) {
        this.player = player;
        return this;
    }

    public void clearItems(){
        visibleConversations.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers bypass the notify
     * calls.
     */
    public List<Conversation> getVisibleConversations() {
        return visibleConversations;
    }

    public ConversationAdapter setVoiceFolder(String voiceFolder) {
        this.voiceFolder = voiceFolder;
        return this;
    }

    public ConversationAdapter setConversations(List<Conversation> conversations) {
        this.sourceConversations = conversations;

        // Each new speaker alternates between the left and the right side
        boolean side = false;
        // Example: speakers A, B, A, C give A true (left), B false (right) and C true. A second
        // call keeps earlier speakers on their sides because the map is never cleared.
        for (Conversation conversation : sourceConversations) {
            if (!sideByPerson.containsKey(conversation.getPerson())) {
                side = (!side);
                sideByPerson.put(conversation.getPerson(), side);
            }
        }
        return this;
    }

    public ConversationAdapter setCategory(Category category) {
        this.category = category;
        return this;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_conversations, parent, false);
        return new ConversationViewHolder(view);
    }

    public ConversationAdapter setFinishListener(ConversationPlayer.FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public ConversationAdapter setMeanRequestListener(ItemClickListener meanRequestListener) {
        this.meanRequestListener = meanRequestListener;
        return this;
    }

    /**
     * Matches by id against the rows already shown and clears every highlight. A new line is
     * played, highlighted and appended. A line that is already shown is not added; instead the
     * finish listener is called.
     */
    public void activateConversation(Conversation conversation) {
        boolean mustInsert = true;
        for (Conversation item : visibleConversations) {
            if (item.getId() == conversation.getId()) {
                mustInsert = false;
            }
            item.setActive(false);
        }
        // Rebinds all existing rows so the highlights cleared above disappear from the screen.
        notifyItemRangeChanged(0, visibleConversations.size());
        if (mustInsert) {
            if (player != null) {
                // Playback starts before the row is inserted; with no player set, the line is only
                // shown.
                player.playConversationWithPrefix(conversation, category, voiceFolder);
            }
            conversation.setActive(true);
            visibleConversations.add(conversation);
            notifyItemInserted(visibleConversations.size() - 1);
        } else {
            // In this branch no row stays highlighted, since the loop above turned every one off.
            if (finishListener != null) {
                finishListener.onFinished();
            }
        }
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {

        Conversation conversation = visibleConversations.get(position);
        // Unboxing needs this person to be a key in sideByPerson, so every shown line's speaker
        // must have been in a list passed to setConversations.
        boolean isLeft = sideByPerson.get(conversation.getPerson());
        if (isLeft) {
            holder.personLeft.setVisibility(View.VISIBLE);
            holder.contentLeft.setVisibility(View.VISIBLE);
            holder.personRight.setVisibility(View.GONE);
            holder.contentRight.setVisibility(View.GONE);
        } else {
            holder.personLeft.setVisibility(View.GONE);
            holder.contentLeft.setVisibility(View.GONE);
            holder.personRight.setVisibility(View.VISIBLE);
            holder.contentRight.setVisibility(View.VISIBLE);
        }
        // Only the line last added by activateConversation has isActive set, so at most one row
        // shows this layout.
        holder.layoutActive.setVisibility(conversation.isActive() ? View.VISIBLE : View.GONE);
        // Both sides get the same texts; the visibility set above decides which pair is seen.
        holder.personLeft.setText(conversation.getPerson());
        holder.personRight.setText(conversation.getPerson());
        holder.messageLeft.setText(conversation.getContentWord());
        holder.meanLeft.setText(conversation.getContentMean());
        holder.messageRight.setText(conversation.getContentWord());
        holder.meanRight.setText(conversation.getContentMean());

        // Called on every bind with an empty meaning, so it can fire again for the same row when
        // it is rebound; the position lets the listener refresh that row.
        if (TextUtils.isEmpty(conversation.getContentMean())) {
            if (meanRequestListener != null) {
                meanRequestListener.onConversationMeaningMissing(conversation, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return visibleConversations.size();
    }

    /**
     * Holds the left and right versions of one row, looked up once when the view is inflated.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        TextView personLeft;
        TextView personRight;
        TextView messageLeft;
        TextView meanLeft;
        TextView messageRight;
        TextView meanRight;
        View contentRight;
        View contentLeft;
        View layoutActive;

        private ConversationViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.item);
            layoutActive = itemView.findViewById(R.id.layoutActive);
            contentLeft = itemView.findViewById(R.id.contentLeft);
            contentRight = itemView.findViewById(R.id.contentRight);
            personLeft = itemView.findViewById(R.id.personLeft);
            personRight = itemView.findViewById(R.id.personRight);
            messageLeft = itemView.findViewById(R.id.messageLeft);
            messageRight = itemView.findViewById(R.id.messageRight);
            meanLeft = itemView.findViewById(R.id.meanLeft);
            meanRight = itemView.findViewById(R.id.meanRight);
        }
    }
}
