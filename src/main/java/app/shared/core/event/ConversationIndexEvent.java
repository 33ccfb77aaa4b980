/*
 * Immutable wrapper around one int index. No bounds are checked here, so receivers must test the
 * index against the length of the conversation themselves.
 */
package app.shared.core.event;

/**
 * The index of the next line to play, posted on the event bus step by step through a
 * conversation (ConversationActivity, PracticeActivity and its adapter).
 */
public class ConversationIndexEvent {
    private final int index;

    public ConversationIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
