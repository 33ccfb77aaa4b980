/*
 * A single pager page that shows one MVideo's sentence and lets the user practise saying it. The
 * layout is inflated and bound in the constructor; the love, replay, meaning and drill toggles
 * then report to a PlaybackListener. VideoEvents from EventBus, received only while the page is
 * attached, push the shared toggle state back into every attached page. Tapping the speaker runs a
 * VoiceController whose callbacks drive the MicrophoneView and share retryCount and gain with
 * startSpeech; a final result is cleaned, compared with the sentence and shown as correct, wrong
 * or missing words.
 */
package com.norrinia.conversation.ui.video.viewhodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.data.repo.TranslationApi;
import app.english.core.repo.prefs.AppPreferences;
import app.core.base.event.VideoEvent;
import app.util.AdsHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.util.TextDiff;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.ui.voice.MicrophoneView;
import com.norrinia.conversation.ui.voice.VoiceController;
import com.norrinia.conversation.ui.voice.VoiceListener;
import com.norrinia.conversationenglish.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewHodel extends FrameLayout {
    private MVideo video;
    private Context context;

    @BindView(R.id.cbLove)
    AppCompatCheckBox cbLove;
    @BindView(R.id.cbReplay)
    AppCompatCheckBox cbReplay;
    @BindView(R.id.cbMean)
    AppCompatCheckBox cbMean;
    @BindView(R.id.cbDrull)
    AppCompatCheckBox cbDrull;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtMean)
    TextView txtMean;
    @BindView(R.id.txtShowDrill)
    TextView txtShowDrill;
    @BindView(R.id.viewCheckResultVoice)
    View viewCheckResultVoice;
    @BindView(R.id.viewCorrect)
    View viewCorrect;
    @BindView(R.id.viewError)
    View viewError;
    @BindView(R.id.viewMiss)
    View viewMiss;
    @BindView(R.id.viewTitle)
    View viewTitle;
    @BindView(R.id.textError)
    TextView textError;
    @BindView(R.id.textMiss)
    TextView textMiss;
    @BindView(R.id.textCorrect)
    TextView textCorrect;
    @BindView(R.id.fr_speaker)
    FrameLayout frameSpeaker;

    /**
     * When null, the mean and drill clicks skip updating their own views as well as the callback.
     */
    private PlaybackListener listener;
    private PermissionHelper permissionHelper;
    /**
     * Page index from the adapter; onUpdateView changes txtMean only for events carrying this
     * value.
     */
    private int position;


    /**
     * Created lazily by the first startSpeech call and then reused; its callbacks and startSpeech
     * both change retryCount and gain.
     */
    VoiceController speechRecognizer;
    MicrophoneView microphoneView;
    /**
     * Counts extra listen attempts in one session; onResult puts it back to 0.
     */
    int retryCount = 0;
    /**
     * Last level drawn on the microphone, starting at -2; onLevel moves it in fixed steps and
     * onStop resets it.
     */
    double gain = -2;

    public VideoViewHodel(Context context, MVideo video) {
        super(context);
        this.video = video;
        this.context = context;
        initViews();
    }

    /**
     * Keeps only letters, digits, apostrophes and spaces, then trims, e.g. "Hi, Tom!" becomes "Hi
     * Tom"; a null or empty sub yields an empty string, which is what the recognizer then
     * receives.
     */
    private String getCleanSub() {
        String name = "";
        if (!TextUtils.isEmpty(video.getSub())) {
            name = video.getSub().replaceAll("[^a-zA-Z0-9' ]", "").trim();
        }
        return name;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so only attached
        // pages receive VideoEvents.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.cbLove)
    protected void onClickLove() {
        if (listener != null) listener.onLoveClicked(video);
    }

    @OnClick(R.id.cbReplay)
    protected void onClickReplay() {
        if (listener != null) {
            listener.onReplayToggled(cbReplay.isChecked());
        }
    }

    @OnClick(R.id.cbMean)
    protected void onClickMean() {
        // updateMeanView runs before the callback, so the checkbox and text already match when the
        // host reacts.
        if (listener != null) {
            updateMeanView(cbMean.isChecked());
            listener.onMeanToggled(cbMean.isChecked());
        }
    }

    @OnClick(R.id.cbDrull)
    protected void onClickDrill() {
        if (listener != null) {
            updateDrillView(cbDrull.isChecked());
            listener.onDrillToggled(cbDrull.isChecked());
        }
    }

    /**
     * Needs network first. With permissionHelper null a tap does nothing. Without permissions the
     * host is told through onSpeakClicked instead of recognition starting.
     */
    @OnClick(R.id.fr_speaker)
    @SuppressLint("CheckResult")
    protected void onClickSpeaker() {
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        if (permissionHelper != null) {
            if (permissionHelper.hasPermissions()) {
                // Any exception from starting recognition is printed and dropped, so the tap then
                // simply has no effect.
                try {
                    startSpeech();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (this.listener != null) {
                    this.listener.onSpeakClicked();
                }
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister failures are printed and ignored, so they do not escape detachment.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateView(VideoEvent event) {
        // Replay, meaning and drill states apply to every attached page, while the meaning text is
        // replaced only by an active event for this page's position; any exception is swallowed.
        try {
            this.cbReplay.setChecked(event.isReplay());
            updateMeanView(event.isMean());
            updateDrillView(event.isDrill());
            if (event.isActive() && event.getPosition() == position)
                this.txtMean.setText(event.getMeanText());
        } catch (Exception e) {
        }


    }

    private void initViews() {
        // Inflating with attachToRoot true makes this FrameLayout the layout's parent, and binding
        // must happen before frameSpeaker is handed to MicrophoneView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_video, this, true);
        ButterKnife.bind(this, view);
        this.microphoneView = new MicrophoneView(context, frameSpeaker, 1);
        this.microphoneView.setLevelColor(0xc7ddaefa);
        if (this.video != null) {
            this.txtTitle.setText(this.video.getSub());
            this.cbLove.setChecked(this.video.getFavorite());

            // The meaning is the English text when the stored language equals "en" ignoring case,
            // and empty otherwise; this overwrites the MVideo's own mean value.
            AppPreferences appPreferences = new AppPreferences(context);
            String language = appPreferences.getLanguage();
            if (language.equalsIgnoreCase("en")) {
                this.video.setMean(this.video.getEn());
            } else {
                this.video.setMean("");
            }
            this.txtMean.setText(this.video.getMean());

        }
    }

    public VideoViewHodel setTranslationApi(TranslationApi translationApi) {
        return this;
    }

    public VideoViewHodel setConversationPlayer(ConversationPlayer conversationPlayer) {
        return this;
    }

    public VideoViewHodel setLifecycle(io.reactivex.Observable<com.trello.rxlifecycle3.android.ActivityEvent> lifecycle) {
        return this;
    }


    public VideoViewHodel setListener(PlaybackListener listener) {
        this.listener = listener;
        return this;
    }

    public VideoViewHodel setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
        return this;
    }


    public VideoViewHodel setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * A tap while the microphone is speaking restarts recognition and counts a retry. Otherwise the
     * recognizer is created on first use, reused afterwards, and listening starts.
     */
    public void startSpeech() {
        // A tap while speaking uses up the same retry budget as onText, so after two such taps the
        // next onText stops instead of retrying.
        if (microphoneView.isSpeaking()) {
            if (speechRecognizer != null) {
                speechRecognizer.speak(getCleanSub());
                retryCount++;
            }
        } else {
            // The listener is built once with the recognizer, so later calls reuse it together
            // with the page it captured.
            if (speechRecognizer == null)
                speechRecognizer = new VoiceController(context, new VoiceListener() {
                    @Override
                    public void onStop() {
                        try {
                            // Stopping puts the microphone back into speaking mode with the level
                            // reset to -2.
                            microphoneView.setSpeaking(true);
                            gain = -2;
                            microphoneView.setLevel(gain);

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onText(String result) {
                        try {
                            // Retries are capped. At retryCount 0 or 1 it listens again and
                            // increments, and at 2 or more it stops and resets the microphone.
                            if (retryCount > 1) {
                                if (microphoneView.isSpeaking()) {
                                    microphoneView.reset();
                                    speechRecognizer.stop();
                                }
                            } else {
                                speechRecognizer.speak(getCleanSub());
                                retryCount++;
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResult(double confidence, String result) {
                        try {

                            // Compared against the raw sub, since showSpeechResult does its own
                            // cleaning.
                            showSpeechResult(video.getSub(), result);
                            speechRecognizer.stop();
                            // Resetting the counter gives the next session its full retries.
                            retryCount = 0;
                            microphoneView.reset();

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLevel(double level) {
                        try {

                            // Smooth the shown level: step up when louder, step down when quieter
                            double finalGain;
                            // From gain -2, a level of 3 gives -1.1, and a following level of -5
                            // gives -1.5; each step is fixed, however large the gap.
                            if (level > gain) {
                                finalGain = gain + 0.9;
                            } else {
                                finalGain = gain - 0.4;
                            }
                            microphoneView.setLevel(finalGain);
                            gain = finalGain;

                        } catch (Exception e) {
                        }

                    }
                });

            // Passes the cleaned sentence to the recognizer, then switches the microphone to its
            // speaker icon.
            speechRecognizer.speak(getCleanSub());
            microphoneView.showSpeakerIcon();
        }
    }

    private void updateMeanView(boolean isMean) {
        this.cbMean.setChecked(isMean);
        // Checked means the meaning is hidden; INVISIBLE keeps its space, so the layout does not
        // shift.
        if (isMean) {
            this.txtMean.setVisibility(View.INVISIBLE);
        } else {
            this.txtMean.setVisibility(View.VISIBLE);
        }
    }

    private void showSpeechResult(String expected, String actual) {

        // Both strings are cleaned the same way as getCleanSub, and the match ignores case, so
        // "Hello, world!" and "hello world" count as correct.
        String cleanExpected = expected.replaceAll("[^a-zA-Z0-9' ]", "").trim();
        String cleanActual = actual.replaceAll("[^a-zA-Z0-9' ]", "").trim();

        // The result panel is shown for every outcome; the branches below only choose which rows
        // inside it are visible.
        this.viewCheckResultVoice.setVisibility(VISIBLE);

        if (cleanExpected.equalsIgnoreCase(cleanActual)) {
            this.textCorrect.setText(expected);
            this.viewCorrect.setVisibility(VISIBLE);
            this.viewError.setVisibility(INVISIBLE);
            this.viewMiss.setVisibility(INVISIBLE);
        } else {

            this.viewCorrect.setVisibility(INVISIBLE);
            // Words in diffResult.second are shown as errors against the spoken text, and words in
            // diffResult.first as misses against the sentence; each list is split on single
            // spaces.
            TextDiff.Pair<String> diffResult = TextDiff.diff(cleanExpected, cleanActual);

            if (!diffResult.second.isEmpty()) {
                // The row's text is set to the spoken result before its words are highlighted.
                this.textError.setText(actual);
                String[] errorArray = diffResult.second.split(" ");

                for (String p : errorArray) {
                    AdsHelper.highlightError(textError, expected, p);
                }
                this.viewError.setVisibility(VISIBLE);
            } else {
                this.viewError.setVisibility(INVISIBLE);
            }

            if (!diffResult.first.isEmpty()) {
                this.viewMiss.setVisibility(VISIBLE);
                // The miss row shows the original sentence with punctuation kept, not the cleaned
                // one.
                this.textMiss.setText(expected);
                String[] missArray = diffResult.first.split(" ");

                for (String p : missArray) {
                    AdsHelper.highlightMiss(textMiss, actual, p);
                }
            } else {
                this.viewMiss.setVisibility(INVISIBLE);
            }
        }
    }

    private void updateDrillView(boolean isDrill) {
        this.cbDrull.setChecked(isDrill);
        // Drill mode swaps the title for txtShowDrill, keeping the space of both views.
        if (isDrill) {
            this.viewTitle.setVisibility(View.INVISIBLE);
            this.txtShowDrill.setVisibility(VISIBLE);
        } else {
            this.viewTitle.setVisibility(VISIBLE);
            this.txtShowDrill.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Host callbacks; onSpeakClicked fires only when a speaker tap finds permissions missing, and
     * onLoveClicked passes this page's video.
     */
    public interface PlaybackListener {
        void onSpeakClicked();

        void onLoveClicked(MVideo video);

        void onMeanToggled(boolean active);

        void onDrillToggled(boolean active);

        void onReplayToggled(boolean active);
    }
}
