/*
 * Runs a practice dialogue one line at a time. setConversations decides each speaker's side. Each
 * addConversation call appends a line and clears the active and recording flags on earlier lines.
 * A left-side line is then played, and a right-side line starts speech recognition or voice
 * recording. The outcome is stored on the line as its record message, and a ConversationIndexEvent
 * carrying index + 1 goes out on the EventBus so that the next line is requested. onBindViewHolder
 * compares the normalized expected and spoken text to colour the row or show a word diff.
 * setActivity must run before any delayed step, because the timers call activity.lifecycle() while
 * the chain is built, and setConversations must run before lines are added or bound.
 */
package com.norrinia.conversation.ui.practice.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AdsHelper;
import app.util.AudioDownloader;
import app.util.TextDiff;

import io.reactivex.Single;

import app.shared.core.event.ConversationIndexEvent;
import base.core.app.callback.SpeechCallback;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.common.VoiceNote;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.custom.speech.SpeechProgressWhiteView;
import com.norrinia.conversation.ui.custom.speech.SpeechManager;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversationenglish.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shows a practice dialogue one line at a time through addConversation. Left-side persons are
 * played through the ConversationPlayer. Right-side lines are spoken by the user and
 * checked with speech recognition.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    /**
     * sourceConversations holds the whole dialogue given to setConversations, while
     * shownConversations holds only the lines added so far; adapter positions index
     * shownConversations.
     */
    private List<Conversation> sourceConversations;
    private List<Conversation> shownConversations = new ArrayList<>();

    private Category category;
    /**
     * Passed with category to playConversationWithPrefix for left-side lines.
     */
    private String voiceFolder;

    /**
     * Maps each person to true for the left (played) side. The person whose name equals the chosenPerson
     * argument, ignoring case, maps to false and goes on the right. Every shown line's person
     * needs an entry here, because unboxing a missing value throws.
     */
    private Map<String, Boolean> personSides = new HashMap<>();
    private PracticeActivity context;
    private ConversationPlayer conversationPlayer;
    /**
     * Called when addConversation receives a line whose id is already shown, or in listen-only
     * mode for a right-side line when there is no voiceNote.
     */
    private ConversationPlayer.FinishListener completionListener;
    private boolean listenOnly = false;
    private boolean recordMode = false;
    private VoiceNote voiceNote;
    /**
     * Counts empty-result retries for the current right-side line; addConversation resets it to 0
     * before each new right-side line.
     */
    private int retryCount = 0;
    /**
     * Its lifecycle bounds the delayed timers; set through setActivity.
     */
    private RxAppCompatActivity activity;

    public ConversationAdapter(PracticeActivity context) {
        this.context = context;
    }

    /**
     * Waits 1000 ms, then starts recognition on the main thread. onErrorReturn turns any upstream
     * error into -1, so the subscriber just returns instead of listening.
     */
    @SuppressLint("CheckResult")
    private void scheduleRecognition(int position, int index) {
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // -1 is the sentinel from onErrorReturn; a real timer value is 0.
                    if (l == -1) {
                        return;
                    }
                    // Listening after the activity has started finishing would update a screen
                    // that is going away.
                    if (activity == null || activity.isFinishing())
                        return;

                    recognizeSpeech(position, index);

                }, throwable -> {
                    throwable.printStackTrace();
                    Log.d("recordDelay", "on throwable");
                });
    }

    /**
     * Same one-second delay and -1 handling as scheduleRecognition, but it ends in
     * recordConversation.
     */
    @SuppressLint("CheckResult")
    private void scheduleRecording(int position, int index) {
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (l == -1) {
                        return;
                    }
                    if (activity == null || activity.isFinishing())
                        return;

                    recordConversation(position, index);

                }, throwable -> {
                    throwable.printStackTrace();
                    Log.d("recordDelay", "on throwable");
                });
    }

    /**
     * Records the user under the key AudioDownloader.buildRecordKey builds from the line.
     * startVoiceRecording catches its own exceptions, so this catch sees failures from building
     * the key or reading the list.
     */
    private void recordConversation(int position, int index) {
        try {
            startVoiceRecording(AudioDownloader.buildRecordKey(shownConversations.get(position)), shownConversations.get(position));
        } catch (Exception exception) {
            exception.printStackTrace();
            // onBindViewHolder treats "------" as a missed line: it shows the expected text in
            // orange in the miss view.
            shownConversations.get(position).setRecordMessage("------");
            shownConversations.get(position).setRecording(false);
            notifyItemChanged(position);
            // Asks the listener for the next line; after the line at index 4 the event carries 5.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(index + 1));
        }
    }

    /**
     * The key is trimmed before use. Once recording starts, the line goes to the activity's
     * scheduleSpeechTimer. Any exception is only printed, so no event is posted from here.
     */
    private void startVoiceRecording(String key, Conversation conversation) {
        try {
            // This replaces the previous player reference, so stopVoiceRecording only reaches the
            // most recent one.
            voiceNote = new VoiceNote(context, key.trim());
            voiceNote.startRecording();

            context.scheduleSpeechTimer(conversation);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets a 2000 ms timeout on the shared SpeechManager, then listens. Every result path except a
     * pending retry stores a message, hides the recording indicator and posts index + 1.
     */
    private void recognizeSpeech(int position, int index) {
        try {
            SpeechManager.getInstance().setTimeout(2000L);
            SpeechManager.getInstance().startListening(new SpeechCallback() {
                @SuppressLint("CheckResult")
                @Override
                public void onResult(String text) {
                    super.onResult(text);
                    // Stops the recognizer before handling the text, so a retry starts a fresh
                    // listening session.
                    stopListening();
                    if (TextUtils.isEmpty(text)) {
                        // Retry
                        if (retryCount < 3) {
                            // An empty result with retryCount below 3 waits 2000 ms, shows the
                            // say-again toast and listens again. With counts 0, 1 and 2 it
                            // retries, and at 3 it gives up, so there are four attempts at most.
                            io.reactivex.Observable.timer(2000L, TimeUnit.MILLISECONDS)
                                    .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                                    .onErrorReturn(throwable -> -1L)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(l -> {
                                        if (l != -1) {
                                            if (activity == null || activity.isFinishing())
                                                return;

                                            Toast.makeText(context, R.string.message_say_again, Toast.LENGTH_SHORT).show();
                                            // The count rises only after the wait completes; if
                                            // the activity ends during the wait, the count is
                                            // unchanged.
                                            retryCount++;
                                            recognizeSpeech(position, index);
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        Log.d("TRACKING", "on throwable");
                                    });

                            // Logged as soon as the retry is scheduled, before it runs.
                            Log.d("TRACKING", "on retry");
                        } else {
                            // Retries used up: the line is marked missed and the dialogue moves
                            // on.
                            shownConversations.get(position).setRecordMessage("------");
                            shownConversations.get(position).setRecording(false);
                            notifyItemChanged(position);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(index + 1));
                        }
                    } else {
                        // The recognized text is stored as returned. Punctuation and case are
                        // normalized only when the row is bound.
                        shownConversations.get(position).setRecordMessage(text);
                        shownConversations.get(position).setRecording(false);
                        notifyItemChanged(position);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(index + 1));
                    }
                }
            });
        } catch (Exception exception) {
            // Failing to start listening is handled like a miss, so the dialogue still advances.
            exception.printStackTrace();
            shownConversations.get(position).setRecordMessage("------");
            shownConversations.get(position).setRecording(false);
            notifyItemChanged(position);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(index + 1));
        }
    }

    private void stopListening() {
        SpeechManager.getInstance().stop();
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    /**
     * Only the shown lines are removed; sourceConversations and personSides stay as they were.
     */
    public void clearConversations() {
        shownConversations.clear();
        notifyDataSetChanged();
    }

    public ConversationAdapter setConversationPlayer(ConversationPlayer conversationPlayer) {
        this.conversationPlayer = conversationPlayer;
        return this;
    }

    public ConversationAdapter setActivity(PracticeActivity context) {
        this.activity = context;
        return this;
    }

    public ConversationAdapter setCategory(Category category) {
        this.category = category;
        return this;
    }

    /**
     * Adds entries only for persons not yet mapped, so a person keeps the side from an earlier
     * call; resetPersonSides reassigns sides. Example: persons A and B with chosenPerson "b" give
     * A → true (left) and B → false (right). With a null chosenPerson, equalsIgnoreCase returns
     * false, so every person goes left.
     */
    public ConversationAdapter setConversations(List<Conversation> conversations, String chosenPerson) {
        this.sourceConversations = conversations;
        for (Conversation conversation : sourceConversations) {
            if (!personSides.containsKey(conversation.getPerson())) {
                if (conversation.getPerson().equalsIgnoreCase(chosenPerson)) {
                    personSides.put(conversation.getPerson(), false);
                } else {
                    personSides.put(conversation.getPerson(), true);
                }
            }
        }

        return this;
    }

    public ConversationAdapter setVoiceFolder(String voiceFolder) {
        this.voiceFolder = voiceFolder;
        return this;
    }

    public void setListenOnly(boolean listenOnly) {
        this.listenOnly = listenOnly;
    }

    /**
     * The line at this index of the conversation is recorded: its row stops showing the recording
     * state.
     */
    public void markRecorded(int index) {
        // index points into sourceConversations, not to an adapter position; notifyDataSetChanged
        // rebinds every row.
        sourceConversations.get(index).setRecording(false);
        notifyDataSetChanged();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_practice, parent, false));
    }

    /**
     * Exceptions from stopping are printed and swallowed.
     */
    public void stopVoiceRecording() {
        try {
            if (voiceNote != null) voiceNote.stopRecording();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public ConversationAdapter setCompletionListener(ConversationPlayer.FinishListener listener) {
        this.completionListener = listener;
        return this;
    }

    /**
     * Unlike setConversations, this drops earlier sides first. It reads sourceConversations, so
     * setConversations must have run. It does not notify, so visible rows keep their old side
     * until they are rebound.
     */
    public void resetPersonSides(String chosenPerson) {
        personSides.clear();
        for (Conversation conversation : sourceConversations) {
            if (!personSides.containsKey(conversation.getPerson())) {
                if (conversation.getPerson().equalsIgnoreCase(chosenPerson)) {
                    personSides.put(conversation.getPerson(), false);
                } else {
                    personSides.put(conversation.getPerson(), true);
                }
            }
        }
    }

    /**
     * index is the line's position in the dialogue and is only forwarded, plus one, in events. A
     * line counts as a duplicate when any shown line has the same id; then nothing is added and
     * completionListener is told the dialogue finished.
     */
    public void addConversation(Conversation conversation, int index) {
        // Taken before the new line is appended, so it names the previous speaker.
        String lastPerson = "";
        if (shownConversations.size() > 0) {
            lastPerson = shownConversations.get(shownConversations.size() - 1).getPerson();
        }

        boolean added = true;
        for (Conversation item : shownConversations) {
            if (item.getId() == conversation.getId()) {
                added = false;
            }
            // Runs even for a duplicate, so that only the newly added line ends up active or
            // recording.
            item.setActive(false);
            item.setRecording(false);
        }

        // Rebinds the earlier rows so their recording indicators disappear.
        notifyDataSetChanged();

        if (added) {

            // In listen-only mode, right-side lines are not recorded. Their stored recording plays
            // through voiceNote and then the dialogue advances. If there is no voiceNote,
            // the dialogue finishes.
            if (listenOnly) {
                conversation.setActive(true);
                shownConversations.add(conversation);
                notifyItemInserted(shownConversations.size() - 1);
                // A left-side line with no conversationPlayer is only shown; nothing here advances
                // the dialogue.
                if (personSides.get(conversation.getPerson())) {
                    if (conversationPlayer != null)
                        conversationPlayer.playConversationWithPrefix(conversation, category, voiceFolder);
                } else {
                    if (voiceNote != null) {
                        // Plays the stored recording under the same key recordConversation used,
                        // and then asks for the next line.
                        voiceNote.play(AudioDownloader.buildRecordKey(conversation), () -> org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationIndexEvent(index + 1)));
                    } else {
                        if (completionListener != null) {
                            completionListener.onFinished();
                        }
                    }
                }
            } else {
                // An empty record message makes the row show the recording indicator with no
                // result. When bound, the non-matching empty case clears messageRight and hides
                // the check views.
                conversation.setRecordMessage("");
                conversation.setRecording(true);
                conversation.setActive(true);

                shownConversations.add(conversation);
                notifyItemInserted(shownConversations.size() - 1);

                if (personSides.get(conversation.getPerson())) {
                    if (conversationPlayer != null)
                        conversationPlayer.playConversationWithPrefix(conversation, category, voiceFolder);
                } else {
                    retryCount = 0;

                    // lastPerson is empty before the first line, so the first right-side line
                    // starts at once. When the same speaker has two lines in a row, the later one
                    // waits 1000 ms. recordMode switches an immediate start to
                    // recordConversation.
                    if (!lastPerson.equalsIgnoreCase(conversation.getPerson())) {
                        if (recordMode) {
                            // The line was just appended, so its adapter position is the last
                            // index.
                            recordConversation(shownConversations.size() - 1, index);
                        } else {
                            recognizeSpeech(shownConversations.size() - 1, index);
                        }
                    } else {
                        if (recordMode) {
                            scheduleRecording(shownConversations.size() - 1, index);
                        } else {
                            scheduleRecognition(shownConversations.size() - 1, index);
                        }
                    }
                }
            }

        } else {
            if (completionListener != null) {
                completionListener.onFinished();
            }
        }
    }

    /**
     * The personSides lookup throws for a person with no entry, because the null value is unboxed.
     */
    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        Conversation conversation = shownConversations.get(position);

        if (personSides.get(conversation.getPerson())) {
            holder.personLeft.setVisibility(View.VISIBLE);
            holder.contentLeft.setVisibility(View.VISIBLE);
            holder.personRight.setVisibility(View.GONE);
            holder.contentRight.setVisibility(View.GONE);
            holder.layoutActive.setVisibility(View.GONE);
        } else {
            holder.personLeft.setVisibility(View.GONE);
            holder.contentLeft.setVisibility(View.GONE);
            holder.personRight.setVisibility(View.VISIBLE);
            holder.contentRight.setVisibility(View.VISIBLE);
            holder.layoutActive.setVisibility(View.VISIBLE);
            // Only right-side rows show the recording indicator, driven by the line's recording
            // flag.
            holder.recording.setVisibility(conversation.isRecording() ? View.VISIBLE : View.GONE);
        }

        if (conversation.getRecordMessage().equalsIgnoreCase("------")) {
            holder.messageRight.setText(conversation.getContentWord());
            holder.messageRecording.setVisibility(View.GONE);
            holder.viewCheckResultVoice.setVisibility(View.VISIBLE);
            holder.viewMiss.setVisibility(View.VISIBLE);
            holder.viewError.setVisibility(View.GONE);
            holder.textMiss.setTextColor(Color.parseColor("#FFFFAD1A"));
            holder.textMiss.setText(conversation.getContentWord());
        } else {
            // Keeps only ASCII letters, digits, apostrophes and spaces, then lowercases and trims.
            // For example, "Hi, how are you?" becomes "hi how are you", which matches a recognized
            // "Hi how are you" and turns the row green. Doubled inner spaces are not collapsed.
            final String contentWord = conversation.getContentWord().replaceAll("[^a-zA-Z0-9' ]", "").toLowerCase().trim();
            final String recordWord = conversation.getRecordMessage().replaceAll("[^a-zA-Z0-9' ]", "").toLowerCase().trim();
            if (contentWord.equalsIgnoreCase(recordWord)) {
                holder.messageRight.setText(conversation.getContentWord());
                holder.messageRight.setTextColor(Color.parseColor("#4CAF50"));
                holder.messageRecording.setVisibility(View.GONE);
                holder.viewCheckResultVoice.setVisibility(View.GONE);
            } else {
                holder.messageRight.setText(conversation.getContentWord());
                holder.messageRight.setTextColor(Color.parseColor("#424242"));
                // A non-empty but different answer gets a word diff. An empty one means the result
                // is still pending.
                if (!TextUtils.isEmpty(conversation.getRecordMessage())) {
                    holder.messageRecording.setVisibility(View.GONE);
                    showWordDiff(holder, contentWord, recordWord);
                } else {
                    holder.messageRight.setText("");
                    holder.messageRecording.setVisibility(View.GONE);
                    holder.viewCheckResultVoice.setVisibility(View.GONE);
                }
            }
        }

        holder.personLeft.setText(conversation.getPerson());
        holder.personRight.setText(conversation.getPerson());
        holder.messageLeft.setText(conversation.getContentWord());
        holder.meanLeft.setText(conversation.getContentMean());
        holder.meanRight.setText(conversation.getContentMean());
    }

    /**
     * Uses TextDiff.diff(expected, recorded). The second part of the pair is split on single
     * spaces and each piece is highlighted in textError, which shows the recorded text. The first
     * part is handled the same way in textMiss, which shows the expected text. Each section is
     * visible only when its part is non-empty.
     */
    private void showWordDiff(ConversationViewHolder holder, String expected, String recorded) {
        holder.viewCheckResultVoice.setVisibility(View.VISIBLE);
        TextDiff.Pair<String> pair = TextDiff.diff(expected, recorded);
        if (!pair.second.isEmpty()) {
            holder.textError.setText(recorded);
            for (String error : pair.second.split(" ")) {
                AdsHelper.highlightError(holder.textError, expected, error);
            }
            holder.viewError.setVisibility(View.VISIBLE);
        } else {
            holder.viewError.setVisibility(View.GONE);
        }

        if (!pair.first.isEmpty()) {
            holder.viewMiss.setVisibility(View.VISIBLE);
            holder.textMiss.setText(expected);
            for (String miss : pair.first.split(" ")) {
                AdsHelper.highlightMiss(holder.textMiss, recorded, miss);
            }
        } else {
            holder.viewMiss.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return shownConversations.size();
    }

    /**
     * Holds the left and right variants of a row; onBindViewHolder hides one side according to
     * personSides.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        View contentRight, layoutActive, contentLeft;
        TextView personRight, personLeft, messageRight, messageLeft, meanRight, meanLeft, messageRecording, textError, textMiss;
        View viewCheckResultVoice, viewMiss, viewError;

        SpeechProgressWhiteView recording;


        private ConversationViewHolder(View view) {
            super(view);

            view.findViewById(R.id.item);

            layoutActive = view.findViewById(R.id.layoutActive);
            contentLeft = view.findViewById(R.id.contentLeft);
            contentRight = view.findViewById(R.id.contentRight);
            personLeft = view.findViewById(R.id.personLeft);
            personRight = view.findViewById(R.id.personRight);
            messageLeft = view.findViewById(R.id.messageLeft);
            messageRight = view.findViewById(R.id.messageRight);
            meanLeft = view.findViewById(R.id.meanLeft);
            meanRight = view.findViewById(R.id.meanRight);

            recording = view.findViewById(R.id.recording);
            messageRecording = view.findViewById(R.id.messageRecording);

            viewCheckResultVoice = view.findViewById(R.id.viewCheckResultVoice);
            textError = view.findViewById(R.id.textError);
            textMiss = view.findViewById(R.id.textMiss);
            viewError = view.findViewById(R.id.viewError);
            viewMiss = view.findViewById(R.id.viewMiss);
        }
    }
}
