/*
 * Runs a word-ordering exercise in which the sentence is split on spaces, shuffled and shown as
 * tappable word chips under its meaning. Tapping a chip moves its word into the lowest empty
 * answer slot, and tapping a filled slot sends the word back to the lowest empty chip. Both
 * containers give their views ids 0 to n-1, where n is the size of shuffledWords, and every lookup
 * walks that id range. onCheck joins the filled slots and compares them with the sentence,
 * ignoring case.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.repo.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.animation.core.AnimationComposer;
import com.norrinia.conversation.ui.animation.core.AnimationType;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationenglish.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTranslateSentenceFragment extends BaseFragment {
    private Conversation conversation;
    @BindView(R.id.flexbox_layout_result)
    FlexboxLayout flexboxLayoutResult;
    @BindView(R.id.flexbox_layout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.txtMean)
    TextView txtMean;
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    private int unitIndex = 1;
    /**
     * Filled by shuffleWords during setupSentence; its size sets how many chips and slots exist
     * and the id range every lookup scans.
     */
    List<String> shuffledWords = new ArrayList<>();

    /**
     * Walks the slots in id order, skips the empty ones and joins the rest with single spaces; for
     * example, slots "how", "", "are" give "how are".
     */
    private String buildAnswer() {
        StringBuilder resultBuilder = new StringBuilder();

        for (int position = 0; position < shuffledWords.size(); position++) {
            // The lookup is scoped to the answer container because the option container reuses the
            // same ids 0 to n-1.
            final TextView resultChip = flexboxLayoutResult.findViewById(position);
            if (resultChip != null) {
                if (TextUtils.isEmpty(resultChip.getText())) {
                    continue;
                }
                resultBuilder.append(" ").append(resultChip.getText().toString().trim());
            }
        }
        return resultBuilder.toString().trim();
    }

    /**
     * Returns the lowest-id chip whose text was cleared. A returned word therefore lands there,
     * not at its own starting place; for example, after moving out b and then a from [a,b,c], the
     * next return fills id 0.
     */
    private TextView findEmptyOptionView() {
        for (int position = 0; position < shuffledWords.size(); position++) {
            final TextView optionChip = flexboxLayout.findViewById(position);
            if (optionChip != null) {
                if (TextUtils.isEmpty(optionChip.getText())) {
                    return optionChip;
                }
            }
        }
        return null;
    }

    /**
     * Picking the lowest empty id makes words fill slots left to right, and a gap left by a
     * returned word is filled next.
     */
    private TextView findEmptyResultView() {
        for (int position = 0; position < shuffledWords.size(); position++) {
            final TextView resultChip = flexboxLayoutResult.findViewById(position);
            if (resultChip != null) {
                if (TextUtils.isEmpty(resultChip.getText())) {
                    return resultChip;
                }
            }
        }
        return null;
    }

    /**
     * Setup câu
     */
    private void setupSentence() {
        applyUnitStyle();
        flexboxLayoutResult.setFlexDirection(FlexDirection.ROW);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);
        txtMean.setText(conversation.getContentMean());

        if (TextUtils.isEmpty(conversation.getContentMean())) {
            // The fetched meaning is shown only when isDetached() is false and txtMean is still bound,
            // so a late callback after unbinding is ignored.
            getSession().fetchTranslation(String.format("%s", conversation.getId()), conversation.getContentWord(), 0, new Callback<String>() {
                @Override
                public void onResult(String result) {
                    try {
                        if (!TTranslateSentenceFragment.this.isDetached() && txtMean != null) {
                            txtMean.setText(result);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
        // Splitting on single spaces turns a double space into an empty word. That word becomes a
        // blank chip that ignores taps and counts as an empty option.
        shuffleWords(new ArrayList<>(Arrays.asList(conversation.getContentWord().split(" "))));
        if (shuffledWords != null && shuffledWords.size() > 0) {
            for (int i = 0; i < shuffledWords.size(); i++) {
                // The chip and the slot share index i, so each container holds exactly one view
                // per id.
                addOptionChip(i, shuffledWords.get(i), flexboxLayout);
                addResultSlot(i, flexboxLayoutResult);
            }
        }
    }

    /**
     * Apply Unit
     */
    private void applyUnitStyle() {
        switch (unitIndex) {
            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_translate_sentence, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }


    @OnClick(R.id.btn_check)
    protected void onCheck() {
        // A match needs the joined slots to equal the sentence apart from case, punctuation
        // included. A sentence with double spaces can never match, because buildAnswer joins with
        // single spaces.
        final boolean isCorrect = conversation != null && conversation.getContentWord().equalsIgnoreCase(buildAnswer());
        if (getCallback() != null) {
            // The second flag is false here, and the expected sentence is passed so the caller can
            // show it.
            getCallback().onResult(isCorrect, false, conversation.getContentWord());
        }
    }

    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        if (getActivity() != null) {
            ((TestActivity) getActivity()).playConversationWithVoice(conversation);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            conversation = arguments.getParcelable("conversation");
            unitIndex = arguments.getInt("unitIndex");

        }
        if (conversation != null) {
            setupSentence();
        }
    }

    /**
     * Each round draws a random index among the words still left and moves that word over, so
     * every word, duplicates included, is used once. For three words the draws fall in [0,3),
     * [0,2) and then [0,1); size is read first because the list shrinks.
     */
    private void shuffleWords(final List<String> words) {
        int size = words.size();
        for (int i = 0; i < size; i++) {
            int randomIndex = (int) (Math.random() * words.size());
            shuffledWords.add(words.get(randomIndex));
            words.remove(randomIndex);
        }
    }

    private void addOptionChip(int position, String word, FlexboxLayout container) {
        final TextView chip = new TextView(getBaseActivity());
        chip.setText(word);
        // The id is the shuffled position, which the find methods and buildAnswer use for lookups.
        chip.setId(position);
        chip.setGravity(Gravity.CENTER);
        chip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen._30sdp)));
        final int margin = getResources().getDimensionPixelSize(R.dimen._5sdp);
        final int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen._12sdp);
        chip.setBackgroundResource(R.drawable.shape_border);
        chip.setPadding(paddingHorizontal, margin, paddingHorizontal, margin);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getResources().getDimension(R.dimen._5ssp));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        // These wrap-content params with margins replace the fixed-height params set earlier, and
        // the margin size also serves as the vertical padding.
        chip.setLayoutParams(params);

        // Ignores a chip already emptied or a tap when no slot is free. Otherwise it disables the
        // chip, copies the word into the slot, fades the slot in and the chip out over 300 ms, and
        // re-enables it when either ends or an exception occurs.
        chip.setOnClickListener(v -> {
            if (TextUtils.isEmpty(chip.getText().toString())) {
                return;
            }
            TextView emptyResultView = findEmptyResultView();
            if (emptyResultView == null) {
                return;
            }
            v.setEnabled(false);
            emptyResultView.setText(chip.getText());
            try {
                AnimationComposer.with(AnimationType.FadeIn)
                        .duration(300L)
                        .listen(animator -> v.setEnabled(true))
                        .into(emptyResultView);

                AnimationComposer.with(AnimationType.FadeOut)
                        .duration(300L)
                        .listen(animator -> {
                            // Hiding the chip and clearing its text is what makes it count as an
                            // empty option for findEmptyOptionView.
                            chip.setVisibility(View.GONE);
                            chip.setText("");
                            v.setEnabled(true);
                        })
                        .into(chip);
            } catch (Exception e) {
                v.setEnabled(true);
                e.printStackTrace();
            }
        });
        container.addView(chip);
    }

    /**
     * Slots start empty and INVISIBLE, which keeps their space in the row so that filled words
     * stay in position.
     */
    private void addResultSlot(int position, FlexboxLayout container) {
        final TextView chip = new TextView(getBaseActivity());
        chip.setText("");
        chip.setId(position);
        chip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen._30sdp)));
        chip.setBackgroundResource(R.drawable.shape_border);
        final int margin = getResources().getDimensionPixelSize(R.dimen._5sdp);
        final int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen._12sdp);
        chip.setPadding(paddingHorizontal, margin, paddingHorizontal, margin);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getResources().getDimension(R.dimen._5ssp));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        chip.setLayoutParams(params);
        chip.setVisibility(View.INVISIBLE);
        // The reverse move makes the found chip visible again before fading it in, because emptied
        // chips were set to GONE.
        chip.setOnClickListener(v -> {
            if (TextUtils.isEmpty(chip.getText().toString())) {
                return;
            }
            TextView emptyOptionView = findEmptyOptionView();
            if (emptyOptionView == null) {
                return;
            }
            v.setEnabled(false);
            emptyOptionView.setText(chip.getText());
            try {
                emptyOptionView.setVisibility(View.VISIBLE);
                AnimationComposer.with(AnimationType.FadeIn)
                        .duration(300L)
                        .listen(animator -> v.setEnabled(true))
                        .into(emptyOptionView);

                AnimationComposer.with(AnimationType.FadeOut)
                        .duration(300L)
                        .listen(animator -> {
                            // The slot keeps its word until this fade ends; only then does
                            // clearing the text free it for findEmptyResultView and remove it from
                            // buildAnswer.
                            chip.setText("");
                            v.setEnabled(true);
                        })
                        .into(chip);
            } catch (Exception e) {
                v.setEnabled(true);
            }
        });
        container.addView(chip);
    }
}
