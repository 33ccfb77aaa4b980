/*
 * Shows downloaded Conversation lines as chat rows in a RecyclerView, using the
 * item_preview_downdata_conversations layout. setConversations stores the list and assigns sides
 * to speakers. Each speaker not yet in personOnLeft gets the opposite side from the previous new
 * speaker. onBindViewHolder uses that side to show either the left or the right views of a
 * DownloadedHolder. Every person in the list needs a side before the row is bound.
 */
package com.norrinia.conversation.ui._dialog.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadedPreviewAdapter extends RecyclerView.Adapter<DownloadedPreviewAdapter.DownloadedHolder> {
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * True means the speaker's row is drawn on the left. The map is never cleared, so sides
     * survive later setConversations calls.
     */
    private Map<String, Boolean> personOnLeft = new HashMap<>();
    private Context context;

    public DownloadedPreviewAdapter(Context context) {
        this.context = context;
    }

    public DownloadedPreviewAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        boolean onLeft = false;
        // Example: persons X, Y, Z, X give X left, Y right and Z left. A repeated name keeps its
        // first side, and the toggle starts at false again on every call.
        for (Conversation conversation : this.conversations) {
            if(!personOnLeft.containsKey(conversation.getPerson())){
                onLeft = !onLeft;
                personOnLeft.put(conversation.getPerson(), onLeft);
            }
        }
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public DownloadedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context passed to the constructor. The view is not attached here because
        // RecyclerView attaches it.
        return new DownloadedHolder(LayoutInflater.from(context).inflate(R.layout.item_preview_downdata_conversations, parent, false));
    }

    @Override
    public void onViewRecycled(DownloadedHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(DownloadedHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        // Every bind sets all five visibilities, because a recycled holder still carries the state
        // of the row it showed last. layoutActive appears only with left rows.
        if (personOnLeft.get(conversation.getPerson())) {
            holder.personLeft.setVisibility(View.VISIBLE);
            holder.contentLeft.setVisibility(View.VISIBLE);
            holder.personRight.setVisibility(View.GONE);
            holder.contentRight.setVisibility(View.GONE);
            holder.layoutActive.setVisibility(View.VISIBLE);
        } else {
            holder.personLeft.setVisibility(View.GONE);
            holder.contentLeft.setVisibility(View.GONE);
            holder.personRight.setVisibility(View.VISIBLE);
            holder.contentRight.setVisibility(View.VISIBLE);
            holder.layoutActive.setVisibility(View.GONE);
        }
        // Both sides are filled with the same person, word and meaning; visibility alone picks the
        // side that shows.
        holder.personLeft.setText(conversation.getPerson());
        holder.personRight.setText(conversation.getPerson());
        holder.messageLeft.setText(conversation.getContentWord());
        holder.meanLeft.setText(conversation.getContentMean());
        holder.messageRight.setText(conversation.getContentWord());
        holder.meanRight.setText(conversation.getContentMean());
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Holds one row's views, found once at creation so binding only sets text and visibility.
     */
    public class DownloadedHolder extends RecyclerView.ViewHolder {

        View layoutActive, contentLeft, contentRight;
        TextView messageLeft, meanLeft, messageRight, meanRight;
        TextView personLeft, personRight;

        private DownloadedHolder(View itemView) {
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
