/*
 * Shows one sentence for the learner to say aloud and rates the spoken attempt with one to five
 * stars. onViewCreated reads the "conversation" and "unitIndex" arguments, and setupSentence then
 * builds the MicrophoneView and applies the unit colours. Tapping the speaker checks the network
 * and the microphone permission, then calls startListening. startListening creates one
 * VoiceController whose listener animates the level, re-prompts on text and turns the final score
 * into stars. The check button stops listening and reports to the callback whatever the score was.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.voice.MicrophoneView;
import com.norrinia.conversation.ui.voice.VoiceController;
import com.norrinia.conversation.ui.voice.VoiceListener;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationenglish.R;

public class TSaySentenceFragment extends BaseFragment {
    /**
     * Set only from the "conversation" argument; when it is absent, setupSentence never runs and
     * speakerAnimator stays null.
     */
    private Conversation conversation;
    /**
     * Created on the first startListening and reused afterwards; it is stopped by onResult, by the
     * onText limit, by onCheck and by onDestroyView.
     */
    VoiceController speechEvaluator;
    /**
     * Created in setupSentence. Its speaking flag, set by the listener's onStop, tells
     * startListening whether a call is a retry. startListening reads it directly, so it must run
     * only after setupSentence.
     */
    MicrophoneView speakerAnimator;
    /**
     * Counts speak() calls that are made after the learner is already in the speaking state.
     * onText stops re-prompting once this exceeds 3 and then resets it to 0, as onResult does.
     * The first speak() in startListening is not counted.
     */
    int attemptCount = 0;
    @BindView(R.id.txtWord)
    TextView txtWord;
    @BindView(R.id.txt_btn_check)
    TextView txtBtnCheck;
    @BindView(R.id.btn_check)
    FrameLayout btnCheck;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.imgStar1)
    ImageView imgStar1;
    @BindView(R.id.imgStar2)
    ImageView imgStar2;
    @BindView(R.id.imgStar3)
    ImageView imgStar3;
    @BindView(R.id.imgStar4)
    ImageView imgStar4;
    @BindView(R.id.imgStar5)
    ImageView imgStar5;
    @BindView(R.id.fr_speaker)
    FrameLayout frameSpeaker;
    /**
     * Comes from the "unitIndex" argument and selects the colours used by getStarDrawable,
     * applyUnitStyle and MicrophoneView; getInt yields 0 when the key is missing.
     */
    private int unitIndex = 1;
    /**
     * The smoothed level drawn by speakerAnimator; onStop puts it back to -2 and onLevel steps it
     * from there.
     */
    double currentVolume = -2;

    /**
     * Fills the first count stars with the unit colour and greys the rest; for example, 3 gives
     * stars one to three coloured and four and five grey. Any count outside 1 to 5 greys all five,
     * and exceptions such as unbound, null views are swallowed.
     */
    private void showStars(int count) {
        try {
            switch (count) {
                case 1:
                    imgStar1.setImageResource(getStarDrawable());
                    imgStar2.setImageResource(R.drawable.shape_oval_gray);
                    imgStar3.setImageResource(R.drawable.shape_oval_gray);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 2:
                    imgStar1.setImageResource(getStarDrawable());
                    imgStar2.setImageResource(getStarDrawable());
                    imgStar3.setImageResource(R.drawable.shape_oval_gray);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 3:
                    imgStar1.setImageResource(getStarDrawable());
                    imgStar2.setImageResource(getStarDrawable());
                    imgStar3.setImageResource(getStarDrawable());
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 4:
                    imgStar1.setImageResource(getStarDrawable());
                    imgStar2.setImageResource(getStarDrawable());
                    imgStar3.setImageResource(getStarDrawable());
                    imgStar4.setImageResource(getStarDrawable());
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 5:
                    imgStar1.setImageResource(getStarDrawable());
                    imgStar2.setImageResource(getStarDrawable());
                    imgStar3.setImageResource(getStarDrawable());
                    imgStar4.setImageResource(getStarDrawable());
                    imgStar5.setImageResource(getStarDrawable());
                    break;
                default:
                    imgStar1.setImageResource(R.drawable.shape_oval_gray);
                    imgStar2.setImageResource(R.drawable.shape_oval_gray);
                    imgStar3.setImageResource(R.drawable.shape_oval_gray);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lấy Star
     */
    private int getStarDrawable() {
        int resDrawable;
        // Units 1 and 2 get their own shape; 3 and every other value, including 0 from a missing
        // argument, fall through to shape_oval_three.
        switch (unitIndex) {
            case 1:
                resDrawable = R.drawable.shape_oval_one;
                break;
            case 2:
                resDrawable = R.drawable.shape_oval_two;
                break;
            case 3:
            default:
                resDrawable = R.drawable.shape_oval_three;
                break;
        }
        return resDrawable;
    }

    /**
     * clean word
     */
    private String getCleanWord() {
        // Removes ?, apostrophes, full stops, commas and ! and trims the ends, keeping the inner
        // spaces; for example, "Don't go, please!" becomes "Dont go please". This cleaned text is
        // what speak receives each time.
        return conversation.getContentWord()
                .trim()
                .replace("?", "")
                .replace("\'", "")
                .trim()
                .replace(".", "")
                .trim()
                .trim()
                .replace(",", "")
                .trim()
                .trim()
                .replace("!", "")
                .trim();
    }

    /**
     * Setup Sentence
     */
    private void setupSentence() {
        // Assumes the host is TestActivity. Without the microphone permission it is asked for
        // here.
        TestActivity testActivity = (TestActivity) getActivity();
        if (testActivity != null && !testActivity.getPermissionHelper().hasPermissions()) {
            testActivity.requestRecordPermission();
        }
        // The microphone view is drawn inside frameSpeaker with the unit's colours, while its
        // level colour is fixed whatever the unit.
        speakerAnimator = new MicrophoneView(getBaseActivity(), frameSpeaker, unitIndex);
        speakerAnimator.setLevelColor(0xC7DDAEFA);
        // The sentence is shown with its punctuation; only the text given to speak is cleaned.
        txtWord.setText(conversation.getContentWord());
        applyUnitStyle();
    }

    /**
     * Style unit
     */
    private void applyUnitStyle() {
        // Only units 1 to 3 restyle the audio icon and the check button; any other value keeps the
        // layout's defaults.
        switch (unitIndex) {
            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                btnCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                btnCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                btnCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
    }

    /**
     * Has two paths. While speakerAnimator is already speaking, the call is a retry: it re-speaks
     * and counts an attempt. Otherwise it creates the controller if needed, speaks once uncounted
     * and shows the speaker icon.
     */
    public void startListening() {
        if (speakerAnimator.isSpeaking()) {
            if (speechEvaluator != null) {
                speechEvaluator.speak(getCleanWord());
                attemptCount++;
            }
            return;
        }
        if (speechEvaluator == null) {
            speechEvaluator = new VoiceController(getBaseActivity(), new VoiceListener() {
                @Override
                public void onStop() {
                    try {
                        // Entering the speaking state here is what makes later startListening
                        // calls count as retries and lets onText's limit take effect.
                        speakerAnimator.setSpeaking(true);
                        currentVolume = -2;
                        speakerAnimator.setLevel(currentVolume);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLevel(double level) {
                    try {
                        double newVolume;
                        // Moves the shown level toward the reported one, up by 0.9 or down by 0.4.
                        // For example, from -2 with level 1 it goes -1.1, -0.2, 0.7, 1.6 and then
                        // drops to 1.2, swinging around the target.
                        if (level > currentVolume) {
                            newVolume = currentVolume + 0.9;
                        } else {
                            newVolume = currentVolume - 0.4;
                        }
                        speakerAnimator.setLevel(newVolume);
                        currentVolume = newVolume;
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onResult(double result, String text) {
                    int stars;
                    // The thresholds are strict, so exactly 0.8 gives 3 stars while 0.85 gives 4;
                    // every score at or below 0.4, negative ones included, gives 1 star and never
                    // 0.
                    if (result > 0.92) {
                        stars = 5;
                    } else if (result > 0.8) {
                        stars = 4;
                    } else if (result > 0.6) {
                        stars = 3;
                    } else if (result > 0.4) {
                        stars = 2;
                    } else {
                        stars = 1;
                    }
                    try {
                        showStars(stars);
                        // After the stars are drawn, this ends the session: it stops the
                        // controller, clears the attempt count, resets the animator and relabels
                        // the check button with string_go.
                        speechEvaluator.stop();
                        attemptCount = 0;
                        speakerAnimator.reset();
                        txtBtnCheck.setText(getString(R.string.string_go));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onText(String text) {
                    try {
                        // Each call re-speaks and counts until attemptCount exceeds 3. Starting
                        // from 0, four calls speak, and the fifth stops everything if still
                        // speaking; retries from startListening share the same count.
                        if (attemptCount > 3) {
                            if (speakerAnimator.isSpeaking()) {
                                speakerAnimator.reset();
                                speechEvaluator.stop();
                                attemptCount = 0;
                            }
                            return;
                        }
                        speechEvaluator.speak(getCleanWord());
                        attemptCount++;
                    } catch (Exception e) {
                    }
                }
            });
        }
        // This is the first-attempt path, so attemptCount is left as it is here.
        speechEvaluator.speak(getCleanWord());
        speakerAnimator.showSpeakerIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_say_sentense, container, false);
        // The ButterKnife unbinder is handed to BaseFragment through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read after the views are bound, so setupSentence can use them at once.
        Bundle arguments = getArguments();
        if (arguments != null) {
            conversation = arguments.getParcelable("conversation");
            unitIndex = arguments.getInt("unitIndex");
        }
        if (conversation != null) {
            setupSentence();
        }
    }

    @Override
    public void onDestroyView() {
        // Listening still running when the learner leaves is stopped with the views.
        if (speechEvaluator != null) {
            speechEvaluator.stop();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.txt_btn_check)
    protected void onCheck() {
        // Reports the same values whatever stars were shown, unlike TTranslateSentenceFragment,
        // which passes false and the sentence.
        if (speechEvaluator != null) {
            speechEvaluator.stop();
        }
        if (speakerAnimator != null) {
            speakerAnimator.reset();
        }
        if (getCallback() != null) {
            getCallback().onResult(true, true, null);
        }
    }

    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        // Assumes the host activity is TestActivity.
        if (getActivity() != null) {
            ((TestActivity) getActivity()).playConversationWithVoice(conversation);
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.fr_speaker)
    protected void onClickSpeaker() {
        // The network is checked before the permission, so with no connection only the toast
        // appears and no permission is requested.
        if (!NetworkUtils.isConnected(getBaseActivity())) {
            showToast(R.string.message_no_internet);
            return;
        }
        TestActivity testActivity = (TestActivity) getActivity();
        if (testActivity != null) {
            // Listening starts only with the microphone permission. Otherwise the tap asks for it.
            if (testActivity.getPermissionHelper().hasPermissions()) {
                startListening();
            } else {
                testActivity.requestRecordPermission();
            }
        }
    }
}
