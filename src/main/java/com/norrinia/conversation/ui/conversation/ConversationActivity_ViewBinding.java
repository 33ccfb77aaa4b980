/*
 * Connects ConversationActivity's annotated fields to views in the inflated layout and sends
 * clicks on the replay, next-lesson and timeline-back buttons to its onClicked. unbind reverses
 * this and must be called only once.
 */
package com.norrinia.conversation.ui.conversation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class ConversationActivity_ViewBinding extends BaseActivity_ViewBinding {

    private View replayButton;
    private View nextLessonButton;
    private View backButton;
    /**
     * Set in the constructor and cleared in unbind; null marks the bindings as already cleared.
     */
    private ConversationActivity activity;

    public ConversationActivity_ViewBinding(final ConversationActivity activity, View source) {
        super(activity, source);

        this.activity = activity;
        // findRequiredView and findRequiredViewAsType throw when the id is absent or has the wrong
        // type, so the layout must contain every bound view.
        activity.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'",
                RecyclerView.class);
        activity.overlapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'overlapLayout'");
        activity.prepareLayout = Utils.findRequiredView(source, R.id.prepare_layout, "field 'prepareLayout'");
        activity.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
        activity.layoutHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'layoutHeader'", FrameLayout.class);
        activity.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'",
                FrameLayout.class);
        activity.layoutTimeLine = Utils.findRequiredViewAsType(source, R.id.view_time_line, "field 'layoutTimeLine'", LinearLayout.class);

        View view;
        // The button is kept so that unbind can remove its listener; the debouncing listener drops
        // a repeated click that arrives right after the first.
        replayButton = view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });

        nextLessonButton = view = Utils.findRequiredView(source, R.id.btn_next_lesson, "method 'onClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });

        backButton = view = Utils.findRequiredView(source, R.id.btn_back_time_line, "method 'onClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds activity null and throws.
        ConversationActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;
        target.listConversations = null;
        target.overlapLayout = null;
        target.prepareLayout = null;
        target.timer = null;
        target.layoutHeader = null;
        target.layout_next_lesson = null;
        target.layoutTimeLine = null;

        // Removing the listeners stops the buttons from holding the activity through their click
        // handlers.
        replayButton.setOnClickListener(null);
        replayButton = null;
        nextLessonButton.setOnClickListener(null);
        nextLessonButton = null;
        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }
}
