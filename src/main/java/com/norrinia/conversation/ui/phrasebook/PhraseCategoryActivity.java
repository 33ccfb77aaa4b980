/*
 * Shows two lists in one screen and switches between them by visibility: first the category names,
 * then the phrases of a tapped category. Both loads go through the session's callback methods,
 * where onResult fills a list and onFinished is handled as the failure path with an error toast. A
 * single FallbackMediaPlayer made in initContent is handed to every phrase adapter, and its speech
 * engine is shut down in onDestroy.
 */
package com.norrinia.conversation.ui.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;

import butterknife.ButterKnife;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.search.adapter.PhraseAdapter;
import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phrasebook's categories; a tapped category shows its phrases in the list of the search
 * screen, and back returns to the categories.
 */
public class PhraseCategoryActivity extends BaseActivity {

  private ListView listCategories;
  private RecyclerView listPhrases;
  private FallbackMediaPlayer speaker;

  public static Intent createIntent(final Context starter) {
    return new Intent(starter, PhraseCategoryActivity.class);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_phrase_category;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews(ButterKnife.bind(this));
    setupToolbar(false);
  }

  @Override
  protected void initContent() {
    super.initContent();
    listCategories = findViewById(R.id.listCategories);
    listPhrases = findViewById(R.id.listPhrases);
    listPhrases.setLayoutManager(new LinearLayoutManager(this));
    // Made once here and shared by each PhraseAdapter built later, so TTS is started only once per
    // activity.
    speaker = new FallbackMediaPlayer(this, "");
    speaker.initTts(this);

    getSession().loadPhrasebookCategories(new Callback<List<PhrasebookCategory>>() {
      @Override
      public void onResult(List<PhrasebookCategory> categories) {
        // Names are added in the same order as the categories, so the position of a clicked row
        // indexes back into the same category list.
        List<String> names = new ArrayList<>();
        for (PhrasebookCategory category : categories) {
          names.add(category.getCategoryName());
        }
        listCategories.setAdapter(new ArrayAdapter<>(PhraseCategoryActivity.this,
            android.R.layout.simple_list_item_1, names));
        listCategories.setOnItemClickListener((parent, view, position, id) ->
            showPhrases(categories.get(position)));
      }

      @Override
      public void onFinished() {
        showToast(R.string.message_error);
      }
    });
  }

  private void showPhrases(PhrasebookCategory category) {
    getSession().loadPhrasebookPhrases(category.getCategoryId(), new Callback<List<PhrasebookPhrase>>() {
      @Override
      public void onResult(List<PhrasebookPhrase> phrases) {
        // Each tap builds a new adapter that replaces the previous category's. The categories list
        // is hidden only after the phrases arrive, so a failed load leaves the categories on
        // screen.
        listPhrases.setAdapter(new PhraseAdapter(PhraseCategoryActivity.this, phrases, speaker)
            .withRepository(getSession()));
        listCategories.setVisibility(View.GONE);
        listPhrases.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFinished() {
        showToast(R.string.message_error);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The null check covers a back press that comes before initContent has set the views.
    if (listPhrases != null && listPhrases.getVisibility() == View.VISIBLE) {
      listPhrases.setVisibility(View.GONE);
      listCategories.setVisibility(View.VISIBLE);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Takes a View so it can serve as a layout click handler; it behaves exactly like the system
   * back key.
   */
  public void onNavBackPressed(View view) {
    onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // speaker is null if initContent never ran; TTS is shut down before the base class tears down
    // the activity.
    if (speaker != null) {
      speaker.shutdownTts();
    }
    super.onDestroy();
  }
}
