/*
 * Runs a timed-free language test of up to 14 questions drawn from one category's conversations,
 * with three lives. Once initContent starts the load, the loaded conversations are shuffled into
 * short, medium and long pools. Each step, advanceOrFinish either shows a random question fragment
 * fed from the matching pool, or ends the test. Fragments report back through onResult: a correct
 * answer moves straight on, while a wrong or skipped one shows a result panel whose button moves
 * on. When the test ends, stars are set from the remaining lives and the category is marked
 * learned, read and tested.
 */
package com.norrinia.conversation.ui.test;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.repo.Callback;
import app.util.PermissionHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TListenSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TSaySentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TTranslateSentenceFragment;
import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Question fragments call back into this activity through onResult and use the public play and
 * permission methods below.
 */
public class TestActivity extends BaseActivity implements BaseFragment.FragmentCallback {

    /**
     * Intent extra keys, written by createIntent; the category is read in initViews and the index
     * in initContent.
     */
    public static String EXTRA_CATEGORY = "category";
    public static String EXTRA_INDEX = "index";

    /**
     * Panel shown when the test ends, holding the star images and the button that closes the
     * activity.
     */
    @BindView(R.id.view_done_correct)
    FrameLayout viewDoneCorrect;
    @BindView(R.id.view_check_correct)
    FrameLayout viewCheckCorrect;
    /**
     * Panels shown after the first, second and third wrong answer; their text views receive the
     * answer string.
     */
    @BindView(R.id.view_check_1)
    FrameLayout viewCheck1;
    @BindView(R.id.view_check_2)
    FrameLayout viewCheck2;
    @BindView(R.id.view_check_3)
    FrameLayout viewCheck3;
    @BindView(R.id.txt_text_results)
    TextView textResults;
    @BindView(R.id.txt_text_results2)
    TextView textResults2;
    @BindView(R.id.txt_text_results3)
    TextView textResults3;
    @BindView(R.id.txt_reward)
    TextView txtReward;
    @BindView(R.id.txt_count_test)
    TextView txtCountTest;
    @BindView(R.id.img_correct)
    ImageView imgCorrect;
    /**
     * Overlay made visible whenever a result panel is up, and hidden again by the buttons that
     * continue.
     */
    @BindView(R.id.view_temp)
    FrameLayout viewTemp;
    @BindView(R.id.star1)
    ImageView imgStar1;
    @BindView(R.id.star2)
    ImageView imgStar2;
    @BindView(R.id.star3)
    ImageView imgStar3;
    /**
     * One bar per unit index; setupProgressBars makes only the one matching unitIndex visible, but
     * all three advance together.
     */
    @BindView(R.id.progress_one)
    ProgressBar progressOne;
    @BindView(R.id.progress_two)
    ProgressBar progressTwo;
    @BindView(R.id.progress_three)
    ProgressBar progressThree;

    /**
     * Read from the intent in initViews. loadConversations, advanceOrFinish and finish all
     * dereference it.
     */
    private Category category;
    /**
     * Plays both conversation audio and the correct and incorrect sounds; created in initContent
     * and released in onDestroy.
     */
    private ConversationPlayer player;
    /**
     * Loses one for each wrong answer reported through onResult; its value when the test ends
     * picks how many stars are lit.
     */
    private int lives = 3;
    /**
     * Number of conversations loaded, capped at 14; used as the bars' maximum and as the total in
     * the counter text.
     */
    private int questionCount = 0;
    /**
     * Counts questions already shown; advanceOrFinish ends the test when it reaches 14.
     */
    private int answeredCount =  0;
    /**
     * Taken from the index extra; only 1, 2 and 3 make a progress bar visible.
     */
    private int unitIndex = 1;

    private void loadConversations() {
        // A category id of -1 skips loading, so no question is ever shown.
        if (category.getId() == -1) {
            return;
        }
        // onResult feeds the list into the test, while onFinished only shows the error toast.
        getSession().loadConversations(category.getId(), new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> result) {
                onConversationsLoaded(result);
            }

            @Override
            public void onFinished() {
                showToast(R.string.message_error);
            }
        });
    }

    /**
     * Filled by distributeConversations and consumed from the head, so no conversation is asked
     * twice.
     */
    List<Conversation> shortSentences = new ArrayList<>();
    List<Conversation> mediumSentences = new ArrayList<>();
    List<Conversation> longSentences = new ArrayList<>();
    /**
     * Question type codes still available; showNextQuestion drops a code once its pool is empty.
     */
    List<Integer> testTypes = new ArrayList<>();

    PermissionHelper permissionHelper;

    @Override
    protected void initContent() {
        super.initContent();
        unitIndex = getIntExtraOrMinusOne(EXTRA_INDEX);
        player = new ConversationPlayer(this);
        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        // 1 say, 2 listen, 3 translate, 4 complete the sentence
        testTypes.add(1);
        testTypes.add(2);
        testTypes.add(3);
        testTypes.add(4);
        loadConversations();
    }

    private boolean showNextQuestion() {
        Bundle bundle = new Bundle();
        if (shortSentences.size() == 0) {
            // Integer.valueOf selects List.remove(Object), so this removes the value 1, not the
            // element at index 1.
            testTypes.remove(Integer.valueOf(1));
            testTypes.remove(Integer.valueOf(2));
        }
        if (mediumSentences.size() == 0) {
            testTypes.remove(Integer.valueOf(3));
        }
        if (longSentences.size() == 0) {
            testTypes.remove(Integer.valueOf(4));
        }
        // Picks a random index below the list size: with types [1, 3] left, a random value of 0.7
        // gives index 1, the translate question.
        int type = (int) ((Math.random() * (testTypes.size())));
        // When every pool is empty no type remains, and false tells advanceOrFinish to end the
        // test.
        if (testTypes != null && testTypes.size() > 0) {
            Conversation conversation;
            switch (testTypes.get(type)) {
                case 1:
                    // Say and listen questions both draw from the short pool.
                    conversation = shortSentences.get(0);
                    shortSentences.remove(0);
                    bundle.putParcelable("conversation", conversation);
                    bundle.putInt("unitIndex", unitIndex);
                    replaceFragment(this, R.id.content_fragment, new TSaySentenceFragment(), bundle);
                    return true;
                case 2:
                    conversation = shortSentences.get(0);
                    shortSentences.remove(0);
                    bundle.putParcelable("conversation", conversation);
                    bundle.putInt("unitIndex", unitIndex);
                    replaceFragment(this, R.id.content_fragment, new TListenSentenceFragment(), bundle);
                    return true;
                case 3:
                    conversation = mediumSentences.get(0);
                    mediumSentences.remove(0);
                    bundle.putParcelable("conversation", conversation);
                    bundle.putInt("unitIndex", unitIndex);
                    replaceFragment(this, R.id.content_fragment, new TTranslateSentenceFragment(), bundle);
                    return true;
                case 4:
                    conversation = longSentences.get(0);
                    longSentences.remove(0);
                    bundle.putParcelable("conversation", conversation);
                    bundle.putInt("unitIndex", unitIndex);
                    replaceFragment(this, R.id.content_fragment, new TCompleteSentenceFragment(), bundle);
                    return true;
            }
        }
        return false;
    }

    private void advanceOrFinish() {
        // The cap of 14 is checked first, so showNextQuestion swaps in the next fragment only
        // while the test goes on.
        if (answeredCount == 14 || !showNextQuestion()) {
            // done
            switch (lives) {
                // Lives of zero or below match no case, so the star images keep whatever the
                // layout set.
                case 3:
                    imgStar1.setImageResource(R.drawable.ic_star);
                    imgStar2.setImageResource(R.drawable.ic_star);
                    imgStar3.setImageResource(R.drawable.ic_star);
                    break;
                case 2:
                    imgStar1.setImageResource(R.drawable.ic_star);
                    imgStar2.setImageResource(R.drawable.ic_star);
                    imgStar3.setImageResource(R.drawable.ic_star_off);
                    break;
                case 1:
                    imgStar1.setImageResource(R.drawable.ic_star);
                    imgStar2.setImageResource(R.drawable.ic_star_off);
                    imgStar3.setImageResource(R.drawable.ic_star_off);
            }
            // Each flag is written only when it is not already set on the category object passed
            // in.
            if (!category.getIsLearn()) {
                getSession().markLearned(category.getId());
            }
            if (!category.getIsRead()) {
                getSession().markRead(category.getId());
            }
            if (!category.getIsTest()) {
                getSession().markTested(category.getId());
            }
            viewDoneCorrect.setVisibility(View.VISIBLE);
            playSound("correct_sound");
        } else {
            // Example: the first call, from onConversationsLoaded, shows a question, sets
            // answeredCount to 1 and the counter to "1 of 14" when 14 were loaded.
            answeredCount++;
            progressOne.setProgress(progressOne.getProgress() + 1);
            progressTwo.setProgress(progressTwo.getProgress() + 1);
            progressThree.setProgress(progressThree.getProgress() + 1);
            txtCountTest.setText(String.format("%s of %s", progressOne.getProgress(), questionCount));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        category = getIntent().getParcelableExtra(EXTRA_CATEGORY);
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public void requestRecordPermission() {
        if (!permissionHelper.hasPermissions()) {
            // Requests only when the record permission is missing; the result arrives in
            // onRequestPermissionsResult.
            permissionHelper.requestPermissions(4);
        }
    }

    public void playConversation(Conversation conversation) {
        if (player != null && conversation != null) {
            // Calls from a fragment do nothing if the player is gone or no conversation is given.
            player.playSlowConversation(conversation, category);
        }
    }

    public void playConversationWithVoice(Conversation conversation) {
        if (player != null && conversation != null) {
            player.playConversationWithPrefix(conversation, category, getSession().getVoice());
        }
    }

    /**
     * Builds the intent that starts this test for a category and unit index.
     */
    public static Intent createIntent(Context context, Category category, int index) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Every way out of the test returns RESULT_OK with the category id.
        intent.putExtra("category_id", category.getId());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player's audio resources; it is null only if initContent never ran.
            player.release();
        }
    }

    @OnClick(R.id.btn_go_correct)
    protected void onClickGoCorrect() {
        // Slides the correct-answer panel away and moves on to the next question or the end of the
        // test.
        hideView(viewCheckCorrect);
        viewTemp.setVisibility(View.GONE);
        advanceOrFinish();
    }

    @OnClick(R.id.btn_go)
    protected void onClickGo() {
        hideView(viewCheck1);
        viewTemp.setVisibility(View.GONE);
        advanceOrFinish();
    }

    @OnClick(R.id.btn_go2)
    protected void onClickGo2() {
        hideView(viewCheck2);
        viewTemp.setVisibility(View.GONE);
        advanceOrFinish();
    }

    @OnClick(R.id.btn_go3)
    protected void onClickGo3() {
        // The third wrong-answer panel has no next step: its button ends the test at once.
        finish();
    }

    @OnClick(R.id.btn_done_correct)
    protected void onClickDoneCorrect() {
        finish();
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onResult(boolean skipped, boolean done, String contents) {
        // done means the answer was accepted, so the next question follows at once with no panel.
        if (done) {
            advanceOrFinish();
        } else {
            // A wrong answer shows the panel for the current life count, then takes one life; any
            // count below 2 uses the third panel.
            if (!skipped) {
                playSound("incorrect_sound");
                if (lives == 3) {
                    textResults.setText(getString(R.string.label_answer, contents));
                    showView(viewCheck1);
                    lives--;
                } else if (lives == 2) {
                    textResults2.setText(getString(R.string.label_answer, contents));
                    showView(viewCheck2);
                    lives--;
                } else {
                    textResults3.setText(getString(R.string.label_answer, contents));
                    showView(viewCheck3);
                    lives--;
                }
            } else {
                // A skipped question costs no life and shows the correct-answer panel.
                playSound("correct_sound");
                showView(viewCheckCorrect);
            }
            viewTemp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the @BindView fields and @OnClick handlers through the generated
        // TestActivity_ViewBinding.
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    private void showView(View view) {
        try {
            // If the animation cannot be loaded, the view is still made visible below without it.
            Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_dialog);
            view.startAnimation(animSlideIn);
        } catch (Exception e) {

        }
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        try {
            Animation animSlideHide = AnimationUtils.loadAnimation(this, R.anim.slide_out_dialog);
            animSlideHide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only when the slide-out ends; if loading the animation
                    // throws, it stays visible.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animSlideHide);
        } catch (Exception e) {

        }
    }

    private void onConversationsLoaded(List<Conversation> result) {
        // Example: 20 loaded conversations give a total of 14; all 20 still go into the pools.
        questionCount = result.size();
        if (questionCount > 14) {
            questionCount = 14;
        }
        distributeConversations(result);
        // The first question is shown before the bars get their maximum, so the first increment
        // lands on the bars' initial range.
        advanceOrFinish();
        setupProgressBars();
    }

    private void setupProgressBars() {
        progressOne.setMax(questionCount);
        progressTwo.setMax(questionCount);
        progressThree.setMax(questionCount);
        // Only the bar for the current unit is shown; the others still count but stay hidden.
        switch (unitIndex) {
            case 1:
                progressOne.setVisibility(View.VISIBLE);
                break;
            case 2:
                progressTwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                progressThree.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Moves the conversations in random order into the short, medium and long sentence lists
    private void distributeConversations(List<Conversation> conversations) {
        // The size is read once because the loop removes one conversation per pass, leaving the
        // list empty.
        int quizSize = conversations.size();
        for (int i = 0; i < quizSize; i++) {
            // Picking a random remaining index and removing it shuffles the conversations into the
            // pools.
            int conversationIndex = (int) ((Math.random() * (conversations.size())));
            // Up to 25 characters is short; otherwise fewer than 12 space-separated words is
            // medium, and the rest long. Example: a 40-character text with 8 words goes to medium.
            if (conversations.get(conversationIndex).getContentWord().length() <= 25) {
                shortSentences.add(conversations.get(conversationIndex));
            } else {
                if (conversations.get(conversationIndex).getContentWord().split(" ").length < 12) {
                    mediumSentences.add(conversations.get(conversationIndex));
                } else {
                    longSentences.add(conversations.get(conversationIndex));
                }
            }
            conversations.remove(conversationIndex);
        }
    }

    private void playSound(String string) {
        try {
            // getIdentifier returns 0 when no raw resource has that name, so a missing sound is
            // skipped.
            final int soundResId = getResources().getIdentifier(string, "raw", getPackageName());
            if (soundResId > 0) {
                player.playResource(soundResId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any denied request opens the dialog offering the
        // app's system settings page.
        if (!permissionHelper.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, (dialog, which) -> {
                        // Opens the system details page for this package, where the user can grant
                        // the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.btn_dialog_cancel, null)
                    .show();
        } else {
            // After the permission is granted, a fresh helper replaces the one returned by
            // getPermissionHelper.
            permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        }
    }

}
