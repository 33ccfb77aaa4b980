/*
 * Shows a dialog with a category's title, a list of its preview conversations and a button that
 * opens ConversationActivity for that category. The caller configures it through chained setters
 * for the repository, category and level. onCreate reads all three, so they must be set before the
 * dialog is shown. The level picks the border of the get-conversation button and is also passed on
 * to ConversationActivity.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.preview.ConversationPreviewAdapter;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class PreviewConversationFragment extends androidx.appcompat.app.AppCompatDialog {

    private Context context;
    /**
     * Stays 1 when setLevel is not called.
     */
    private int level = 1;

    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    @BindView(R.id.layout_get_conversation)
    FrameLayout layout_get_conversation;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    private LanguageRepository repository;
    private Category category;

    ConversationPreviewAdapter adapter;

    public PreviewConversationFragment(Context context) {
        super(context);
        this.context = context;
    }

    public PreviewConversationFragment setLevel(int level) {
        this.level = level;
        return this;
    }

    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.btn_get_conversation)
    protected void onClickGetConversation() {
        // The activity is started from the stored context before the dialog is dismissed. Category
        // and level are read at tap time, so their values at that moment are the ones used.
        context.startActivity(
                ConversationActivity.createIntent(context, category, level));
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_review_conversation);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null)
            params = window.getAttributes();
        // Only the width is forced to MATCH_PARENT, so the height keeps its existing value. With
        // no window the sizing is skipped.
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Levels outside 1 to 3 leave the layout's own background on layout_get_conversation.
        switch (level) {
            case 1:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
        txtTitle.setText(category.getWord());
        // The title is set at once, while the list fills in when the repository calls back;
        // onFinished does nothing here.
        repository.loadPreviewConversations(category.getId(), new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> result) {
                showConversations(result);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public PreviewConversationFragment setRepository(LanguageRepository repository) {
        this.repository = repository;
        return this;
    }

    public PreviewConversationFragment setCategory(Category category) {
        this.category = category;
        return this;
    }

    private void showConversations(List<Conversation> conversations) {
        // The adapter is built only for the first result, so a second callback leaves the list
        // unchanged.
        if (adapter == null) {
            adapter = new ConversationPreviewAdapter(context);
            adapter.setConversations(conversations);
            listConversations.setItemAnimator(new DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(context));
            listConversations.setAdapter(adapter);
        }
    }
}
