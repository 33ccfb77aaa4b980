/*
 * Draws a card for one step of a unit timeline, inflated from layout_timeline_block. setMode picks
 * the step's texts, number and click handlers. The select button reports the mode to a
 * ModeListener, and the go button starts the matching activity with the category and unit index.
 * Three flags drive refreshState: done swaps the step number for a check icon, active switches
 * between the outlined round and the expanded filled round with its bottom buttons, and
 * activeDefault adds a repeating pulse animation. Each setter stores its value and redraws, so the
 * latest call decides what shows.
 */
package com.norrinia.conversation.ui.timeline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.repo.LanguageRepository;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.PreviewConversationFragment;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationenglish.R;

public class TimeLineBlockView extends FrameLayout {
  TextView titleView;
  TextView subTitleView;
  View animationView;
  TextView previewButton;
  TextView goButton;
  View getButton;
  View filledRound;
  ImageView filledIcon;
  TextView filledText;
  View roundView;
  ImageView roundIcon;
  View levelShape;
  View bottomLayout;
  TextView roundText;
  private String mode;
  private int unitIndex;
  /**
   * Set by setIsActiveDefault for the step the user should do next, and drives the pulse
   * animation.
   */
  private boolean activeDefault;
  /**
   * Set by setActive when the user picks this block, and decides whether the block is expanded.
   */
  private boolean active;
  private boolean done;
  private ModeListener modeListener;
  /**
   * Loaded on the first highlight and reused afterwards.
   */
  private Animation blinkAnimation;
  private LanguageRepository repository;
  private Category category;

  /**
   * Every constructor inflates the layout and looks up the child views first, so the setters can
   * use them at once.
   */
  public TimeLineBlockView(Context context) {
    super(context);
    initViews(context);
  }


  public TimeLineBlockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public TimeLineBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  @SuppressLint("NewApi")
  public TimeLineBlockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  private void bindLearnMode() {
    titleView.setText(R.string.string_learn);
    subTitleView.setText(R.string.string_get_learn);
    goButton.setText(R.string.label_get_sentences);
    filledText.setText("2");
    roundText.setText("2");
    // Selecting only reports the mode; expanding and collapsing the blocks is left to the
    // listener.
    getButton.setOnClickListener(v -> {
      if (modeListener != null) {
        modeListener.onModeSelected(mode);
      }
    });
    goButton.setOnClickListener(v -> launchMode());
    refreshState();
  }

  /**
   * Picks the target activity from the stored mode and passes the last category set and the unit
   * index; a mode outside the four known strings starts nothing.
   */
  private void launchMode() {
    switch (mode) {
      case "MODE_CONVERSATION":
        getContext().startActivity(ConversationActivity.createIntent(getContext(), category, unitIndex));
        break;
      case "MODE_LEARNING":
        getContext().startActivity(LearnActivity.createIntent(getContext(), category, unitIndex));
        break;
      case "MODE_TESTING":
        getContext().startActivity(TestActivity.createIntent(getContext(), category, unitIndex));
        break;
      case "MODE_PRACTICE":
        getContext().startActivity(PracticeActivity.createIntent(getContext(), category, unitIndex));
        break;
    }
  }

  private void bindConversationMode() {
    titleView.setText(R.string.string_dialogue);
    subTitleView.setText(R.string.string_get_conversation);
    // Only this mode shows the preview button; the other modes leave its visibility as the layout
    // sets it.
    previewButton.setVisibility(VISIBLE);
    previewButton.setText(R.string.label_preview);
    goButton.setText(R.string.label_listen_conversation);
    filledText.setText("1");
    roundText.setText("1");
    getButton.setOnClickListener(v -> {
      if (modeListener != null) {
        modeListener.onModeSelected(mode);
      }
    });
    // The preview dialog reads the conversation through the repository given by setRepository, for
    // the current category and unit level.
    previewButton.setOnClickListener(v -> {
      PreviewConversationFragment previewConversationFragment = new PreviewConversationFragment(getContext());
      previewConversationFragment.setRepository(repository);
      previewConversationFragment.setCategory(category);
      previewConversationFragment.setLevel(unitIndex);
      previewConversationFragment.show();
    });
    goButton.setOnClickListener(v -> launchMode());
    refreshState();
  }

  private void bindTestMode() {
    titleView.setText(R.string.string_test);
    subTitleView.setText(R.string.string_get_test);
    goButton.setText(R.string.label_get_exam);
    filledText.setText("3");
    roundText.setText("3");
    getButton.setOnClickListener(v -> {
      if (modeListener != null) {
        modeListener.onModeSelected(mode);
      }
    });
    goButton.setOnClickListener(v -> launchMode());
    refreshState();
  }

  private void bindPracticeMode() {
    titleView.setText(R.string.label_practice);
    subTitleView.setText(R.string.string_get_practice);
    goButton.setText(R.string.label_go_practice);
    filledText.setText("4");
    roundText.setText("4");
    getButton.setOnClickListener(v -> {
      if (modeListener != null) {
        modeListener.onModeSelected(mode);
      }
    });
    goButton.setOnClickListener(v -> launchMode());
    refreshState();
  }

  /**
   * Derives icons and visibility from done, active and activeDefault in that order, and the three
   * parts are independent. For example, done=true with active=false shows the check icon in the
   * outlined round and hides the bottom buttons.
   */
  private void refreshState() {
    if (done) {
      filledIcon.setImageResource(R.drawable.ic_check);
      filledText.setVisibility(View.GONE);
      roundIcon.setImageResource(R.drawable.ic_check);
      roundText.setVisibility(View.GONE);
    } else {
      filledIcon.setImageResource(R.drawable.ic_round_one_black);
      filledText.setVisibility(View.VISIBLE);
      roundIcon.setImageResource(R.drawable.ic_round_one);
      roundText.setVisibility(View.VISIBLE);
    }

    if (active) {
      roundView.setVisibility(View.GONE);
      filledRound.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
    } else {
      roundView.setVisibility(View.VISIBLE);
      filledRound.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
    }

    if (activeDefault) {
      // The same Animation object is reused, repeating without end and restarting each time,
      // across repeated highlights.
      if (blinkAnimation == null) {
        blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_scale_animation);
      }
      animationView.setAnimation(blinkAnimation);
      animationView.getAnimation().setRepeatCount(Animation.INFINITE);
      animationView.getAnimation().setRepeatMode(Animation.RESTART);
      animationView.startAnimation(blinkAnimation);
      animationView.setVisibility(VISIBLE);
    } else if (blinkAnimation != null) {
      animationView.clearAnimation();
      animationView.setVisibility(GONE);
    }

  }

  /**
   * Maps units 1 and 2 to their own bubble backgrounds; any other index, including 0 or a negative
   * value, gets the third.
   */
  private int getDrawable() {
    int drawableRes;
    switch (unitIndex) {
      case 1:
        drawableRes = R.drawable.shape_animate_bubble_one;
        break;
      case 2:
        drawableRes = R.drawable.shape_animate_bubble_two;
        break;
      default:
        drawableRes = R.drawable.shape_animate_bubble_three;
        break;
    }
    return drawableRes;
  }

  /**
   * Same unit mapping as getDrawable, used for the level badge border.
   */
  private int getDrawableButton() {
    int drawableRes;
    switch (unitIndex) {
      case 1:
        drawableRes = R.drawable.shape_unit_one_border_button;
        break;
      case 2:
        drawableRes = R.drawable.shape_unit_two_border_button;
        break;
      default:
        drawableRes = R.drawable.shape_unit_three_border_button;
        break;
    }
    return drawableRes;
  }

  public void setModeListener(ModeListener modeListener) {
    this.modeListener = modeListener;
  }

  public void setRepository(LanguageRepository repository) {
    this.repository = repository;
  }

  private void initViews(Context context) {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_block, this, true);
    titleView = findViewById(butterknife.R.id.title);
    subTitleView = findViewById(R.id.sub_title);
    animationView = findViewById(R.id.viewAnimation);
    levelShape = findViewById(R.id.shape_level);
    bottomLayout = findViewById(R.id.bottomLayout);
    filledRound = findViewById(R.id.view_round_filled);
    filledIcon = findViewById(R.id.view_round_filled_icon);
    filledText = findViewById(R.id.view_round_filled_text);
    roundView = findViewById(R.id.view_round);
    roundIcon = findViewById(R.id.view_round_icon);
    roundText = findViewById(R.id.view_round_text);
    getButton = findViewById(R.id.btn_get_practice);
    goButton = findViewById(R.id.btnGo);
    previewButton = findViewById(R.id.btnPreview);
  }

  /**
   * Stores the mode and binds its texts and handlers. A string outside the four modes is stored
   * but binds nothing, and a null mode throws from the string switch.
   */
  public void setMode(String mode) {
    this.mode = mode;
    switch (mode) {
      case "MODE_CONVERSATION":
        bindConversationMode();
        break;
      case "MODE_LEARNING":
        bindLearnMode();
        break;
      case "MODE_TESTING":
        bindTestMode();
        break;
      case "MODE_PRACTICE":
        bindPracticeMode();
        break;
    }
  }

  /**
   * After refreshState, this sets the expanded state from the highlight flag, so the highlighted
   * step opens even when active is false. A later setActive or setIsDone call redraws from active
   * again.
   */
  public void setIsActiveDefault(boolean isActiveDefault) {
    this.activeDefault = isActiveDefault;
    refreshState();
    if (activeDefault) {
      roundView.setVisibility(View.GONE);
      filledRound.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
    } else {
      roundView.setVisibility(View.VISIBLE);
      filledRound.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Changing the unit swaps both backgrounds at once, and launchMode and the preview dialog read
   * the new index on their next click.
   */
  public void setUnitIndex(int unitIndex) {
    this.unitIndex = unitIndex;
    levelShape.setBackgroundResource(getDrawableButton());
    animationView.setBackgroundResource(getDrawable());
  }

  public void setCategory(Category category) {
    this.category = category;
  }

  public void setIsDone(boolean isDone) {
    this.done = isDone;
    refreshState();
  }

  public void setActive(boolean active) {
    this.active = active;
    refreshState();
  }

  public interface ModeListener {
    void onModeSelected(String mode);
  }
}
