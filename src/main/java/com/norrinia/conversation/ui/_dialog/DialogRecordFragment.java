/*
 * Shows a full-screen dialog with a transparent background, where the user records their own voice
 * for one conversation. From it they can play back either the conversation audio or that
 * recording. ButterKnife.bind in onCreate wires the image views and taps to the click methods. The
 * views switch between an idle look with the record button showing and a recording look with the
 * stop button and a different wave image. Stopping, or the dialog leaving its window, returns to
 * idle and reveals the button that plays the recording.
 */
package com.norrinia.conversation.ui._dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.common.VoiceNote;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationenglish.R;

public class DialogRecordFragment extends androidx.appcompat.app.AppCompatDialog {

    private Context context;
    private Conversation conversation;
    private Category category;
    private String subtitle;
    /**
     * Always overwritten by the constructor. Values 1 to 3 pick a button image set in onCreate,
     * and any other value keeps the images the layout declares.
     */
    private int styleIndex = 1;
    private ConversationPlayer player;
    /**
     * Null until the first recording starts. Each start replaces it with a new VoiceNote, and the
     * play-recording button and resetRecordingState use whichever one is current.
     */
    private VoiceNote recorder;

    @BindView(R.id.img_volume_disable)
    ImageView imgVolumeDisable;
    @BindView(R.id.img_volume_active)
    ImageView imgVolumeActive;
    @BindView(R.id.img_micro_stop)
    ImageView imgStop;
    @BindView(R.id.img_micro_active)
    ImageView imgActive;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.img_wave)
    ImageView imgWave;

    public DialogRecordFragment(Context context, Conversation conversation, Category category, String subtitle, int styleIndex) {
        super(context);
        this.context = context;
        this.conversation = conversation;
        this.category = category;
        this.subtitle = subtitle;
        this.styleIndex = styleIndex;
    }

    /**
     * Stops any recording and sets the idle look, with the play-recording button shown in place of
     * its disabled copy. Any exception, from the recorder or a view, is printed and swallowed, so
     * stop and detach never throw from here.
     */
    private void resetRecordingState() {
        try {
            if (recorder != null) {
                recorder.stopRecording();
            }
            imgVolumeDisable.setVisibility(View.GONE);
            imgVolumeActive.setVisibility(View.VISIBLE);
            imgActive.setVisibility(View.VISIBLE);
            imgStop.setVisibility(View.GONE);
            imgWave.setImageResource(R.drawable.ic_wave_active);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DialogRecordFragment setPlayer(ConversationPlayer player) {
        this.player = player;
        return this;
    }

    @OnClick(R.id.img_micro_active)
    protected void onClickMicro() {
        // The conversation id, formatted as text, becomes the recording's name, so recording the
        // same conversation again passes the same name to VoiceNote.
        if (conversation != null) {
            startRecording(String.format("%s", conversation.getId()));
        }
    }

    @OnClick(R.id.img_micro_stop)
    protected void onClickMicroStop() {
        resetRecordingState();
    }

    @OnClick(R.id.img_volume)
    protected void onClickVolume() {
        // Needs both a player from setPlayer and a conversation; otherwise the tap does
        // nothing.
        if (player != null && conversation != null) {
            player.playConversationWithPrefix(conversation, category, subtitle);
        }
    }

    @OnClick(R.id.img_volume_active)
    protected void onClickVolumeRecord() {
        // Plays the latest recording; the value it returns is not used. This button stays hidden
        // until a recording has been stopped, so recorder is set whenever it can be tapped.
        if (recorder != null) {
            recorder.playAndGetDuration();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_recording);
        ButterKnife.bind(this);

        Window window = getWindow();
        // getWindow can return null, so size and background change only when window attributes are
        // available. MATCH_PARENT in both directions with a transparent background makes the
        // dialog cover the screen with only the layout's own drawing visible.
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;

        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        switch (styleIndex) {
            case 1:
                imgStop.setImageResource(R.drawable.selector_btn_stop_one);
                imgActive.setImageResource(R.drawable.selector_btn_record_one);
                imgVolumeActive.setImageResource(R.drawable.selector_btn_audio_one);
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                break;
            case 2:
                imgStop.setImageResource(R.drawable.selector_btn_stop_two);
                imgActive.setImageResource(R.drawable.selector_btn_record_two);
                imgVolumeActive.setImageResource(R.drawable.selector_btn_audio_two);
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                break;
            case 3:
                imgStop.setImageResource(R.drawable.selector_btn_stop_three);
                imgActive.setImageResource(R.drawable.selector_btn_record_three);
                imgVolumeActive.setImageResource(R.drawable.selector_btn_audio_three);
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                break;
        }

        // The disabled playback icon shows first because no recording exists yet.
        imgVolumeDisable.setVisibility(View.VISIBLE);
        imgVolumeActive.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any way of dismissing the dialog ends here, so a running recording is stopped with it.
        resetRecordingState();
    }

    @SuppressLint("CheckResult")
    private void startRecording(String fileName) {
        try {
            // Only reachable while idle, because imgActive is hidden during recording, so a second
            // start cannot be tapped before stop. If creating or starting the recorder throws, the
            // view changes below are skipped and the dialog keeps its idle look.
            recorder = new VoiceNote(context, fileName.trim());
            recorder.startRecording();
            imgVolumeDisable.setVisibility(View.VISIBLE);
            imgVolumeActive.setVisibility(View.GONE);
            imgActive.setVisibility(View.GONE);
            imgStop.setVisibility(View.VISIBLE);
            imgWave.setImageResource(R.drawable.ic_wave_none);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
