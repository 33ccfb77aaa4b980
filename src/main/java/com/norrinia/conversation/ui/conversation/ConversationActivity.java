/*
 * Plays the conversations of one category in order, scrolling through a list. initContent loads
 * them through the session using the "category" extra. setConversations builds the adapter once
 * and starts a three-second countdown, and the countdown posts the first index on the EventBus.
 * autoRun receives each index, activates that item and scrolls to it, and onFinished waits one
 * second before posting the next index. An index past the end shows the timeline after two seconds
 * and marks the category read. currentIndex is the shared position, and EventBus registration
 * follows onResume and onPause.
 */
package com.norrinia.conversation.ui.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.shared.core.event.ConversationIndexEvent;
import app.lib.core.listener.ItemClickListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.adapter.ConversationAdapter;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversationenglish.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationActivity extends BaseActivity implements ConversationPlayer.FinishListener,
        ItemClickListener {
    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    @BindView(R.id.overlap_layout)
    View overlapLayout;

    @BindView(R.id.prepare_layout)
    View prepareLayout;

    @BindView(R.id.timer)
    TextView timer;

    @BindView(R.id.header)
    FrameLayout layoutHeader;

    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;

    @BindView(R.id.view_time_line)
    LinearLayout layoutTimeLine;

    ConversationAdapter adapter;

    private ConversationPlayer conversationPlayer;
    private CountDownTimer countDownTimer;

    List<Conversation> conversations;
    /**
     * -1 means nothing has played yet, so the countdown's currentIndex + 1 starts playback at 0;
     * replay sets it back to -1.
     */
    int currentIndex = -1;
    private Category category;
    /**
     * Defaults to 1 until initContent reads the extra; it picks the next-lesson background and is
     * passed on to LearnActivity.
     */
    private int unitIndex = 1;

    /**
     * Stops any running countdown before a new one is created, so that two timers cannot both post
     * a start index; exceptions are printed and swallowed.
     */
    private void cancelCountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void showTimeLineAfterDelay() {
        final long DELAY_VALUE = 2000L;

        // The timer emits 0 after two seconds and is tied to the activity lifecycle; an error is
        // mapped to -1, which the subscriber skips.
        Single.timer(DELAY_VALUE, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (l != -1 && !isFinishing()) {
                        showTimeLine();
                    }
                }, e -> e.printStackTrace());
    }

    private void loadConversations() {
        // With no category extra, or an id of 0, nothing loads and conversations stays null.
        category = getIntent().getParcelableExtra("category");

        if (category != null && category.getId() != 0) {
            // The player is only created when the category has a link, and only once, since the
            // adapter keeps the first one. Otherwise conversationPlayer stays null and the adapter gets
            // null as its player.
            if (category.getLink() != null && conversationPlayer == null) {
                conversationPlayer = new ConversationPlayer(this);
                conversationPlayer.setFinishListener(this);
            }

            // onResult stores the list and starts the countdown through setConversations; the
            // callback's onFinished shows the error toast.
            getSession().loadConversations(category.getId(), new Callback<List<Conversation>>() {
                @Override
                public void onResult(List<Conversation> conversations) {
                    setConversations(conversations);
                }

                @Override
                public void onFinished() {
                    showToast(R.string.message_error);
                }
            });
        }
    }

    private void showHeader() {
        layoutHeader.setVisibility(View.VISIBLE);
        layoutTimeLine.setVisibility(View.INVISIBLE);
    }

    private void replay() {
        // Setting -1 first makes the countdown's finish post index 0, so playback starts again
        // from the first conversation.
        currentIndex = -1;
        adapter.clearItems();
        showHeader();
        startCountDown();
    }

    private void showTimeLine() {
        layoutHeader.setVisibility(View.INVISIBLE);
        layoutTimeLine.setVisibility(View.VISIBLE);
        // Only writes through the session when the category is not already read.
        if (!category.getIsRead()) {
            getSession().markRead(category.getId());
        }
    }

    @SuppressLint("CheckResult")
    public void startCountDown() {
        cancelCountDown();

        int durationMillis = 3000;
        // Runs for 3000 ms and ticks every 1000 ms; the label shows the whole seconds left plus
        // one, e.g. 2990 ms gives 3 and 1990 ms gives 2.
        countDownTimer = new CountDownTimer(durationMillis, durationMillis / 3) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    try {
                        prepareLayout.setVisibility(View.VISIBLE);
                        timer.setText(getString(R.string.label_prepare_start, String.valueOf(millisUntilFinished / 1000 + 1)));
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    try {
                        prepareLayout.setVisibility(View.GONE);
                        // Hides the preparation overlay and posts the next index, which is 0 after
                        // a fresh load or a replay.
                        EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
                    } catch (Exception e) {

                    }
                }
            }
        };
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRun(ConversationIndexEvent event) {
        if (!isFinishing() && !paused) {
            currentIndex = event.getIndex();

            if (currentIndex < conversations.size()) {
                adapter.activateConversation(conversations.get(currentIndex));
                listConversations.smoothScrollToPosition(currentIndex);

            } else {
                showTimeLineAfterDelay();
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFinished() {
        // Called when a conversation finishes. After one second, currentIndex is incremented in
        // place before posting, e.g. 2 becomes 3, so autoRun and any later resume see the new
        // value.
        Single.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (l != -1 && !isFinishing()) {
                        EventBus.getDefault().post(new ConversationIndexEvent(++currentIndex));
                    }
                }, e -> e.printStackTrace());
    }

    @OnClick({R.id.btn_replay, R.id.btn_back_time_line, R.id.btn_next_lesson})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_replay:
                replay();
                break;

            case R.id.btn_next_lesson:
                // Opens the learning screen for the same category and unit, then closes this
                // screen through onBackPressed.
                startActivity(LearnActivity.createIntent(this, category, unitIndex));
                onBackPressed();
                break;

            case R.id.btn_back_time_line:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCategoryMeaningMissing(Category category, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
        if (getWindow() != null) {
            // Keeps the display on while conversations play without touch input.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player exists only when the category had a link, so it is released only in that
        // case.
        if (conversationPlayer != null) {
            conversationPlayer.release();
        }
    }

    public void onNavBackPressed(View v) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // After unregistering, index events posted in the background are no longer delivered,
            // and the countdown is cancelled so it cannot start playback while paused.
            EventBus.getDefault().unregister(this);
            cancelCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);

        // A countdown exists but nothing has played, so the pause came during the countdown.
        // Reloading calls setConversations again, which keeps the existing adapter and restarts
        // the countdown. On the first resume countDownTimer is still null, so this branch is
        // skipped.
        if (countDownTimer != null && currentIndex == -1) {
            loadConversations();
            return;
        }

        // Continue playback from where it stopped, stepping back if past the last item
        if (conversations != null && currentIndex != -1 && currentIndex < conversations.size()) {

            // For example, with 3 adapter items and currentIndex 4, the index becomes 3 and 2 is
            // posted; otherwise the item after currentIndex is posted.
            if (adapter != null && currentIndex >= adapter.getItemCount()) {
                currentIndex = adapter.getItemCount();
                EventBus.getDefault().post(new ConversationIndexEvent(--currentIndex));
            } else {
                EventBus.getDefault().post(new ConversationIndexEvent(currentIndex + 1));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initContent() {
        super.initContent();
        loadConversations();

        // Values other than 1, 2 or 3 keep the layout's own background.
        unitIndex = getIntExtraOrDefault("unitIndex", 1);
        switch (unitIndex) {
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

    /**
     * The extra keys must match those read in loadConversations and initContent.
     */
    public static Intent createIntent(Context context, Category category, int unitIndex) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }

    private void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;

        // The adapter is built only on the first call; later calls replace the field's list but do
        // not pass it to the adapter, and each call restarts the countdown.
        if (adapter == null) {
            adapter = new ConversationAdapter(this);
            adapter.setFinishListener(this);
            adapter.setCategory(category);
            adapter.setVoiceFolder(getSession().getVoice());
            adapter.setMeanRequestListener(this);
            adapter.setPlayer(conversationPlayer);
            adapter.setConversations(conversations);

            listConversations.setItemAnimator(new DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(this));
            listConversations.setAdapter(adapter);
        }

        startCountDown();
    }

    @Override
    public void onConversationMeaningMissing(Conversation conversation, int position) {
        // The conversation id is sent as a string key. On success the translation is written into
        // the visible item at the same position, and the item is refreshed through the list's post
        // queue. position must still index getVisibleConversations.
        getSession().fetchTranslation(String.format("%s", conversation.getId()), conversation.getContentWord(), position, new Callback<String>() {
            @Override
            public void onResult(String translated) {
                if (listConversations != null && adapter != null) {
                    adapter.getVisibleConversations().get(position).setContentMean(translated);
                    listConversations.post(() -> adapter.notifyItemChanged(position));
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }
}
