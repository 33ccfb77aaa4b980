/*
 * Callback pair, one per row type, each handing the host the row's model and its adapter position
 * so the host can tell which row a fetched meaning belongs to.
 */
package app.lib.core.listener;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;

/**
 * Asks the host screen for a meaning that a bound row lacks.
 */
public interface ItemClickListener {
    void onCategoryMeaningMissing(Category category, int position);

    void onConversationMeaningMissing(Conversation conversation, int position);
}
