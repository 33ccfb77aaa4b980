/*
 * RecyclerView adapter for phrasebook phrases. Each row shows an id, English text, pronunciation
 * and a meaning panel that expands on tap, plus pin and speak buttons. Pin taps flip the phrase in
 * memory, persist it through favoriteRepository and let FavoriteIconUpdater redraw the icon, while
 * speak taps use the shared speaker and languageCode. The owning screen swaps the contents through
 * replacePhrases and filterPhrases; filterPhrases leaves the list it is given untouched.
 */
package com.norrinia.conversation.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.LanguageRepository;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversationenglish.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {

  private FallbackMediaPlayer speaker;
  private List<PhrasebookPhrase> phrases;
  private LanguageRepository favoriteRepository;
  /**
   * -1 means no row has been expanded yet; otherwise this holds the index of the last tapped row.
   */
  private int expandedPosition = -1;
  /**
   * Decides which text the speak button reads; English until setLanguageCode is called.
   */
  private String languageCode = "en";

  public PhraseAdapter(Context context, List<PhrasebookPhrase> phrases, FallbackMediaPlayer speaker) {
    this.phrases = phrases;
    this.speaker = speaker;
  }

  public PhraseAdapter withRepository(LanguageRepository repository) {
    this.favoriteRepository = repository;
    return this;
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so a holder is never reused for a different position.
    return position;
  }

  @Override
  public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_phrase_content, parent, false);
    return new PhraseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final PhraseViewHolder holder, final int position) {
    PhrasebookPhrase phrase = phrases.get(position);
    if (phrase != null) {
      holder.idView.setText(phrase.getPhraseId());
      holder.englishText.setText(phrase.getTextEn());
      holder.meaningLayout.setVisibility(phrase.getShouldBeExpanded() ? View.VISIBLE : View.GONE);
      holder.meaningView.setText(phrase.getText());
      holder.pronView.setText(phrase.getPronunciation());
      holder.favoriteIcon.setImageResource(phrase.isFavorite() ? R.drawable.ic_pin_disable
          : R.drawable.ic_pin_enable);

      // Flips the flag in memory first and then writes the new value; the icon changes only when
      // the repository calls FavoriteIconUpdater.
      holder.favoriteIcon.setOnClickListener(v -> {
        phrases.get(position).toggleFavorite();
        favoriteRepository.updateFlag(phrase.getPhraseId(), phrases.get(position).getIsFavorite(),
            new FavoriteIconUpdater(this, holder, phrase)
        );
      });

      holder.speakIcon.setOnClickListener(v -> {
        // Case-insensitive, so "EN" also selects the English text.
        if (languageCode.equalsIgnoreCase("en")) {
          if (speaker != null) {
            speaker.speak(phrase.getTextEn());
          }
        } else {
          if (speaker != null) {
            speaker.speak(phrase.getText());
          }
        }
      });

      holder.rowView.setOnClickListener(v -> {
        // The toggle runs 200 ms after the tap, on the main thread.
        Single.timer(200L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(t -> {
                holder.meaningLayout
                  .setVisibility(phrase.getShouldBeExpanded() ? View.GONE : View.VISIBLE);
                phrases.get(position).setShouldBeExpanded(!phrase.getShouldBeExpanded());
                // collapse the previously expanded row
                if (expandedPosition != -1
                  && expandedPosition != position
                  && expandedPosition < phrases.size()
                ) {
                  phrases.get(expandedPosition).setShouldBeExpanded(false);
                }
                // For example, with row 2 expanded, a tap on row 5 opens row 5, collapses row 2
                // and records 5; the size check skips an old index that lies beyond a shorter
                // filtered list.
                expandedPosition = position;

                // A full refresh lets the collapsed row rebind its panel from shouldBeExpanded.
                notifyDataSetChanged();
            });
      });
    }
  }

  @Override
  public int getItemCount() {
    return phrases.size();
  }

  public void replacePhrases(List<PhrasebookPhrase> phrases) {
    // Example: with 10 rows shown and an empty replacement, 10 removals are announced and the list
    // stays empty; a non-empty replacement becomes the backing list itself.
    int previousDataSize = this.phrases.size();
    this.phrases.clear();
    notifyItemRangeRemoved(0, previousDataSize);
    if (phrases.size() > 0) {
      this.phrases = phrases;
      notifyDataSetChanged();
    }
  }

  public void setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
  }

  @SuppressLint("CheckResult")
  public void filterPhrases(List<PhrasebookPhrase> phrases, String text) {
    // Filtering runs on an io thread as a case-insensitive substring match on the English text
    // only, so "MORNING" matches "Good morning"; the result becomes the backing list on the main
    // thread.
    Observable.just(phrases)
      .subscribeOn(Schedulers.io())
      .flatMap(Observable::fromIterable)
      .filter(phrase -> phrase.getTextEn().toLowerCase().contains(text.toLowerCase()))
      .toList()
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(filteredPhrases -> {
        this.phrases = filteredPhrases;
        notifyDataSetChanged();
      });
  }

  public class PhraseViewHolder extends RecyclerView.ViewHolder {

    final TextView englishText;
    final TextView idView;
    final TextView meaningView;
    final TextView pronView;
    final ImageView favoriteIcon;
    final ImageView speakIcon;
    final View meaningLayout;
    final View rowView;

    /**
     * Each row's child views are looked up once, when the holder is created.
     */
    public PhraseViewHolder(View view) {
      super(view);
      englishText = view.findViewById(R.id.tv_item_text);
      idView = view.findViewById(R.id.tv_item_id);
      meaningView = view.findViewById(R.id.tv_item_mean);
      pronView = view.findViewById(R.id.tv_item_proun);

      favoriteIcon = view.findViewById(R.id.img_item_icon_left);
      speakIcon = view.findViewById(R.id.img_item_icon_right);
      meaningLayout = view.findViewById(R.id.layout_mean_phrasebook_phrase);
      rowView = view.findViewById(R.id.phrasebook_phrase_view_item);
    }
  }
}
