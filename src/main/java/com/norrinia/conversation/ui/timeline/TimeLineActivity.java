/*
 * Shows one category as a four-step timeline of conversation, learning, testing and practice, with
 * each step a TimeLineBlockView. initContent gives every block its mode, its unit index and this
 * activity as mode listener, and initViews reads the category id from the intent. onResume reloads
 * the category through the session each time the screen returns, and bindCategory fills the title,
 * the meaning and each step's done flag, then highlights the first unfinished step. A block's
 * select button comes back through onModeSelected, which expands that block and collapses the
 * other three.
 */
package com.norrinia.conversation.ui.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.data.repo.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.HelpDialog;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.timeline.view.TimeLineBlockView;
import com.norrinia.conversationenglish.R;

public class TimeLineActivity extends BaseActivity implements TimeLineBlockView.ModeListener {

  /**
   * Intent extra keys shared by createIntent, the readers in initViews and initContent, and
   * onActivityResult.
   */
  public static String EXTRA_CATEGORY_ID = "category_id";
  public static String EXTRA_INDEX = "index";
  @BindView(R.id.txtTitle)
  TextView txtTitle;
  @BindView(R.id.txtMean)
  TextView txtMean;

  @BindView(R.id.blockConversation)
  TimeLineBlockView blockConversation;
  @BindView(R.id.blockLearning)
  TimeLineBlockView blockLearning;
  @BindView(R.id.blockTesting)
  TimeLineBlockView blockTesting;
  @BindView(R.id.blockPractice)
  TimeLineBlockView blockPractice;

  /**
   * Starts as an empty Category and is replaced only when a load returns a non-null category with
   * a non-zero id.
   */
  private Category category = new Category();
  private int categoryId;
  private int unitIndex = 1;

  public void onClickHelp(View v) {
    new HelpDialog(this).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews(ButterKnife.bind(this));
    setupToolbar(false);

  }

  public void onNavBackPressed(View view) {
    onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A negative id means there is no category to load, so the screen keeps whatever it already
    // shows.
    if (categoryId < 0) {
      return;
    }
    loadCategory(categoryId);
  }

  private void loadCategory(int categoryId) {
    Callback<Category> categoryCallback = new Callback<Category>() {
      @Override
      public void onResult(Category data) {
        // A null result or an id of 0 counts as a failed load, and the previous category and views
        // stay untouched.
        if (data == null || data.getId() == 0) {
          showToast(R.string.message_error);
          return;
        }
        category = data;
        bindCategory(data);
      }

      @Override
      public void onFinished() {
        showToast(R.string.message_error);
      }
    };
    getSession().loadCategory(categoryId, categoryCallback);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_timeline;
  }

  @Override
  protected void initContent() {
    super.initContent();
    unitIndex = getIntExtraOrMinusOne(EXTRA_INDEX);
    blockConversation.setMode("MODE_CONVERSATION");
    blockConversation.setUnitIndex(unitIndex);
    blockConversation.setModeListener(this);
    // Only the conversation block gets the repository, because its preview dialog is the one block
    // feature that reads through it.
    blockConversation.setRepository(getSession());

    blockLearning.setMode("MODE_LEARNING");
    blockLearning.setUnitIndex(unitIndex);
    blockLearning.setModeListener(this);

    blockTesting.setMode("MODE_TESTING");
    blockTesting.setUnitIndex(unitIndex);
    blockTesting.setModeListener(this);

    blockPractice.setMode("MODE_PRACTICE");
    blockPractice.setUnitIndex(unitIndex);
    blockPractice.setModeListener(this);

  }

  @Override
  protected void initViews() {
    super.initViews();
    categoryId = getIntExtraOrMinusOne(EXTRA_CATEGORY_ID);
  }

  private void setActiveMode(String mode) {
    blockConversation.setActive(mode.equals("MODE_CONVERSATION"));
    blockLearning.setActive(mode.equals("MODE_LEARNING"));
    blockTesting.setActive(mode.equals("MODE_TESTING"));
    blockPractice.setActive(mode.equals("MODE_PRACTICE"));
  }

  public static Intent createIntent(Context context, int categoryId, int index) {
    Intent intent = new Intent(context, TimeLineActivity.class);
    intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
    intent.putExtra(EXTRA_INDEX, index);
    return intent;
  }

  private void bindCategory(Category category) {
    txtTitle.setText(category.getWord());
    txtMean.setText(category.getMean());
    // With no stored meaning, a translation of the word is requested with the category id as text
    // key. The callback checks txtMean because the result can arrive after unbind has cleared it.
    if (TextUtils.isEmpty(category.getMean())) {
      getSession().translateWithFallback(String.format("%s", category.getId()), category.getWord(), 0, new Callback<String>() {
        @Override
        public void onResult(String data) {
          try {
            if (txtMean != null) {
              txtMean.setText(data);
            }
          } catch (Exception ignored) {
          }
        }

        @Override
        public void onFinished() {

        }
      });
    }
    blockConversation.setCategory(this.category);
    blockLearning.setCategory(this.category);
    blockTesting.setCategory(this.category);
    blockPractice.setCategory(this.category);
    blockConversation.setIsDone(category.getIsRead());
    blockLearning.setIsDone(category.getIsLearn());
    blockTesting.setIsDone(category.getIsTest());
    blockPractice.setIsDone(category.getIsPractive());
    int currentStep = findFirstIncompleteStep(new boolean[]{
        category.getIsRead(), category.getIsLearn(), category.getIsTest(), category.getIsPractive()
    });
    highlightBlock(currentStep);

  }

  /**
   * Returns the 1-based position of the first false flag among the first four entries, or 0 when
   * all are true. Example: {true, false, false, true} gives 2, so highlightBlock marks the
   * learning block; an all-true array gives 0 and no block is highlighted.
   */
  private int findFirstIncompleteStep(boolean[] steps) {
    for (int i = 0; i < 4; i++) {
      if (!steps[i]) {
        return i + 1;
      }
    }
    return 0;
  }

  private void highlightBlock(int step) {
    blockConversation.setIsActiveDefault(step == 1);
    blockLearning.setIsActiveDefault(step == 2);
    blockTesting.setIsActiveDefault(step == 3);
    blockPractice.setIsActiveDefault(step == 4);
  }

  @Override
  public void onModeSelected(String mode) {
    setActiveMode(mode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result for request 101 with RESULT_OK may carry a new category id, and onResume, which
    // runs after this, loads it.
    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        categoryId = bundle.getInt(TimeLineActivity.EXTRA_CATEGORY_ID);
      }
    }
  }
}
