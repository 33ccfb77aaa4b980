/*
 * Binds FinishView by finding the next-lesson layout and both buttons in the inflated tree, then
 * sending both buttons to the shared onClick. Each lookup is required, so a missing id fails at
 * bind time, and unbind undoes every field and listener.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class FinishView_ViewBinding implements Unbinder {
    private FinishView target;

    /**
     * The button views are kept so unbind can detach their listeners later.
     */
    private View viewFinish;

    private View viewNextLesson;

    public FinishView_ViewBinding(final FinishView target, View source) {
        this.target = target;

        View view;
        target.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        viewFinish = view;
        // ButterKnife's debouncing listener filters out a second click that follows the first too
        // closely, so one tap cannot fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_lesson, "method 'onClick'");
        viewNextLesson = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FinishView target = this.target;
        // A second unbind fails here because the first call cleared target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_next_lesson = null;

        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewNextLesson.setOnClickListener(null);
        viewNextLesson = null;
    }
}
