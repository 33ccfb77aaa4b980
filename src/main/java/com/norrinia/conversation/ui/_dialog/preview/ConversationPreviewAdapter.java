/*
 * Shows a list of Conversation lines as chat rows in a RecyclerView, putting each speaker on
 * either the left or the right side. setConversations stores the list and gives every new speaker
 * a side in personOnLeft. Sides alternate left, right, left and so on, in the order speakers first
 * appear. onBindViewHolder reads that map to show one side's views and hide the other's, and
 * ConversationHolder keeps the looked-up views of one row. setConversations has to run before rows
 * are bound, because binding looks up a side for each row's person.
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

public class ConversationPreviewAdapter extends RecyclerView.Adapter<ConversationPreviewAdapter.ConversationHolder> {

    private List<Conversation> conversations = new ArrayList<>();
    /**
     * Side per speaker name, where true means left. Entries are kept across setConversations
     * calls, so a speaker who was already seen keeps the same side.
     */
    private Map<String, Boolean> personOnLeft = new HashMap<>();
    private Context context;

    public ConversationPreviewAdapter(Context context) {
        this.context = context;
    }

    public ConversationPreviewAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        boolean onLeft = false;
        // Example: persons A, B, A, C give A true, B false and C true. The toggle flips only for
        // names not yet in the map, and it restarts from false on each call, so the first new name
        // in a call goes left.
        for (Conversation conversation : this.conversations) {
            if(!personOnLeft.containsKey(conversation.getPerson())){
                onLeft = !onLeft;
                personOnLeft.put(conversation.getPerson(), onLeft);
            }
        }
        // Returns the adapter so calls can be chained.
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context; attachToRoot is false because RecyclerView adds
        // the row view itself.
        return new ConversationHolder(LayoutInflater.from(context).inflate(R.layout.item_preview_conversations, parent, false));
    }

    @Override
    public void onViewRecycled(ConversationHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        // Left rows also show layoutActive, and right rows hide it. Both branches set all five
        // views because holders are reused and would otherwise keep the previous row's visibility.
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
        // Text is written to both sides on every bind, so only visibility decides which side the
        // user sees.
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
     * Inner class that caches the row's views so binding does no lookups.
     */
    public class ConversationHolder extends RecyclerView.ViewHolder {
        View layoutActive, contentLeft, contentRight;
        TextView messageLeft, meanLeft, messageRight, meanRight;
        TextView personLeft, personRight;

        private ConversationHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.item);
            // Each view is found once, when the holder is created.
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
