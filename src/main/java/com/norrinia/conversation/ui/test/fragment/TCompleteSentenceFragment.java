/*
 * Builds a fill-in-the-blank quiz from one conversation sentence passed in the fragment arguments.
 * After ButterKnife binds the views in onCreateView, onViewCreated reads the conversation and runs
 * setupView. setupView first blanks a random word through prepareFillQuestion and then builds four
 * choices through generateAnswers; both use the shared words and index fields, so that order is
 * required. Clicking a radio button stores its text in selectAnswer, and the check button compares
 * it case-insensitively with answer and reports the result to the callback.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.AdsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TCompleteSentenceFragment extends BaseFragment {
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    @BindView(R.id.txtWord)
    TextView txtWord;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup;


    @BindView(R.id.radio0)
    RadioButton radio1;
    @BindView(R.id.radio1)
    RadioButton radio2;
    @BindView(R.id.radio2)
    RadioButton radio3;
    @BindView(R.id.radio3)
    RadioButton radio4;

    /**
     * Set from the "conversation" argument; setupView runs only when it is non-null.
     */
    private Conversation conversation;
    /**
     * The blanked word with stray characters removed; it is the correct choice and the value sent
     * to the callback.
     */
    private String answer = "";
    /**
     * Text of the checked radio button; it stays at its initial value until a button is clicked,
     * so an early check compares answer against that value.
     */
    private String selectAnswer = "";
    /**
     * Position of the blanked word in words; set by prepareFillQuestion and consumed by
     * generateAnswers.
     */
    private int index = 0;
    private int unitIndex = 1;

    @SuppressLint("SetTextI18n")
    private void setupView() {
        txtWord.setText(prepareFillQuestion());
        // This is read before applyUnitStyle, which styles by unitIndex. Bundle.getInt gives 0
        // for a missing key, and 0 matches no unit style.
        if (getArguments() != null) unitIndex = getArguments().getInt("unitIndex");


        applyUnitStyle();

        // Must come after prepareFillQuestion, because generateAnswers removes words[index], which
        // at that point holds the blank placeholder.
        String[] answers = generateAnswers();

        radio1.setText(answers[0]);
        radio2.setText(answers[1]);
        radio3.setText(answers[2]);
        radio4.setText(answers[3]);


    }

    // Picks four distinct words of the sentence as choices, then puts the correct answer at a random slot.
    private String[] generateAnswers() {
        String[] answers = new String[4];
        words.remove(index);
        // Holds the positions already drawn so the four choices come from four different
        // positions.
        HashSet<Integer> set = new HashSet<>();

        for (int i = 0; i < answers.length; i++) {
            int random = (int) (Math.random() * words.size());

            while (set.contains(random)) {
                random = (int) (Math.random() * words.size());
            }
            set.add(random);
            answers[i] = words.get(random);
        }

        // Overwrites one of the four slots with answer, so the correct word appears wherever the
        // random draw placed it.
        int rand = AdsHelper.randomInt(0, 3);

        answers[rand] = answer;
        return answers;
    }

    private void applyUnitStyle() {
        switch (unitIndex) {
            case 1:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);

                break;

            case 3:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);

                break;

        }
    }

    /**
     * Shown in place of the chosen word in the question text.
     */
    private static String blank = "_____";
    private List<String> words = new ArrayList<>();
    private String prepareFillQuestion() {

        // Splits on single spaces; a new ArrayList is needed because Arrays.asList is fixed-size
        // and generateAnswers later removes from it.
        words = new ArrayList<>(Arrays.asList(conversation.getContentWord().split(" ")));

        // The bounds 1 and words.size() - 1 are passed to AdsHelper.randomInt to choose the word
        // to blank.
        index = AdsHelper.randomInt(1, words.size() - 1);
        String answerTemp = words.get(index);

        // Keeps letters, digits, spaces, apostrophes and the listed punctuation and drops
        // everything else; e.g. "\"tea;" becomes "tea". format("%s") returns the same string.
        answer = String.format("%s", answerTemp.replaceAll("[^a-zA-Z0-9\'?!@#$%^&*,. ]", ""));


        words.set(index, blank);

        return TextUtils.join(" ", words);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_complete_sentense, container, false);

        // Views must be bound here because onViewCreated, which runs afterwards, calls setupView
        // on them.
        setUnbinder(ButterKnife.bind(this, view));

        return view;
    }

    @OnClick(R.id.btn_check)
    protected void onCheck() {

        // The comparison ignores case, so "Tea" and "tea" both count as correct.
        boolean correct = answer.equalsIgnoreCase(selectAnswer);

        if (getCallback() != null) {
            // The second argument is always false here; the third passes the correct word.
            getCallback().onResult(correct, false, answer);
        }
    }

    @OnClick({R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3})
    public void onRadioButtonClicked(RadioButton view) {
        boolean isChecked = view.isChecked();

        // Ids radio0 to radio3 map to fields radio1 to radio4; each case updates selectAnswer only
        // when the button is checked.
        switch (view.getId()) {
            case R.id.radio0:
                if (isChecked) {
                    selectAnswer = radio1.getText().toString();
                }
                break;
            case R.id.radio1:
                if (isChecked) {
                    selectAnswer = radio2.getText().toString();
                }
                break;
            case R.id.radio2:
                if (isChecked) {
                    selectAnswer = radio3.getText().toString();
                }
                break;
            case R.id.radio3:
                if (isChecked) {
                    selectAnswer = radio4.getText().toString();

                }
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // Without arguments, conversation stays null and the view is left unfilled.
        if (args != null) {
            conversation = args.getParcelable("conversation");
        }

        if (conversation != null) {
            setupView();
        }
    }
}
