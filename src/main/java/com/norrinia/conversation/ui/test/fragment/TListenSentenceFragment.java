/*
 * Runs a listening test: the user plays a conversation's audio, types what they heard, and the
 * check button compares the typed text with the conversation's content word after both pass
 * through normalizeAnswer. onViewCreated reads the conversation and unitIndex from the arguments.
 * When a conversation is present, setupView styles the icons and check button for the unit and
 * shows or hides the slow-audio icon. Both audio icons hand playback to the host activity, which
 * must be a TestActivity.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationenglish.R;

public class TListenSentenceFragment extends BaseFragment {
    @BindView(R.id.img_volume_slow)
    ImageView imgVolumeSlow;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    @BindView(R.id.edit_listen)
    EditText editText;

    private Conversation conversation;
    /**
     * Overwritten from the arguments; Bundle.getInt yields 0 for a missing key, and 0 matches no
     * case in applyAudioByUnit, so the layout's own drawables stay.
     */
    private int unitIndex = 1;

    // Strips punctuation and lowercases the text so answers compare loosely.
    private String normalizeAnswer(String text) {
        // Example: " Hello, World! " becomes "hello world". Only ? ' . , ! are removed and inner
        // spaces stay, so a double space still makes two answers differ.
        return text.trim().replace("?", "")
                .replace("'", "").trim()
                .replace(".", "").trim().trim()
                .replace(",", "").trim().trim()
                .replace("!", "").trim().toLowerCase();
    }

    private void setupView() {
        applyAudioByUnit();

        // The slow-audio icon is hidden when the session's voice setting is empty.
        if (getSession().getVoice().equalsIgnoreCase("")) {
            imgVolumeSlow.setVisibility(View.GONE);
        } else {
            imgVolumeSlow.setVisibility(View.VISIBLE);
        }

    }

    private void applyAudioByUnit() {
        switch (unitIndex) {
            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_one);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_two);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);

                break;

            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_three);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);

                break;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_listen_sentense, container, false);

        setUnbinder(ButterKnife.bind(this, view));

        return view;
    }

    @OnClick(R.id.btn_check)
    protected void onCheck() {

        // Both sides are normalized, so a typed "hello, world" matches a content word of "Hello
        // world!".
        boolean correct = normalizeAnswer(editText.getText().toString()).equalsIgnoreCase(normalizeAnswer(conversation.getContentWord()));

        if (getCallback() != null) {
            // Reports the normalized sentence as the answer, so it is shown lowercase and without
            // the stripped punctuation.
            getCallback().onResult(correct, false, normalizeAnswer(conversation.getContentWord()));
        }
    }


    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        // The cast throws ClassCastException if the host activity is not a TestActivity.
        if (getActivity() != null) {
            ((TestActivity) getActivity()).playConversationWithVoice(conversation);

        }

    }

    @OnClick(R.id.img_volume_slow)
    protected void onClickAudioSlow() {
        if (getActivity() != null) {

            ((TestActivity) getActivity()).playConversation(conversation);

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // Without arguments, conversation stays null and setupView is skipped.
        if (args != null) {
            conversation = args.getParcelable("conversation");
            unitIndex = args.getInt("unitIndex");
        }

        if (conversation != null) {
            setupView();
        }
    }
}
