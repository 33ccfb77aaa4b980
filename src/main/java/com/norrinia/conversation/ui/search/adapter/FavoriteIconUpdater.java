/*
 * Repository callback that refreshes one row's pin icon after a favorite flag is written. It picks
 * the drawable from the phrase's current isFavorite state and ignores the success value.
 */
package com.norrinia.conversation.ui.search.adapter;

import app.data.repo.Callback;

import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversationenglish.R;

class FavoriteIconUpdater implements Callback<Boolean> {

  /**
   * Holder and phrase are captured at the moment of the click.
   */
  final PhraseAdapter.PhraseViewHolder holder;
  final PhrasebookPhrase phrase;

  FavoriteIconUpdater(
      PhraseAdapter adapter,
      PhraseAdapter.PhraseViewHolder holder,
      PhrasebookPhrase phrase
  ) {
    this.holder = holder;
    this.phrase = phrase;
  }

  @Override
  public void onResult(Boolean success) {
    holder.favoriteIcon.setImageResource(
      phrase.isFavorite() ? R.drawable.ic_pin_disable : R.drawable.ic_pin_enable
    );
  }

  @Override
  public void onFinished() {}
}
