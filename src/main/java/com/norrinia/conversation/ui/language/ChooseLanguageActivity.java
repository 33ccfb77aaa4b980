/*
 * Shows a list of languages loaded through the session and preselects the one matching AdsHelper's
 * current language id. On confirmation it saves the chosen id to preferences and restarts at the
 * home screen. Views are bound in onCreate, and initContent starts the load. Results arrive in a
 * callback that either builds the list adapter or refreshes it. Choosing the other entry opens a
 * second screen with further languages instead.
 */
package com.norrinia.conversation.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;
import app.util.AdsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.adapter.LanguageAdapter;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class ChooseLanguageActivity extends BaseActivity implements LanguageAdapter.OnLanguageSelectedListener {
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;
    @BindView(R.id.top)
    RelativeLayout viewTop;
    LanguageAdapter languageAdapter;
    /**
     * Static, so a value found by one instance stays set for later instances in the same process.
     * Empty means no selection, and in that case the OK button does nothing.
     */
    private static String selectedLanguageId = "";
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;
    @BindView(R.id.txtTitleLanguage)
    TextView txtTitleLanguage;

    public ChooseLanguageActivity() {
    }

    @Override
    protected void initContent() {
        super.initContent();
        loadLanguages();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseLanguageActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Unbinder from ButterKnife is handed to the base class rather than kept here.
        this.bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    private void loadLanguages() {
        // The loading overlay is shown before the request and hidden in both callback paths.
        unitLoading.setVisibility(View.VISIBLE);
        getSession().loadLanguageList(new Callback<List<Language>>() {
            @Override
            public void onResult(List<Language> languages) {
                unitLoading.setVisibility(View.GONE);
                showLanguages(languages);
            }

            @Override
            public void onFinished() {
                // This path also hides the overlay, but it shows the error message instead of a
                // list.
                unitLoading.setVisibility(View.GONE);
                showToast(R.string.message_error);
            }
        });
    }

    @OnClick(R.id.btnOk)
    protected void onClickBtnOK() {
        if (!selectedLanguageId.isEmpty()) {
            onLanguageSelected(selectedLanguageId);
        }
    }

    private void showLanguages(List<Language> languages) {
        // Only the first result builds the adapter and runs the default selection. Later results
        // just replace the data and leave the earlier preselection in place.
        if (languageAdapter == null) {
            languageAdapter = new LanguageAdapter(this);
            languageAdapter.setLanguages(languages);
            // Registering this activity as listener routes adapter choices to onLanguageSelected
            // and onOtherSelected.
            languageAdapter.setListener(this);
            rvLanguage.setHasFixedSize(false);
            rvLanguage.setLayoutManager(new LinearLayoutManager(this));
            rvLanguage.setAdapter(languageAdapter);

            // Default selected language.
            if (languages != null && languages.size() > 0) {
                String currentLanguageId = AdsHelper.getLanguageId();
                for (Language language : languages) {
                    // The match ignores case. A current id of EN selects a list entry en, and
                    // selectedLanguageId takes the list's spelling, en. The loop stops at the
                    // first match, and with no match the title and top view are left as they were.
                    if (currentLanguageId.equalsIgnoreCase(language.getLanguageId())) {
                        selectedLanguageId = language.getLanguageId();
                        txtTitleLanguage.setText(language.getLanguageName());
                        viewTop.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

        } else {
            languageAdapter.updateLanguages(languages);
            languageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLanguageSelected(String languageId) {
        getSession().getPrefs().setLanguageId(languageId);
        Intent intent = HomeActivity.createIntent(this);
        // Together with finish, this removes the chooser, so back from home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onOtherSelected() {
        Intent intent = ChooseOtherLanguageActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
