/*
 * Loads a further set of languages through the session and lists them. On a tap it saves the
 * chosen id to preferences, restarts at the home screen and finishes itself. Unlike the first
 * language screen, it shows no loading overlay and makes no default selection.
 */
package com.norrinia.conversation.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.adapter.LanguageAdapter;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class ChooseOtherLanguageActivity extends BaseActivity implements LanguageAdapter.OnLanguageSelectedListener {

    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;
    LanguageAdapter languageAdapter;

    public ChooseOtherLanguageActivity() {
    }

    @Override
    protected void initContent() {
        super.initContent();
        loadLanguages();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseOtherLanguageActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_other_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Unbinder is passed to the base class.
        this.bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    private void loadLanguages() {
        getSession().loadOtherLanguageList(new Callback<List<Language>>() {
            @Override
            public void onResult(List<Language> languages) {
                showLanguages(languages);
            }

            @Override
            public void onFinished() {
                // onFinished only shows the error toast and leaves the list untouched.
                showToast(R.string.message_error);
            }
        });
    }

    private void showLanguages(List<Language> languages) {
        // The first result creates and attaches the adapter. Any later result replaces its data
        // and redraws all rows.
        if (languageAdapter == null) {
            languageAdapter = new LanguageAdapter(this);
            languageAdapter.setLanguages(languages);
            languageAdapter.setListener(this);
            rvLanguage.setHasFixedSize(false);
            rvLanguage.setLayoutManager(new LinearLayoutManager(this));
            rvLanguage.setAdapter(languageAdapter);
        } else {
            languageAdapter.updateLanguages(languages);
            languageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLanguageSelected(String languageId) {
        getSession().getPrefs().setLanguageId(languageId);
        Intent intent = HomeActivity.createIntent(this);
        // Uses the same flags and finish as ChooseLanguageActivity, so back from home does not
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Has no action on this screen, so a choice of the other entry is ignored.
     */
    @Override
    public void onOtherSelected() {

    }
}
