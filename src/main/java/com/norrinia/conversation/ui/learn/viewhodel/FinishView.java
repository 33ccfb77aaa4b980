/*
 * Inflates the end-of-lesson page with a finish button and a next-lesson button and forwards taps
 * on either to a FinishListener. The unit number from the constructor picks the border drawable of
 * the next-lesson area, and any value other than 1, 2 or 3 keeps the layout's own background.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversationenglish.R;

public class FinishView extends FrameLayout {

    public interface FinishListener {

        void onFinish();

        void onNextLesson();
    }

    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;

    private FinishListener listener;
    /**
     * Read by setupViews, so the constructor must assign it before that call.
     */
    private int unit = 1;

    public FinishView(Context context, int unit) {
        super(context);
        this.unit = unit;
        setupViews();
    }

    @OnClick({R.id.btn_finish, R.id.btn_next_lesson})
    public void onClick(View view) {
        // Both buttons share this handler, and the view id decides which callback runs. Taps that
        // arrive before a listener is set are dropped.
        switch (view.getId()) {
            case R.id.btn_finish:
                if (listener != null) listener.onFinish();
                break;
            case R.id.btn_next_lesson:
                if (listener != null) listener.onNextLesson();
                break;
        }
    }

    public FinishView setListener(FinishListener listener) {
        this.listener = listener;
        return this;
    }

    private void setupViews() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // and the bind fills layout_next_lesson, which is null until this line runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.item_finish_learn, this, true));
        switch (unit) {
            case 1:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                break;
        }
    }
}
