/*
 * Shows the conversations of one category as swipeable pages, with a blank page appended after the
 * last conversation where an interstitial ad is shown. The category and a unit index come in
 * through the intent built by createIntent. initViews reads the category and shows the progress
 * bar for its level, and initContent then restores the switch settings, asks for microphone
 * permission and loads the conversations through the session. showConversations sets up the audio
 * player and pager adapter. Each page selection may auto-play audio, fetch a missing translation
 * and advance the progress bars. Translations and the hide-transcription switch reach the page
 * views as SubtitleEvent posts on the default EventBus. Finishing marks the category as learned,
 * and may open TestActivity.
 */
package com.norrinia.conversation.ui.learn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import app.core.common.event.SubtitleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.adapter.LearnPagerAdapter;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import app.data.repo.Callback;
import app.util.AdsHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.util.PreferenceHelper;
import app.util.VideoService;

import java.util.List;

public class LearnActivity extends BaseActivity {

  /**
   * Intent key for the Category parcelable; the unit index uses the literal key "unitIndex", which
   * createIntent and initContent must both spell the same way.
   */
  public static String EXTRA_CATEGORY = "category";
  private Category category;
  private LearnPagerAdapter conversationAdapter;
  private ConversationPlayer audioPlayer;
  /**
   * Stays 1 when the intent has no unit index extra.
   */
  private int unitIndex = 1;

  @BindView(R.id.listConversation)
  ViewPager listConversation;

  @BindView(R.id.viewFinish)
  View viewFinish;

  @BindView(R.id.menu)
  View menu;

  @BindView(R.id.progress_one)
  ProgressBar progressOne;

  @BindView(R.id.progress_two)
  ProgressBar progressTwo;

  @BindView(R.id.progress_three)
  ProgressBar progressThree;

  @BindView(R.id.switch_auto_play)
  Switch switch_auto_play;

  @BindView(R.id.switch_hide_scription)
  Switch switch_hide_scription;

  @BindView(R.id.view_tutorial)
  View viewTutorial;

  @BindView(R.id.img_tutorial)
  ImageView imgTutorial;

  @BindView(R.id.btn_done)
  Button btnTutorialDone;

  /**
   * Created in initContent and replaced when the permission is granted; the adapter and the learn
   * listener check it for microphone access.
   */
  private PermissionHelper permissionHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews(ButterKnife.bind(this));
    setShowAds(false);
  }

  @SuppressLint("CheckResult")
  @Override
  protected void initContent() {
    super.initContent();

    // Reads the unit index that createIntent stored, with 1 as the default.
    unitIndex = getIntExtraOrDefault("unitIndex", 1);
    switch_auto_play.setChecked(PreferenceHelper.isAutoPlayAudio(this));
    switch_hide_scription.setChecked(PreferenceHelper.isHideTranscription(this));

    // Request code 2 is used here and in onUnavailable; onRequestPermissionsResult ignores the
    // code and only checks whether everything was granted.
    permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
    if (!permissionHelper.hasPermissions()) {
      permissionHelper.requestPermissions(2);
    }

    loadConversations();

    // The preference becomes true only when the done button is pressed, so the tutorial overlay
    // comes back on each visit until then.
    if (!PreferenceHelper.isShowTutorialLearn(this)) {
      try {
        viewTutorial.setVisibility(View.VISIBLE);
        btnTutorialDone.setVisibility(View.VISIBLE);
        Picasso.get()
                .load(R.drawable.home_6)
                .into(imgTutorial);
      } catch (Exception ex) {
        ex.printStackTrace();
        viewTutorial.setVisibility(View.GONE);
      }
    } else {
      viewTutorial.setVisibility(View.GONE);
    }
  }

  private void loadConversations() {
    // Nothing loads unless initViews has already read a category from the intent; an id of -1 is
    // also skipped.
    if (category == null || category.getId() == -1) return;

    getSession(
    ).loadConversations(
        category.getId(),
        new Callback<List<Conversation>>() {
          @Override
          public void onResult(List<Conversation> conversations) {
            showConversations(conversations);
          }

          // Any onFinished call from the session shows the generic error toast here.
          @Override
          public void onFinished() {
            showToast(R.string.message_error);
          }
        });
  }

  @Override
  protected void initViews() {
    super.initViews();

    // loadConversations depends on this field, so the category has to be read before content
    // loading runs.
    category = getIntent().getParcelableExtra(EXTRA_CATEGORY);
    if (category != null) {
      // Levels 1 to 3 each show their own progress bar, and any other level shows the level 1 bar.
      // All three bars are still advanced on every page change.
      switch (category.getLevel()) {
        case 1:
          progressOne.setVisibility(View.VISIBLE);
          progressTwo.setVisibility(View.GONE);
          progressThree.setVisibility(View.GONE);
          break;
        case 2:
          progressOne.setVisibility(View.GONE);
          progressTwo.setVisibility(View.VISIBLE);
          progressThree.setVisibility(View.GONE);
          break;
        case 3:
          progressOne.setVisibility(View.GONE);
          progressTwo.setVisibility(View.GONE);
          progressThree.setVisibility(View.VISIBLE);
          break;
        default:
          progressOne.setVisibility(View.VISIBLE);
          progressTwo.setVisibility(View.GONE);
          progressThree.setVisibility(View.GONE);
          break;
      }
    }
  }

  /**
   * The result is ignored; only the onFinished path gives the user feedback, as an error toast.
   */
  public void addFavorite(Conversation conversation) {
    getSession().addFavorite(
        conversation,
        new Callback<Boolean>() {
          @Override
          public void onResult(Boolean result) {
          }

          @Override
          public void onFinished() {
            showToast(R.string.message_error);
          }
        });
  }

  /**
   * Same shape as addFavorite: the result is ignored and onFinished shows the error toast.
   */
  public void removeFavorite(Conversation conversation) {
    getSession().removeFavorite(
        conversation,
        new Callback<Boolean>() {
          @Override
          public void onResult(Boolean result) {
          }

          @Override
          public void onFinished() {
            showToast(R.string.message_error);
          }
        });
  }

  /**
   * Builds the intent this activity reads: the category parcelable under EXTRA_CATEGORY and the
   * unit index under "unitIndex".
   */
  public static Intent createIntent(Context context, Category category, int unitIndex) {
    Intent intent = new Intent(context, LearnActivity.class);
    intent.putExtra(EXTRA_CATEGORY, category);
    intent.putExtra("unitIndex", unitIndex);
    return intent;
  }

  class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

      // The last index is the empty Conversation appended in showConversations, so reaching it
      // shows an ad instead of playing audio or translating.
      if (position == conversationAdapter.getConversations().size() - 1) {
        showInterstitialAd();
      } else {
        // The preference is read on every page change, so toggling the auto-play switch takes
        // effect on the next swipe.
        if (PreferenceHelper.isAutoPlayAudio(LearnActivity.this) && audioPlayer != null) {
          audioPlayer.playConversationWithPrefix(
              conversationAdapter.getConversations().get(position),
              category,
              getSession().getVoice());
        }

        // The translation is fetched only while contentMean is empty. The result is stored on the
        // Conversation, so going back to the page does not fetch it again. The posted event
        // carries the position so the matching page can show the text.
        if (TextUtils.isEmpty(conversationAdapter.getConversations().get(position).getContentMean())) {
          getSession().fetchTranslation(
              String.format("%s", conversationAdapter.getConversations().get(position).getId()),
              conversationAdapter.getConversations().get(position).getContentWord(),
              position,
              new Callback<String>() {
                @Override
                public void onResult(String result) {
                  // The adapter may be gone when the callback arrives, so the result is dropped in
                  // that case.
                  if (conversationAdapter != null) {
                    conversationAdapter.getConversations().get(position).setContentMean(result);
                    EventBus.getDefault().post(new SubtitleEvent(true, result, position));
                  }
                }

                @Override
                public void onFinished() {
                }
              });
        }
      }

      // The maximum is set to the list size including the blank page. For example, with 5
      // conversations the maximum is 6, the first page shows 1 and the blank last page shows 6.
      progressOne.setProgress(position + 1);
      progressTwo.setProgress(position + 1);
      progressThree.setProgress(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // If anything is denied, the dialog offers the app's system settings page. Choosing it also
    // closes this activity. Cancel keeps the activity open without the permission, so canProceed
    // keeps returning false.
    if (!permissionHelper.allGranted(permissions, grantResults)) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.title_message_permission)
          .setMessage(R.string.content_message_permission)
          .setPositiveButton(
              R.string.action_settings, (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                finish();
              })
          .setNegativeButton(R.string.btn_dialog_cancel, null)
          .show();
    } else {
      // Builds a fresh helper for the same permission once it has been granted.
      permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (audioPlayer != null) audioPlayer.release();
  }

  private void showConversations(List<Conversation> list) {
    // A new player is created on each load and released in onDestroy.
    audioPlayer = new ConversationPlayer(this);
    // Trailing empty item as the last page
    list.add(new Conversation());
    conversationAdapter = new LearnPagerAdapter(this, list, unitIndex, category);
    conversationAdapter.setAudioPlayer(audioPlayer);
    conversationAdapter.setTranslationApi(getSession());
    conversationAdapter.setPermissionHelper(permissionHelper);
    conversationAdapter.setVoiceFolder(getSession().getVoice());

    conversationAdapter.setLifecycleProvider(this);
    // Connects page actions to this activity: favorites go to the session, translation opens an
    // external translator, and the microphone state is checked through permissionHelper.
    conversationAdapter.setLearnListener(
        new LearnView.LearnListener() {
          @Override
          public void onFavorite(Conversation conversation) {
            // The favorite flag is read as the wanted state: true adds the conversation, false
            // removes it.
            if (conversation.isFavorite()) addFavorite(conversation);
            else removeFavorite(conversation);
          }

          @Override
          public void onTranslate(Conversation conversation) {
            if (NetworkUtils.isConnected(LearnActivity.this)) {

              try {
                // The source language is always "en"; the target comes from the session's language
                // preference.
                AdsHelper.openTranslator(LearnActivity.this,
                    conversation.getContentWord(), "en",
                    getSession().getPrefs().getLanguage(), unitIndex);
              } catch (Exception ex) {
                showToast(R.string.message_error);
              }
            } else {
              showToast(R.string.message_internet_problem);
            }
          }

          @Override
          public void onUnavailable() {
            // Requests the microphone again, with the same request code as initContent, when a
            // page needs it and it is missing.
            if (!permissionHelper.hasPermissions())
              permissionHelper.requestPermissions(2);
          }

          @Override
          public boolean canProceed() {
            return permissionHelper.hasPermissions();
          }
        });
    conversationAdapter.setFinishListener(
        new FinishView.FinishListener() {
          @Override
          public void onFinish() {
            // Marks the category as learned only when it is not already marked, then closes
            // without opening the test.
            if (!category.getIsLearn()) getSession().markLearned(category.getId());
            finish();
          }

          @Override
          public void onNextLesson() {
            startTest();
          }
        });

    // All three bars get the same maximum and start at 1, matching the first page.
    progressOne.setMax(list.size());
    progressOne.setProgress(1);

    progressTwo.setMax(list.size());
    progressTwo.setProgress(1);

    progressThree.setMax(list.size());
    progressThree.setProgress(1);

    listConversation.addOnPageChangeListener(new PageChangeListener());
    listConversation.setClipChildren(false);
    // A negative page margin of _50sdp, together with clipChildren false, lets neighbouring pages
    // show at the sides. VideoService is used as the page transformer, and an offscreen limit of 3
    // keeps up to three pages alive on each side.
    listConversation.setPageMargin(getResources().getDimensionPixelOffset(R.dimen._50sdp) * -1);
    listConversation.setOffscreenPageLimit(3);
    listConversation.setPageTransformer(false, new VideoService(this));
    listConversation.setAdapter(conversationAdapter);

    // The first page appears when the adapter is set, not through a page change, so its missing
    // translation is fetched here with position 0. Auto-play does not run for it. Index 0 always
    // exists because of the appended blank item.
    if (TextUtils.isEmpty(conversationAdapter.getConversations().get(0).getContentMean())) {
      getSession().fetchTranslation(
          String.format("%s", conversationAdapter.getConversations().get(0).getId()),
          conversationAdapter.getConversations().get(0).getContentWord(), 0,
          new Callback<String>() {
            @Override
            public void onResult(String result) {
              if (conversationAdapter != null) {
                conversationAdapter.getConversations().get(0).setContentMean(result);
                EventBus.getDefault().post(new SubtitleEvent(true, result, 0));
              }
            }

            @Override
            public void onFinished() {
            }
          });
    }
  }

  /**
   * Used by both the learn button and the finish view: it marks the category learned if needed,
   * then replaces this activity with the test for the same category and unit index.
   */
  public void startTest() {
    if (!category.getIsLearn()) getSession().markLearned(category.getId());
    startActivity(TestActivity.createIntent(this, category, this.unitIndex));
    finish();
  }

  @OnClick({R.id.btnReplay, R.id.btnLearn, R.id.btnSetting,R.id.btnClose})
  public void onClicked(View view) {
    switch (view.getId()) {
      case R.id.btnLearn:
        startTest();
        break;

      // The replay button is bound but does nothing here.
      case R.id.btnReplay:

        break;

      case R.id.btnSetting:
        menu.setVisibility(View.VISIBLE);
        break;
      case R.id.btnClose:
        // INVISIBLE hides the settings menu but keeps its layout space.
        menu.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_learn;
  }

  @OnCheckedChanged({R.id.switch_auto_play, R.id.switch_hide_scription})
  public void onCheckChanged(CompoundButton button, boolean isChecked) {
    switch (button.getId()) {
      // Saved only; the page change listener reads it on the next swipe.
      case R.id.switch_auto_play:
        PreferenceHelper.setAutoPlayAudio(LearnActivity.this, isChecked);
        break;
      case R.id.switch_hide_scription:
        PreferenceHelper.setHideTranscription(this, isChecked);
        // Saves the choice and posts it so the page views can show or hide their transcription
        // right away.
        EventBus.getDefault().post(new SubtitleEvent(isChecked));
        break;

      default:
        break;
    }
  }

  @OnClick(R.id.btn_done)
  protected void onClickDoneTutorial() {
    // Marks the tutorial as seen so initContent keeps it hidden from now on.
    PreferenceHelper.setShowTutorialLearn(this, true);
    viewTutorial.setVisibility(View.GONE);
  }

  public void onNavBackPressed(View view) {
    onBackPressed();
  }
}
