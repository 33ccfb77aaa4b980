/*
 * Shows a full-width rating prompt at the bottom of the screen, in two steps. Picking fewer than 3
 * stars hides the first step and shows the feedback step. Picking 3 or more marks the app as
 * rated, opens this package's store listing and closes the dialog. In the feedback step, submit
 * marks the app rated and closes, while later and the keyboard send action only close. If the
 * repository is null, nothing is recorded.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.data.repo.LanguageRepository;

import com.norrinia.conversationenglish.R;

public class RatingDialog extends Dialog {
    private EditText feedbackEdit;
    private AppCompatRatingBar ratingBar;
    private View stepOneView;
    private View stepTwoView;
    private TextView laterButton;
    private TextView submitButton;
    private LanguageRepository repository;
    private Context context;

    public RatingDialog(Context context, LanguageRepository repository) {
        super(context);
        this.context = context;
        this.repository = repository;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        // getWindow can return null, and then the layout changes are skipped. The transparent
        // background removes the default dialog frame so only the layout draws.
        if (getWindow() != null) {
            WindowManager.LayoutParams window;
            window = getWindow().getAttributes();
            window.gravity = Gravity.BOTTOM;
            window.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(window);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        feedbackEdit = findViewById(R.id.edtFeedback);
        ratingBar = findViewById(R.id.rating);
        stepOneView = findViewById(R.id.step_one);
        stepTwoView = findViewById(R.id.step_two);
        laterButton = findViewById(R.id.btnLater);
        submitButton = findViewById(R.id.btnSubmit);

        // Later closes the dialog without touching the repository, so the app stays unrated.
        laterButton.setOnClickListener(v -> dismiss());

        submitButton.setOnClickListener(v -> {
            if (repository != null) {
                repository.setRated(true);
            }
            dismiss();
        });

        // The keyboard send action closes the dialog without marking the app rated, unlike the
        // submit button; the typed text is not read.
        feedbackEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                dismiss();
                return true;
            }
            return false;
        });

        // Low ratings switch to the feedback step, higher ones open the store page
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Example: 2.5 stars goes to the feedback step and 3.0 opens the store. fromUser is
            // not checked, so a rating set from code takes the same branches.
            if (rating < 3) {
                stepOneView.setVisibility(View.INVISIBLE);
                stepTwoView.setVisibility(View.VISIBLE);
            } else {
                if (repository != null) {
                    repository.setRated(true);
                }
                // The link is built from the running app's package name, so it follows the
                // installed application id.
                openMarket("market://details?id=" + context.getPackageName());
                dismiss();
            }
        });
    }

    /**
     * Any exception from startActivity, such as no app handling the link, is caught, so the caller
     * dismisses either way.
     */
    private void openMarket(String url) {
        Uri uri = Uri.parse(url);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // no app can open the link
        }
    }

    /**
     * Registering a listener also resets the repository's ad count, at the moment of registration
     * rather than when the dialog is dismissed.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (repository != null) {
            repository.resetAdCount();
        }
    }
}
