/*
 * Dialog that inflates the help layout, stretches its window to full width at the centre, and
 * closes from its close button.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.norrinia.conversationenglish.R;

/**
 * Explains the four steps of a lesson: listen, learn, quiz and practice.
 */
public class HelpDialog extends AppCompatDialog {

    public HelpDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        // getWindow can return null, so the layout changes are skipped rather than throwing.
        if (getWindow() != null) {
            WindowManager.LayoutParams window = getWindow().getAttributes();
            window.gravity = Gravity.CENTER;
            // MATCH_PARENT overrides the default wrap width, so the help text spans the screen.
            window.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The attributes must be set back for the gravity and width changes to take effect.
            getWindow().setAttributes(window);
        }
        // The close button must exist in dialog_help; if it is missing, findViewById returns null
        // and this line throws.
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }
}
