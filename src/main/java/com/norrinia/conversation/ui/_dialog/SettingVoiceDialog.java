/*
 * Lets the user choose the speech voice in a full-width dialog at the bottom of the screen. Each
 * radio button plays a short sample clip and saves its voice code in the repository: AU, UK, or an
 * empty code for the default. onCreate binds the views, creates the player and checks the button
 * that matches the saved code. Call setRepository before show, or no button starts checked. The
 * player is released when the window detaches.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.data.repo.LanguageRepository;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversationenglish.R;

public class SettingVoiceDialog extends AppCompatDialog {

    private LanguageRepository repository;
    /**
     * Filled in by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.radio_au)
    AppCompatRadioButton radioAu;
    @BindView(R.id.radio_uk)
    AppCompatRadioButton radioUk;
    @BindView(R.id.radio_default)
    AppCompatRadioButton radioDef;

    private ConversationPlayer audioPlayer;

    private Context context;

    public SettingVoiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SettingVoiceDialog setRepository(LanguageRepository repository) {
        this.repository = repository;
        return this;
    }

    @OnClick(R.id.radio_au)
    protected void onClickVoiceAu() {
        // The sample plays even without a repository; only saving the choice is skipped.
        audioPlayer.playResource(R.raw.hello_au);
        if (repository != null) {
            repository.setVoice("AU");
        }
    }

    @OnClick(R.id.radio_uk)
    protected void onClickVoiceUk() {
        audioPlayer.playResource(R.raw.hello_gb);
        if (repository != null) {
            repository.setVoice("UK");
        }
    }

    @OnClick(R.id.radio_default)
    protected void onClickVoiceDefault() {
        audioPlayer.playResource(R.raw.hello_default);
        if (repository != null) {
            // An empty code means the default voice. On load, any code other than AU or UK also
            // checks this button.
            repository.setVoice("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_audio);
        // Binding has to come before the radio checks below, which use the bound fields.
        ButterKnife.bind(this);
        setCancelable(true);
        WindowManager.LayoutParams window = null;
        if (getWindow() != null) {
            window = getWindow().getAttributes();
        }
        if (window != null) {
            window.gravity = Gravity.BOTTOM;
            window.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(window);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The player uses the constructor's context, and it exists before any click can arrive,
        // since every click plays a sample through it.
        audioPlayer = new ConversationPlayer(context);

        // Restores the radio selection from the stored code, ignoring case. Without a repository no
        // button starts checked.
        if (repository != null) {
            String voice = repository.getVoice();
            if (voice.equalsIgnoreCase("AU")) {
                radioAu.setChecked(true);
            }else if (voice.equalsIgnoreCase("UK")){
                radioUk.setChecked(true);
            } else {
                radioDef.setChecked(true);
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player created in onCreate once the dialog's window detaches.
        audioPlayer.release();
    }
}
