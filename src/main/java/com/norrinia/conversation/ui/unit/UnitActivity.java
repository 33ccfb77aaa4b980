/*
 * Shows the categories of one level as a list, themed by that level. The level arrives as the
 * "index" extra set by createIntent, and initContent reads it and applies the matching title,
 * subtitle, background image and layout shape. Each onResume shows a loading overlay and asks the
 * session for that level's categories. The first result builds a UnitAdapter, and later results
 * refresh it. Rows whose meaning is empty call back into onCategoryMeaningMissing, which fetches a
 * translation and refreshes just that row.
 */
package com.norrinia.conversation.ui.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.SettingVoiceDialog;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.unit.adapter.UnitAdapter;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.Picasso;

import app.lib.core.listener.ItemClickListener;

import java.util.List;

public class UnitActivity extends BaseActivity implements ItemClickListener {

    @BindView(R.id.listCategories)
    RecyclerView listCategories;
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.ic_bg_layout)
    ImageView imgBg;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.sub)
    TextView sub;

    /**
     * Level number, 1 until initContent replaces it from the intent; it picks the theme, the
     * categories to load and the adapter's check icons.
     */
    int index = 1;

    /**
     * Created on the first successful category result and reused afterwards, so it stays null
     * until loading has succeeded once.
     */
    UnitAdapter adapter;

    /**
     * The overlay is hidden on both callbacks; onResult renders the list, while onFinished is
     * treated as the error path and shows a toast.
     */
    private void loadCategories() {
        unitLoading.setVisibility(View.VISIBLE);
        getSession().loadCategories(index, new Callback<List<Category>>() {
            @Override
            public void onResult(List<Category> categories) {
                unitLoading.setVisibility(View.GONE);
                showCategories(categories);
            }

            @Override
            public void onFinished() {
                unitLoading.setVisibility(View.GONE);
                showToast(R.string.message_error);
            }
        });
    }

    private void applyLevelTheme() {

        // Example: index 2 sets label_level_2 and sub_unit_two and loads ic_bg_unit2 with
        // shape_unit_two. Any other value gets the level-one images but keeps whatever title and
        // subtitle the layout already holds.
        switch (index) {
            case 1:
                title.setText(R.string.label_level_1);
                sub.setText(R.string.sub_unit_one);
                Picasso.get().load(R.drawable.ic_bg_unit1).into(imgBg);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_one);

                break;
            case 2:
                title.setText(R.string.label_level_2);
                sub.setText(R.string.sub_unit_two);
                Picasso.get().load(R.drawable.ic_bg_unit2).into(imgBg);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_two);

                break;
            case 3:
                title.setText(R.string.label_level_3);
                sub.setText(R.string.sub_unit_three);
                Picasso.get().load(R.drawable.ic_bg_unit3).into(imgBg);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_three);

                break;
            default:
                Picasso.get().load(R.drawable.ic_bg_unit1).into(imgBg);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_one);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_unit;
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is fetched again each time the
        // screen comes back.
        loadCategories();
    }

    @Override
    protected void initContent() {
        super.initContent();
        // Must run before applyLevelTheme, which switches on index.
        index = getIntExtraOrDefault("index", 1);
        applyLevelTheme();
    }

    /**
     * The level goes under the "index" key, the same key initContent reads back, with 1 used when
     * it is missing.
     */
    public static Intent createIntent(Context context, int level) {
        Intent intent = new Intent(context, UnitActivity.class);
        intent.putExtra("index", level);
        return intent;
    }

    /**
     * The first call wires the adapter with the level and session and attaches it with a vertical
     * LinearLayoutManager; later calls only swap in the new list. Setup is marked done immediately
     * after the voice dialog is shown, which keeps later loads from reopening it.
     */
    private void showCategories(List<Category> categories) {
        if (adapter == null) {
            adapter = new UnitAdapter(this);
            adapter.setListener(this);
            adapter.setCategories(categories);
            adapter.setLevel(index);
            adapter.setRepository(getSession());

            listCategories.setHasFixedSize(false);
            listCategories.setLayoutManager(new LinearLayoutManager(this));
            listCategories.setAdapter(adapter);

        } else {
            adapter.updateCategories(categories);
            adapter.notifyDataSetChanged();
        }

        if(!getSession().isSetupDone()) {
            SettingVoiceDialog dialog = new SettingVoiceDialog(this);
            dialog.setRepository(getSession());
            dialog.show();
            getSession().markSetupDone();
        }

    }

    @Override
    public void onCategoryMeaningMissing(Category category, int position) {
        // The category id as text serves as the translation key.
        String key = String.format("%s", category.getId());
        getSession().translateWithFallback(key, category.getWord(), position, new Callback<String>() {
            @Override
            public void onResult(String meaning) {

                // Results can arrive after the views were unbound, since the binding's unbind
                // nulls listCategories; the update is dropped then.
                if (listCategories == null || adapter == null) {
                    return;
                }

                // An empty translation leaves the row as it is. The notify is posted rather than
                // called directly because the request itself starts from onBindViewHolder, and
                // RecyclerView rejects change notifications while it is binding or laying out.
                if (!TextUtils.isEmpty(meaning)) {
                    // cập nhật lại model trong adapter
                    adapter.getCategories()
                            .get(position)
                            .setMean(meaning);

                    // update đúng item
                    listCategories.post(() ->
                            adapter.notifyItemChanged(position)
                    );
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onConversationMeaningMissing(Conversation conversation, int position) {

    }
}
