/*
 * Runs a practice session for one category's dialogue: it loads the category's lines, lets the
 * user pick which speaker to play, and then reveals the lines one at a time in a list. Progress is
 * driven by ConversationIndexEvent posts on the EventBus. A three-second countdown posts the first
 * index, and autoRun shows that line or, for the chosen speaker in record mode, first plays a
 * start cue. After that, onFinished or a stop of the speech recording posts the next index.
 * currentIndex, the mode flags and conversations are shared by all these handlers. A record run
 * can be followed by a listening pass, and finishing marks the category practiced, learned and
 * read.
 */
package com.norrinia.conversation.ui.practice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;
import app.shared.core.event.ConversationIndexEvent;
import app.util.PermissionHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.custom.speech.SpeechManager;
import com.norrinia.conversation.ui.practice.adapter.ConversationAdapter;
import com.norrinia.conversation.ui.practice.adapter.ReplayAdapter;
import com.norrinia.conversationenglish.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the finish listener to soundPlayer and as the completion listener to the conversation
 * adapter, so onFinished runs for cue sounds as well as for other completions the adapter reports.
 */
public class PracticeActivity extends BaseActivity implements ConversationPlayer.FinishListener {

    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    @BindView(R.id.overlap_layout)
    View overlapLayout;
    @BindView(R.id.prepare_layout)
    View prepareLayout;
    @BindView(R.id.timer)
    TextView timer;

    @BindView(R.id.ic_reward)
    ImageView ic_reward;

    @BindView(R.id.txt_reward)
    TextView txt_reward;

    @BindView(R.id.listPersons)
    RecyclerView listPersons;

    @BindView(R.id.header)
    FrameLayout layoutHeader;

    @BindView(R.id.view_time_line)
    LinearLayout layoutTimeLine;

    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;

    @BindView(R.id.speechButton)
    View speechButton;

    @BindView(R.id.speechLoading)
    ProgressBar speechLoading;

    @BindView(R.id.speechRecording)
    View speechRecording;

    @BindView(R.id.titlePractice)
    TextView titlePractice;

    @BindView(R.id.btn_next_lesson)
    TextView btn_next_lesson;

    /**
     * Rebuilt each time conversations load; updateTitle reads its selected item as the chosen
     * speaker.
     */
    private ReplayAdapter personAdapter;
    private ConversationAdapter     conversationAdapter;
    /**
     * Null until the session callback delivers the lines; autoRun, onFinished and the recording
     * paths index into it with currentIndex.
     */
    private List<Conversation>      conversations;
    private ConversationPlayer soundPlayer;
    private CountDownTimer          countDownTimer;
    private PermissionHelper permissionHelper;

    /**
     * Pending automatic stop of a recording; disposed by the speech button, by a new schedule and
     * in onStop so only one can fire.
     */
    private io.reactivex.disposables.Disposable speechTimeout;

    /**
     * Index of the line most recently posted; -1 before the first, so the countdown's currentIndex
     * + 1 posts 0. Replay and the listening pass reset it to -1.
     */
    private int currentIndex     = -1;
    /**
     * True during the second pass after a record run, where the user's lines are shown rather than
     * recorded.
     */
    private boolean  isListening        = false;
    private boolean  isRecordMode       = false;
    /**
     * Set while the voice_start cue plays, so onFinished reveals the line and recording controls
     * instead of advancing.
     */
    private boolean  waitingForVoiceStart = false;
    /**
     * Set while the voice_stop cue plays, so onFinished does not advance; the stop sequence posts
     * the next index itself.
     */
    private boolean  voiceStopping        = false;
    private Category category;

    /**
     * Speaker chosen in the person list; compared case-insensitively with each line's speaker in
     * autoRun and onFinished.
     */
    private String currentPerson;

    /**
     * Stops a running countdown so a restart or pause cannot let the old timer post an index
     * later; any exception is printed and swallowed.
     */
    private void cancelCountDown() {
        try {

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Shows the speaker chooser over the practice screen.
     */
    private void showPersonChooser() {
        overlapLayout.setVisibility(View.VISIBLE);

        List<String> list = new ArrayList<>();
        // Keeps each distinct speaker in first-appearance order, e.g. lines by A, B, A, C give A,
        // B, C. The match here is exact, while autoRun compares case-insensitively.
        for (Conversation c: conversations) {
            if (!list.contains(c.getPerson())) {
                list.add(c.getPerson());
            }
        }
        personAdapter = new ReplayAdapter(this);
        personAdapter.setItems(list);

        listPersons.setHasFixedSize(false);
        listPersons.setLayoutManager(new LinearLayoutManager(this));
        listPersons.setAdapter(personAdapter);
    }

    @SuppressLint("CheckResult")
    private void scheduleLessonEnd() {
        // errors are mapped to -1 so that the follow-up action is skipped
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(this.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // A -1L value means the timer was cut short by the lifecycle binding or
                    // failed, so the end screen is not shown.
                    if(aLong != -1L && !isFinishing()) {
                        onLessonFinished();
                    }
                });
    }

    private void loadConversations() {
        // Without a "category" extra the method returns early, leaving conversations null and the
        // chooser hidden.
        category = getIntent().getParcelableExtra("category");
        if (category == null) {
            return;
        }

        // onResult replaces the whole list and rebuilds the chooser; the onFinished callback shows
        // the generic error toast.
        getSession().loadConversations(category.getId(), new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> result) {
                conversations = result;
                showPersonChooser();
            }

            @Override
            public void onFinished() {
                showToast(R.string.message_error);
            }
        });
    }

    /**
     * Reverses onLessonFinished: header visible again, end-of-lesson timeline hidden but still
     * taking space.
     */
    private void showHeader() {
        layoutHeader.setVisibility(View.VISIBLE);
        layoutTimeLine.setVisibility(View.INVISIBLE);
    }

    private void updateTitle() {
        // Must run after the user has selected a speaker, because autoRun and
        // setupConversationList depend on currentPerson.
        currentPerson = personAdapter.getSelectedItem();
        titlePractice.setText(String.format("%s %s", getString(R.string.label_choose_person), currentPerson));

        // Levels 1 to 3 each pick their own colour; any other level falls back to colourOne.
        switch (category.getLevel()){
            case 1:
                titlePractice.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colourOne));
                break;
            case 2:
                titlePractice.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colourTwo));
                break;
            case 3:
                titlePractice.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colourThree));
                break;
            default:
                titlePractice.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colourOne));
                break;
        }
    }

    /**
     * Shows the end-of-lesson timeline in place of the header.
     */
    private void onLessonFinished() {
        layoutHeader.setVisibility(View.INVISIBLE);
        layoutTimeLine.setVisibility(View.VISIBLE);
        // After a record run the button offers the listening pass; after a pronunciation run or
        // the listening pass it offers finishing.
        if (isRecordMode && !isListening) {
            btn_next_lesson.setText(R.string.btn_listen);
        } else {
            btn_next_lesson.setText(R.string.btn_finish);
        }

        // Each progress flag is written only when the category does not already have it, so
        // repeated finishes do not repeat the session calls.
        if (!category.getIsPractive()) {
            getSession().markPracticed(category.getId());
        }
        if (!category.getIsLearn()) {
            getSession().markLearned(category.getId());
        }
        if (!category.getIsRead()) {
            getSession().markRead(category.getId());
        }
    }

    @SuppressLint("CheckResult")
    public void startCountDown() {
        // Any earlier countdown is cancelled first, so two timers can never post the first index
        // twice.
        cancelCountDown();
        // Runs for 3000 ms with 1000 ms ticks before the first line appears.
        countDownTimer = new CountDownTimer(3000L, 1000L) {

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.GONE);
                    // Posts currentIndex + 1, which is 0 on a fresh start or after a reset to -1.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.VISIBLE);
                    // Shows the whole seconds left plus one: a tick with 2400 ms left shows 3, and
                    // one with 900 ms left shows 1.
                    timer.setText(getString(R.string.label_prepare_start, String.valueOf((millisUntilFinished / 1000) + 1)));
                }
            }
        };
        countDownTimer.start();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void autoRun(ConversationIndexEvent event) {
        // While paused the event is dropped and currentIndex is unchanged; onResume posts again
        // from the saved index.
        if (!isFinishing() && !paused) {
            currentIndex = event.getIndex();
            // An index past the last line ends the lesson after the one-second delay in
            // scheduleLessonEnd.
            if (currentIndex < conversations.size()) {
                Conversation cv = conversations.get(currentIndex);
                if (currentPerson.equalsIgnoreCase(cv.getPerson())) {

                    // The user's own line in a record run is not shown yet: the start cue plays,
                    // and onFinished adds the line once the cue completes.
                    if (!isListening && isRecordMode) {
                        waitingForVoiceStart = true;
                        soundPlayer.playResource(R.raw.voice_start);
                    } else {
                        // The user's line in pronunciation mode or the listening pass is added
                        // straight away, with no recording button.
                        speechButton.setVisibility(View.GONE);
                        conversationAdapter.addConversation(cv, currentIndex);
                        listConversations.smoothScrollToPosition(currentIndex);
                    }
                } else {
                    // Lines of the other speakers are always added as they arrive.
                    conversationAdapter.addConversation(cv, currentIndex);
                    listConversations.smoothScrollToPosition(currentIndex);
                }
            } else {
                scheduleLessonEnd();
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFinished() {
        // Completions of the start or stop cue take this branch and never advance the index here.
        if (waitingForVoiceStart || voiceStopping) {
            if (waitingForVoiceStart) {
                // After a 100 ms pause the line at currentIndex, set earlier by autoRun, is
                // revealed with the recording indicator.
                Single.timer(100, TimeUnit.MILLISECONDS)
                        .compose(RxLifecycleAndroid.bindActivity(this.lifecycle()))
                        .onErrorReturn(throwable -> -1L)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                        if(aLong != -1L && !isFinishing()) {
                            Conversation cv = conversations.get(currentIndex);
                            if (currentPerson.equalsIgnoreCase(cv.getPerson())) {
                                speechRecording.setVisibility(View.VISIBLE);
                                speechLoading.setVisibility(View.GONE);
                                // The speech button is only offered in the record pass, so the
                                // listening pass cannot start a recording.
                                if (isRecordMode && !isListening) {
                                    speechButton.setEnabled(true);
                                    speechButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                speechButton.setVisibility(View.GONE);
                            }
                            conversationAdapter.addConversation(cv, currentIndex);
                            listConversations.smoothScrollToPosition(currentIndex);
                        }
                });
            }
        } else {
            // Any other completion advances one second later: ++currentIndex updates the field and
            // posts the new value, e.g. 2 becomes 3, which autoRun then stores again.
            Single.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycleAndroid.bindActivity(this.lifecycle()))
                    .onErrorReturn(throwable -> -1L)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if( aLong != -1 && !isFinishing() ) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(++currentIndex));
                    }
            }, Throwable::printStackTrace);
        }
        // Both flags are cleared at once, before the delayed work above runs, so the next
        // completion counts as an ordinary one.
        voiceStopping = false;
        waitingForVoiceStart = false;
    }

    @OnClick({ R.id.speechButton, R.id.btnPronunciation, R.id.btn_next_lesson, R.id.btn_replay, R.id.btn_back_time_line, R.id.btnRecord })
    @SuppressLint("CheckResult")
    public void onClicked(View view) {
        switch (view.getId()) {
            // Returns to the speaker chooser with both modes off, an empty list and currentIndex
            // at -1.
            case R.id.btn_replay:
                isRecordMode = false;
                isListening = false;
                currentIndex = -1;
                conversationAdapter.clearConversations();
                conversationAdapter.setRecordMode(isRecordMode);
                conversationAdapter.setListenOnly(isListening);
                showHeader();
                overlapLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_next_lesson:
                // After a record run this restarts from the top as a listening pass, with a new
                // countdown. After the listening pass it finishes.
                if (isRecordMode && !isListening) {
                    isListening = true;
                    currentIndex = -1;
                    conversationAdapter.clearConversations();
                    conversationAdapter.setListenOnly(isListening);
                    showHeader();
                    startCountDown();
                } else {
                    finish(); // Finish lesson
                }
                break;

            case R.id.btn_back_time_line:
                finish();
                break;

            // The two mode buttons differ only in isRecordMode; each reads the chosen speaker and
            // starts a run with a countdown.
            case R.id.btnPronunciation:
                isRecordMode = false;
                updateTitle();
                setupConversationList(conversations);
                break;

            case R.id.btnRecord:
                isRecordMode = true;
                updateTitle();
                setupConversationList(conversations);
                break;

            case R.id.speechButton:
                // Disabled at once so a second tap cannot start the stop sequence twice.
                speechButton.setEnabled(false);

                // The automatic stop is cancelled, since the user is stopping the recording by
                // hand.
                if (speechTimeout != null && !speechTimeout.isDisposed()) {
                    speechTimeout.dispose();
                }

                if (conversationAdapter != null) {
                    conversationAdapter.stopVoiceRecording();
                    // Recording is stopped first; 100 ms later the stop cue plays with
                    // voiceStopping set, so its completion does not advance the index.
                    Single.timer(100, TimeUnit.MILLISECONDS)
                            .compose(RxLifecycleAndroid.bindActivity(this.lifecycle()))
                            .onErrorReturn(throwable -> -1L)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if(aLong != -1L && !isFinishing()) {
                                    voiceStopping = true;
                                    soundPlayer.playResource(R.raw.voice_stop);

                                    speechRecording.setVisibility(View.GONE);
                                    speechLoading.setVisibility(View.VISIBLE);

                                    // One second after the cue starts, the line's text is stored
                                    // as its record message, the row is marked recorded and the
                                    // next index is posted.
                                    Single.timer(1000, TimeUnit.MILLISECONDS)
                                            .compose(RxLifecycleAndroid.bindActivity(PracticeActivity.this.lifecycle()))
                                            .onErrorReturn(throwable -> -1L)
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(aLong2 -> {
                                                if(aLong2 != -1L && !isFinishing()) {
                                                    speechButton.setVisibility(View.GONE);
                                                    conversations.get(currentIndex)
                                                            .setRecordMessage(conversations.get(currentIndex).getContentWord());
                                                    conversationAdapter.markRecorded(currentIndex);
                                                    org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
                                                }
                                    });
                                }
                    });
                }

                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound here, before any other method touches the bound fields.
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);

        if (getWindow() != null) {
            // Keeps the screen on so a timed lesson is not interrupted by the display sleeping.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        if (!permissionHelper.hasPermissions()) {
            // Request code 3 is only passed on here; onRequestPermissionsResult checks the grant
            // results, not the code.
            permissionHelper.requestPermissions(3);
        }

        ProgressBar progress = findViewById(R.id.speechLoading);
        Drawable draw = progress.getIndeterminateDrawable();
        // Tints the loading spinner's drawable white with MULTIPLY.
        draw.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        // SpeechManager is set up here and released in onDestroy.
        SpeechManager.init(this, getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            if (soundPlayer != null) {
                // The player and speech manager are released together; an exception from either is
                // printed and the rest of teardown is skipped.
                soundPlayer.release();
            }

            SpeechManager.getInstance().release();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops index events while the screen is not in front; autoRun also checks
        // paused for events already queued.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        // A countdown cut short here never posts its index; onResume then reloads the lines and
        // shows the chooser again.
        cancelCountDown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = permissionHelper.allGranted(permissions, grantResults);

        // Without microphone access a dialog that cannot be dismissed offers the app's system
        // settings page or quitting the screen.
        if (!allGranted) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, (dialog, id) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }).setNegativeButton(R.string.label_quit, (dialog, id) -> PracticeActivity.this.finish())
                    .setCancelable(false).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration happens before any post below, so the posted index reaches autoRun.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // A countdown that was started but never posted its first index means the run never began,
        // so the lines are reloaded and the chooser shown.
        if (countDownTimer != null && currentIndex == -1) {
            loadConversations();
        } else if (conversations != null && conversationAdapter != null && currentIndex < conversations.size()) {
            // When currentIndex has not yet been added to the list, the last row's index is posted
            // again, e.g. 4 rows and currentIndex 5 post 3. Otherwise the run resumes at the next
            // index, e.g. currentIndex 2 posts 3.
            if (conversationAdapter != null && currentIndex >= conversationAdapter.getItemCount()) {
                currentIndex = conversationAdapter.getItemCount();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(--currentIndex));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen cancels the automatic stop and any recording in progress.
        if (speechTimeout != null && !speechTimeout.isDisposed()) {
            speechTimeout.dispose();
        }
        if (conversationAdapter != null) {
            conversationAdapter.stopVoiceRecording();
        }
    }

    @Override
    protected void initContent() {
        super.initContent();

        // The session call only starts the load, so the list and chooser arrive later through the
        // callback.
        loadConversations();

        // The player is created after the load is started, before any line can need playback.
        soundPlayer = new ConversationPlayer(this);
        soundPlayer.setFinishListener(this);

        // Levels 1 to 3 get their own border background; other levels keep the layout's own
        // background.
        switch (category.getLevel()) {
            case 1:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_practice;
    }

    @SuppressLint("CheckResult")
    public void scheduleSpeechTimer(Conversation conversation) {
        // longer sentences get more seconds before recording stops
        int wordLength = conversation.getContentWord().split(" ").length;
        // Seconds allowed by word count, split on single spaces: 1 word or fewer gives 3, 2 to 5
        // give 5, 6 to 10 give 8, 11 to 14 give 12, 15 or more give 15. For example, "How are you
        // today" has 4 words and gets 5 seconds.
        int duration = 15;
        if (wordLength <= 1) {
            duration = 3;
        } else if (wordLength < 6) {
            duration = 5;
        } else if (wordLength < 11) {
            duration = 8;
        } else if (wordLength < 15) {
            duration = 12;
        }

        // Only one timeout is pending at a time; scheduling again replaces the earlier one.
        if (speechTimeout != null && !speechTimeout.isDisposed()) {
            speechTimeout.dispose();
        }

        speechTimeout = Single.timer(duration, TimeUnit.SECONDS)
                .compose(RxLifecycleAndroid.bindActivity(PracticeActivity.this.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if(aLong != -1L && !isFinishing()) {
                        // When time runs out, the same stop sequence as a tap on the speech button
                        // runs: stop the recording, play the stop cue after 100 ms, and post the
                        // next index one second later.
                        speechButton.setEnabled(false);
                        if (conversationAdapter != null) {
                            conversationAdapter.stopVoiceRecording();
                            Single.timer(100, TimeUnit.MILLISECONDS)
                                    .compose(RxLifecycleAndroid.bindActivity(PracticeActivity.this.lifecycle()))
                                    .onErrorReturn(throwable -> -1L)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(aLong1 -> {
                                        if(aLong1 != -1L && !isFinishing()) {
                                            voiceStopping = true;
                                            soundPlayer.playResource(R.raw.voice_stop);

                                            speechRecording.setVisibility(View.GONE);
                                            speechLoading.setVisibility(View.VISIBLE);

                                            Single.timer(1000, TimeUnit.MILLISECONDS)
                                                    .compose(RxLifecycleAndroid.bindActivity(PracticeActivity.this.lifecycle()))
                                                    .onErrorReturn(throwable -> -1L)
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribe(aLong2 -> {
                                                        if(aLong2 != -1L && !isFinishing()) {
                                                            speechButton.setVisibility(View.GONE);
                                                            conversations.get(currentIndex)
                                                                    .setRecordMessage(conversations.get(currentIndex).getContentWord());
                                                            conversationAdapter.markRecorded(currentIndex);
                                                            org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
                                                        }

                                                    });
                                        }

                                    });
                        }
                    }

        }, Throwable::printStackTrace);
    }

    /**
     * Builds the launch intent; loadConversations reads the "category" extra back as a Parcelable.
     */
    public static Intent createIntent(Context context,
                                      Category category,
                                      int unitIndex) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }


    /**
     * Starts a run with the chosen speaker and mode.
     */
    private void setupConversationList(List<Conversation> conversations) {
        // The first run builds and wires the adapter with the player, category and voice folder.
        // Later runs only reassign speaker sides on the same adapter.
        if (conversationAdapter == null) {
            conversationAdapter = new ConversationAdapter(this);
            conversationAdapter.setActivity(this);
            conversationAdapter.setCompletionListener(this);
            conversationAdapter.setConversationPlayer(soundPlayer);
            conversationAdapter.setCategory(category);
            conversationAdapter.setVoiceFolder(getSession().getVoice());

            conversationAdapter.setListenOnly(isListening);
            conversationAdapter.setConversations(conversations, currentPerson);

            listConversations.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(this));
            listConversations.setAdapter(conversationAdapter);
        } else {
            conversationAdapter.resetPersonSides(currentPerson);
        }

        // Record mode is applied on both paths, so switching modes reuses the adapter.
        conversationAdapter.setRecordMode(isRecordMode);

        overlapLayout.setVisibility(View.GONE);
        // Hiding the chooser and starting the countdown make the first line appear about three
        // seconds later.
        startCountDown();
    }
}
