/*
 * Lists a level's categories, each row showing its 1-based number, its word, its meaning and a
 * check icon. Tapping a row opens a DownloadFragment for that category with this adapter as its
 * download listener. When a download completes, onComplete opens the category's timeline at the
 * adapter's level. Rows with an empty meaning are reported to the ItemClickListener so the host
 * can fetch one. The setters need to run before rows bind, and UnitActivity calls all four before
 * attaching the adapter.
 */
package com.norrinia.conversation.ui.unit.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.LanguageRepository;
import app.util.AudioDownloader;

import app.lib.core.listener.ItemClickListener;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.DownloadFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.CategoryViewHolder> implements AudioDownloader.DownloadListener {

    private BaseActivity activity;
    private List<Category> categories;
    /**
     * Selects the check icon colour and is passed on to the timeline; UnitActivity sets it from
     * its index.
     */
    private int level;
    private ItemClickListener listener;

    private LanguageRepository repository;

    public UnitAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public UnitAdapter setCategories(List<Category> categories) {
        this.categories = categories;
        return this;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public UnitAdapter setLevel(int level) {
        this.level = level;
        return this;
    }

    public UnitAdapter setRepository(LanguageRepository repository) {
        this.repository = repository;
        return this;
    }

    public UnitAdapter setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        // Row numbers follow list order: position 0 shows "1".
        holder.levelText.setText(String.valueOf(position + 1));

        // When the word is empty the meaning becomes the title, and since the hint shows the
        // meaning either way, it then appears twice.
        String wordText = TextUtils.isEmpty(categories.get(position).getWord()) ? categories.get(position).getMean() : categories.get(position).getWord();
        holder.titleText.setText(wordText);

        holder.hintText.setText(categories.get(position).getMean());

        // When clicked, open the download fragment
        holder.item.setOnClickListener(v -> {
            // Each tap creates a new fragment; because the adapter is its download listener, a
            // finished download reaches onComplete.
            DownloadFragment dialog = new DownloadFragment(activity);
            dialog.setCategory(categories.get(position));
            dialog.setDownloadListener(this);
            dialog.setRepository(repository);
            dialog.show();
        });

        // A category counts as done when either its test flag or its practice flag is set. Levels
        // 1 and 2 get their own check icon; any other level, including 0, uses ic_check_three.
        if (categories.get(position).getIsTest() || categories.get(position).getIsPractive()) {
            holder.finishIcon.setImageResource(level == 1 ? R.drawable.ic_check_one : level == 2 ? R.drawable.ic_check_two : R.drawable.ic_check_three);
        } else {
            holder.finishIcon.setImageResource(R.drawable.ic_check_grey);
        }

        // This runs on every bind of a row whose meaning is empty, so until a meaning is stored
        // the same category can be requested again each time the row is re-bound.
        if (TextUtils.isEmpty(categories.get(position).getMean())) {
            if (listener != null) {
                listener.onCategoryMeaningMissing(categories.get(position), position);
            }
        }
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void updateCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onProgress(int percent, long downloaded) {

    }

    /**
     * Starts the timeline for the finished category at the adapter's level, using the activity
     * given to the constructor.
     */
    @Override
    public void onComplete(Category category) {
        activity.startActivity(TimeLineActivity.createIntent(activity, category.getId(), level));
    }

    /**
     * Holds the row views found once in item_category, so binding only sets their contents.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        View item;
        TextView levelText;
        TextView titleText;
        TextView hintText;
        ImageView finishIcon;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            levelText = itemView.findViewById(R.id.txtLevel);
            titleText = itemView.findViewById(R.id.txtTitle);
            hintText = itemView.findViewById(R.id.txtHint);
            finishIcon = itemView.findViewById(R.id.icFinish);
        }
    }

}
