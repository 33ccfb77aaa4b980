/*
 * Passes a conversation's word to a VoiceController and rates the score it returns with one to
 * five filled markers. Tapping the speaker frame runs startListening, which builds the controller
 * on first use and hands it the word from getCleanWord. The controller then calls back through
 * VoiceListener with level readings, text, a final score or a stop. These callbacks share
 * meterLevel, attemptCount and speakerView with startListening, and onResult turns the score into
 * a star count for showStars. Recognition stops on a result, after too many retries, or when the
 * dialog leaves the window.
 */
package com.norrinia.conversation.ui._dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.voice.MicrophoneView;
import com.norrinia.conversation.ui.voice.VoiceController;
import com.norrinia.conversation.ui.voice.VoiceListener;
import com.norrinia.conversationenglish.R;

public class DialogSpeakFragment extends androidx.appcompat.app.AppCompatDialog {
    private Context context;
    private Conversation conversation;
    /**
     * Colour level from the constructor; onCreate passes it to MicrophoneView and maps 1, 2 or 3
     * to a star drawable.
     */
    private int level = 1;
    /**
     * Drawable that showStars uses for lit markers.
     */
    private int starDrawable = R.drawable.shape_oval_one;

    @BindView(R.id.txtTitleBack)
    TextView txtTitleBack;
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
     * Created in onCreate once frameSpeaker is bound, so startListening and the listener callbacks
     * must not run before the dialog has been created.
     */
    MicrophoneView speakerView;
    /**
     * Null until the first startListening call and never cleared afterwards, so the same
     * controller and listener serve every later tap.
     */
    VoiceController speechRecognizer;
    /**
     * Last value drawn on the level indicator; -2 is the starting value, which onStop also
     * restores, and onLevel steps from it.
     */
    double meterLevel = -2;
    /**
     * Counts recognition restarts since the last result. onText stops retrying once this exceeds
     * 3 and then sets it back to 0, as onResult does.
     */
    int attemptCount = 0;

    /**
     * Only stores the arguments; views, window size and the star drawable are set up later in
     * onCreate.
     */
    public DialogSpeakFragment(Context context, Conversation conversation, int level) {
        super(context);
        this.context = context;
        this.conversation = conversation;
        this.level = level;
    }

    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        if (isShowing()) dismiss();
    }

    @OnClick(R.id.fr_speaker)
    @SuppressLint("CheckResult")
    protected void onClickSpeaker() {
        startListening();
    }

    /**
     * If the view already reports speaking, a tap re-issues the word and counts one more attempt
     * instead of starting over; otherwise the controller is created if needed, the word is issued
     * and the speaker icon shown. For example, a second tap while speaking raises attemptCount
     * from 0 to 1.
     */
    public void startListening() {
        if (speakerView.isSpeaking()) {
            if (speechRecognizer != null) {
                speechRecognizer.speak(getCleanWord());
                attemptCount++;

            }
            return;
        }
        if (speechRecognizer == null) {

            // The anonymous listener works on this dialog's fields, so its callbacks read and
            // write the same meterLevel, attemptCount and speakerView as startListening.
            speechRecognizer = new VoiceController(context, new VoiceListener() {
                @Override
                public void onStop() {
                    // Each callback wraps its work in an empty catch, so an exception from the
                    // view or the controller is swallowed and the dialog keeps running.
                    try {
                        speakerView.setSpeaking(true);
                        meterLevel = -2;
                        speakerView.setLevel(meterLevel);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLevel(double avgLevel) {
                    try {
                        // move the level indicator towards the new value in small steps
                        double level = avgLevel > meterLevel ?
                                meterLevel + 0.9 : meterLevel - 0.4;
                        // The indicator rises 0.9 per reading and falls 0.4, so from -2 a louder
                        // reading gives -1.1 and a quieter one -2.4. The local level shadows the
                        // field of the same name.
                        speakerView.setLevel(level);
                        meterLevel = level;
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onResult(double score, String result) {
                    // map the match score to a rating of 1 to 5 stars
                    int rate = 1;
                    // Thresholds are strict, so a score of exactly 0.92 gives 4 and 0.85 also
                    // gives 4. Anything at or below 0.4, including negative scores, stays at 1, so
                    // showStars always gets 1 to 5 from here.
                    if (score > 0.92) rate = 5;
                    else if (score > 0.8) rate = 4;
                    else if (score> 0.6) rate = 3;
                    else if (score > 0.4) rate = 2;
                    try {
                        showStars(rate);
                        // After the stars are shown, the controller is stopped and the retry count
                        // cleared, so the next tap starts a fresh round.
                        speechRecognizer.stop();
                        attemptCount = 0;
                        speakerView.reset();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onText(String message) {
                    try {
                        // give up after a few retries
                        if (attemptCount > 3) {
                            // If the view no longer reports speaking, this returns without
                            // resetting attemptCount. Every later onText then returns at once
                            // until onResult clears the count.
                            if (speakerView.isSpeaking()) {
                                speakerView.reset();
                                speechRecognizer.stop();
                                attemptCount = 0;
                            }
                            return;
                        }
                        // Below the limit, each onText re-issues the same cleaned word and counts
                        // it. Counts 0 through 3 give four retries before the next onText stops.
                        speechRecognizer.speak(getCleanWord());
                        attemptCount++;
                    } catch (Exception e) {
                    }

                }
            });

        }

        // Reached on the first tap and on any tap while the view is not speaking; by this point
        // the controller exists.
        speechRecognizer.speak(getCleanWord());
        speakerView.showSpeakerIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_speak);
        // Views must be bound before frameSpeaker is handed to MicrophoneView and txtTitleBack is
        // filled below.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null)
            params = window.getAttributes();
        // Width and height are both MATCH_PARENT, so the dialog fills the screen over a
        // transparent background. With no window the params stay null and the sizing is skipped.
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }


        speakerView = new MicrophoneView(context, frameSpeaker, level);
        speakerView.setLevelColor(0xC7DDAEFA);
        // Levels other than 1, 2 or 3 fall through and keep shape_oval_one from the field
        // initialiser.
        switch (level) {
            case 1:
                starDrawable = R.drawable.shape_oval_one;
                break;
            case 2:
                starDrawable = R.drawable.shape_oval_two;
                break;
            case 3:
                starDrawable = R.drawable.shape_oval_three;
                break;

        }

        // The title shows the raw word, while recognition uses getCleanWord's form without
        // punctuation.
        txtTitleBack.setText(conversation.getContentWord());
    }

    /**
     * Stops recognition and resets the view when the dialog leaves the window. The null checks
     * cover a dialog whose speaker was never tapped, where speechRecognizer is still null.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (speechRecognizer != null) speechRecognizer.stop();
        if (speakerView != null) speakerView.reset();
    }

    /**
     * Lights the first rateDisplay markers with starDrawable and greys the rest, so 3 gives three
     * lit and two grey. Any value outside 1 to 5 greys all five, and exceptions are swallowed.
     */
    private void showStars(int rateDisplay) {
        try {
            switch (rateDisplay) {
                case 1:
                    imgStar1.setImageResource(starDrawable);
                    imgStar2.setImageResource(R.drawable.shape_oval_gray);
                    imgStar3.setImageResource(R.drawable.shape_oval_gray);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 2:
                    imgStar1.setImageResource(starDrawable);
                    imgStar2.setImageResource(starDrawable);
                    imgStar3.setImageResource(R.drawable.shape_oval_gray);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 3:
                    imgStar1.setImageResource(starDrawable);
                    imgStar2.setImageResource(starDrawable);
                    imgStar3.setImageResource(starDrawable);
                    imgStar4.setImageResource(R.drawable.shape_oval_gray);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 4:
                    imgStar1.setImageResource(starDrawable);
                    imgStar2.setImageResource(starDrawable);
                    imgStar3.setImageResource(starDrawable);
                    imgStar4.setImageResource(starDrawable);
                    imgStar5.setImageResource(R.drawable.shape_oval_gray);
                    break;
                case 5:
                    imgStar1.setImageResource(starDrawable);
                    imgStar2.setImageResource(starDrawable);
                    imgStar3.setImageResource(starDrawable);
                    imgStar4.setImageResource(starDrawable);
                    imgStar5.setImageResource(starDrawable);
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

    // the word to recognize, without punctuation
    private String getCleanWord() {
        // Each removal is followed by trim, so spaces left at the ends vanish while inner spaces
        // stay. "Hello, how are you?" becomes "Hello how are you" and "It's fine." becomes "Its
        // fine".
        String speakWord = conversation.getContentWord().trim();
        speakWord = speakWord.replace("?", "").trim();
        speakWord = speakWord.replace("\'", "").trim();
        speakWord = speakWord.replace(".", "").trim();
        speakWord = speakWord.replace(",", "").trim();
        speakWord = speakWord.replace("!", "").trim();
        return speakWord;
    }
}
