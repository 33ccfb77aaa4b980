/*
 * Screen for searching a phrasebook. It loads phrases for a search/translation language pair from
 * the session and shows them through PhraseAdapter, then narrows the list by the text typed in
 * edtSearch. initContent sets the default pair and starts the first load, and the two language
 * buttons swap the pair and reload. onPhrasesLoaded keeps the full result in phrases and reapplies
 * any typed text, so a filter survives a reload.
 */
package com.norrinia.conversation.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;
import app.english.core.repo.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.search.adapter.PhraseAdapter;
import com.norrinia.conversationenglish.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity {

  /**
   * Stays null until the first load finishes and is created only once, which is why every use is
   * guarded by a null check.
   */
  private PhraseAdapter adapter;
  @BindView(R.id.edtSearch)
  EditText edtSearch;
  @BindView(R.id.listSentences)
  RecyclerView listSentences;
  @BindView(R.id.layoutLoading)
  View layoutLoading;
  @BindView(R.id.cb_language)
  RadioButton cb_language;
  /**
   * Full, unfiltered result of the last load; the adapter only ever receives copies or filtered
   * lists of it.
   */
  private List<PhrasebookPhrase> phrases;
  private FallbackMediaPlayer speaker;
  /**
   * One side of the pair is always "en" and the other is the preference language: initContent sets
   * the starting pair and onChange swaps it.
   */
  private String translationLanguage;
  private String searchLanguage;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search;
  }

  private void loadPhrases() {

    // Stays visible until onPhrasesLoaded hides it.
    layoutLoading.setVisibility(View.VISIBLE);

    getSession().searchPhrasebook(searchLanguage, translationLanguage,
        new Callback<List<PhrasebookPhrase>>() {

          @Override
          public void onResult(List<PhrasebookPhrase> phrases) {
            onPhrasesLoaded(phrases);
          }

          @Override
          public void onFinished() {
            // onFinished only shows an error message; the loading layout is hidden on the onResult
            // path alone.
            showErrorMessage();
          }
        });
  }

  @SuppressLint("CheckResult")
  private void watchSearchText() {
    // Filters only after 500 ms without a change, so typing "hello" quickly filters once, not five
    // times; bindActivity ends the subscription with the activity's lifecycle.
    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(edtSearch)
        .debounce(500L, TimeUnit.MILLISECONDS)
        .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(text -> {
          applySearchFilter(text);
        });
  }

  @OnCheckedChanged({R.id.cb_language, R.id.cb_main_language})
  public void onChange(CompoundButton v, boolean check) {
    switch (v.getId()) {
      case R.id.cb_language:
        // Languages change only on a checked event, but loadPhrases below runs for every event,
        // checked or not.
        if (check) {
          translationLanguage = "en";
          searchLanguage = new AppPreferences(this).getLanguage();
        }
        break;
      case R.id.cb_main_language:

        if (check) {
          searchLanguage = "en";
          translationLanguage = new AppPreferences(this).getLanguage();
        }
        break;
    }
    // With this, the speak button reads the English text when searchLanguage is "en" and the
    // translated text otherwise.
    if (adapter != null) {
      adapter.setLanguageCode(searchLanguage);
    }
    loadPhrases();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @BindView fields, wires onChange to both buttons and hands the returned binder to
    // the base class.
    bindViews(ButterKnife.bind(this));
    setupToolbar(false);
  }

  @Override
  protected void onDestroy() {
    // speaker is null if initContent never ran.
    if (speaker != null) {
      speaker.shutdownTts();
    }
    super.onDestroy();
  }

  public void onNavBackPressed(View view) {
    onBackPressed();
  }

  @Override
  protected void initContent() {
    super.initContent();
    watchSearchText();

    speaker = new FallbackMediaPlayer(this, "");
    speaker.initTts(this);
    // Labels the non-English button with the preferred language; a code not listed here keeps the
    // layout's own text.
    switch (new AppPreferences(this).getLanguage()) {
      case "vi":
        cb_language.setText(R.string.label_vietnamese);
        break;
      case "th":
        cb_language.setText(R.string.label_thai);
        break;
      case "id":
        cb_language.setText(R.string.label_indonesian);
        break;
      case "ar":
        cb_language.setText(R.string.label_arabic);
        break;
      case "fr":
        cb_language.setText(R.string.label_french);
        break;
      case "pl":
        cb_language.setText(R.string.label_polish);
        break;
      case "es":
        cb_language.setText(R.string.label_spanish);
        break;
      case "ru":
        cb_language.setText(R.string.label_russian);
        break;
      case "pt":
        cb_language.setText(R.string.label_portuguese);
        break ;

    }
    // English is the searched side until a language button is checked.
    searchLanguage = "en";
    translationLanguage = new AppPreferences(this).getLanguage();
    loadPhrases();
  }

  public static Intent createIntent(final Context starter) {
    return new Intent(starter, SearchActivity.class);
  }


  @SuppressLint("CheckResult")
  private void applySearchFilter(CharSequence edtString) {
    // Blank or whitespace-only text restores a fresh copy of the full list; with no adapter yet
    // nothing is done, and onPhrasesLoaded applies the text once data arrives.
    if (TextUtils.isEmpty(edtString.toString().trim())) {
      if (adapter != null) {
        adapter.replacePhrases(new ArrayList<>(phrases));
      }
    } else if (adapter != null) {
      adapter.filterPhrases(phrases, edtString.toString().trim());
    }
  }

  /**
   * Stores the new full list, creates or refills the adapter, hides the spinner and reapplies any
   * typed text.
   */
  private void onPhrasesLoaded(final List<PhrasebookPhrase> phrasesLoaded) {
    this.phrases = phrasesLoaded;
    if (adapter == null) {
      // Passes a copy because replacePhrases clears the adapter's list, which must not empty
      // this.phrases.
      adapter = new PhraseAdapter(this, new ArrayList<>(phrases), speaker)
          .withRepository(getSession());
      listSentences.setHasFixedSize(false);
      listSentences.setLayoutManager(new LinearLayoutManager(this));
      listSentences.setAdapter(adapter);
    } else {
      adapter.replacePhrases(new ArrayList<>(phrases));
    }
    layoutLoading.setVisibility(View.GONE);
    // Text typed during loading or before a language switch filters the freshly loaded list.
    if (!TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
      applySearchFilter(edtSearch.getText().toString().trim());
    }
  }
}
