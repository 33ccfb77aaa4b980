/*
 * Shows a full-width dialog centered on the screen with three actions: share the app's store link
 * as plain text through a chooser, open the app's store listing to rate it, or close. ButterKnife
 * binds the click methods in onCreate. The rate and share actions always dismiss the dialog, and
 * close dismisses it only while it is showing.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversationenglish.R;

public class ShareAppFragment extends AppCompatDialog {
    private Activity activity;

    public ShareAppFragment(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @OnClick(R.id.view_bottom)
    protected void onClickRate() {
        // Built from the package name at runtime, unlike the fixed link that the share action
        // sends.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dismiss();
        } catch (Exception e) {
            // If no app can open the link, the exception is caught and the dialog still closes.
            dismiss();
        }

    }

    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        // The isShowing check makes a click on an already closed dialog do nothing.
        if (isShowing())
            dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_share_app);
        // Binding must happen after setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        WindowManager.LayoutParams window = null;
        if (getWindow() != null) {
            window = getWindow().getAttributes();
        }

        if (window != null) {
            window.gravity = Gravity.CENTER;
            window.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(window);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @OnClick(R.id.btn_share)
    protected void shareClick() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.norrinia.conversationenglish");
        // The chooser lists every app that accepts plain text. The subject is the app name and the
        // chooser title is a localized string.
        getContext().startActivity(Intent.createChooser(sendIntent, getContext().getResources().getString(R.string.share_via_social)));
        dismiss();
    }
}
