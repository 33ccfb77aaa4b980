/*
 * Shows a list of languages as rows, each with the language name and a flag drawable looked up by
 * the language id, falling back to a generic flag when none matches. A tap on a row goes to an
 * optional listener: an id equal to "other" in any case calls onOtherSelected, and any other id is
 * passed to onLanguageSelected. The setters return the adapter so they can be chained. A list must
 * be set before the RecyclerView asks for the item count, because getItemCount reads it directly.
 */
package com.norrinia.conversation.ui.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversationenglish.R;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

  private List<Language> languages;
  private Context context;

  private OnLanguageSelectedListener listener;

  public LanguageAdapter(Context context) {
    this.context = context;
  }

  /**
   * Chaining setter that does not call notifyDataSetChanged, so it suits setup before the adapter
   * is attached; updateLanguages is the refreshing variant.
   */
  public LanguageAdapter setLanguages(List<Language> languages) {
    this.languages = languages;
    return this;
  }

  public LanguageAdapter setListener(OnLanguageSelectedListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new LanguageViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
  }

  @Override
  public void onBindViewHolder(LanguageViewHolder holder, int position) {
    holder.titleText.setText(languages.get(position).getLanguageName());

    int resId = getFlagResourceId(context, languages.get(position).getLanguageId());

    // getIdentifier returns 0 when no drawable has that name and getFlagResourceId returns -1 on
    // an exception, so both cases show flag_other.
    if (resId > 0) {
      holder.flagImage.setImageResource(resId);
    } else {
      holder.flagImage.setImageResource(R.drawable.flag_other);
    }

    holder.layout.setOnClickListener(
        v -> {
          // The list is read at click time with the position captured when the row was bound.
          if (languages.get(position).getLanguageId().equalsIgnoreCase("other")) {
            if (listener != null) listener.onOtherSelected();
          } else {
            if (listener != null)
              listener.onLanguageSelected(languages.get(position).getLanguageId());
          }
        });
  }

  public void updateLanguages(List<Language> languages) {
    this.languages = languages;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return languages.size();
  }

  /**
   * Builds a drawable name from the id, e.g. "pt-BR" becomes "flag_pt_br"; Locale.ENGLISH keeps
   * the lowercasing the same whatever the device locale is.
   */
  private int getFlagResourceId(Context context, String languageId) {
    try {
      return context
          .getResources()
          .getIdentifier(
              "flag_" + languageId.replace("-", "_").toLowerCase(Locale.ENGLISH),
              "drawable",
              context.getPackageName());
    } catch (Exception ex) {
      return -1;
    }
  }

  /**
   * Looks up the row's views once, when the holder is created, so binding only sets their content.
   */
  public class LanguageViewHolder extends RecyclerView.ViewHolder {

    LinearLayout layout;

    TextView titleText;
    ImageView flagImage;

    private LanguageViewHolder(View view) {
      super(view);
      layout = view.findViewById(R.id.item);
      titleText = view.findViewById(R.id.txtTitle);
      flagImage = view.findViewById(R.id.flag);
    }
  }

  public interface OnLanguageSelectedListener {
    void onLanguageSelected(String languageId);

    void onOtherSelected();
  }
}
