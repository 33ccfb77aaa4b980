/*
 * One lesson page that shows a conversation's word and meaning, with controls to play audio, open
 * the record or speak dialog, request a translation and toggle the favorite. The style index picks
 * the icon drawables, and the listener both decides whether the dialogs may open and receives
 * favorite, translate and unavailable reports. While attached to a window the view subscribes to
 * EventBus SubtitleEvents. These either replace the meaning text on the page whose position
 * matches or show and hide the meaning on every attached page. The constructor binds views at
 * once, and setPosition must then give the pager index so events reach the right page.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.data.repo.TranslationApi;
import app.core.common.event.SubtitleEvent;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui._dialog.DialogSpeakFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationenglish.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnView extends FrameLayout {

    public interface LearnListener {

        void onUnavailable();

        void onFavorite(Conversation conversation);

        void onTranslate(Conversation conversation);

        boolean canProceed();
    }

    // Accepted for call chaining; this view does not keep it
    public LearnView setTranslationApi(TranslationApi translationApi) {
        return this;
    }

    // Accepted for call chaining; this view does not keep it
    public LearnView setLifecycleProvider(com.trello.rxlifecycle3.components.support.RxAppCompatActivity lifecycleProvider) {
        return this;
    }

    @BindView(R.id.txtMean)
    TextView txtMean;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.img_micro_record)
    ImageView record;
    @BindView(R.id.img_volume)
    ImageView volume;
    @BindView(R.id.img_micro_speak)
    ImageView mic;
    @BindView(R.id.cbLove)
    AppCompatCheckBox cbLove;

    private Conversation conversation;
    private Context context;
    private Animation animation;
    /**
     * Passed to the player and to the record dialog together with the category.
     */
    private String voiceFolder;
    private ConversationPlayer audioPlayer;
    private LearnListener listener;
    /**
     * Stays 0 unless setPosition is called, and it is compared against each SubtitleEvent's
     * position.
     */
    private int position;
    private Category category;
    private int styleIndex = 1;

    public LearnView(BaseActivity activity,
                     Conversation conversation,
                     ConversationPlayer audioPlayer,
                     Category category,
                     String voiceFolder,
                     int styleIndex) {

        super(activity);
        this.conversation = conversation;
        this.context = activity;
        this.audioPlayer = audioPlayer;
        this.category = category;
        this.voiceFolder = voiceFolder;
        this.styleIndex = styleIndex;
        // setupViews reads conversation, context and styleIndex, so it must run after they are
        // assigned.
        setupViews();
    }

    public LearnView setLearnListener(LearnListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and pairs with the unregister on detach, so pages
        // the pager removes stop receiving events.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.cbLove)
    protected void onClickLove() {
        // Without a listener the checkbox still flips, but no model change or report happens.
        if (listener != null) {
            listener.onFavorite(conversation);
        }
    }

    @OnClick(R.id.img_micro_record)
    protected void onClickRecord() {
        // The network check runs first: offline, a toast is shown and the listener is never
        // consulted.
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        if (context instanceof BaseActivity) {
            if (listener != null) {
                // When canProceed is false no dialog opens and onUnavailable is reported instead.
                // Any exception while building or showing the dialog is printed and swallowed,
                // leaving the page unchanged.
                if (listener.canProceed()) {
                    try {
                        DialogRecordFragment dialog = new DialogRecordFragment(context, conversation, category, voiceFolder, styleIndex);
                        // The record dialog gets the shared player, while the speak dialog below
                        // gets only the conversation and style.
                        dialog.setPlayer(audioPlayer);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onUnavailable();
                }
            }
        }
    }

    @OnClick(R.id.img_micro_speak)
    protected void onClickSpeak() {
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        if (context instanceof BaseActivity) {
            if (listener != null) {
                if (listener.canProceed()) {
                    try {
                        // Built from the conversation and style index alone, so the category,
                        // voice folder and player are not passed.
                        DialogSpeakFragment dialog = new DialogSpeakFragment(context, conversation, styleIndex);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (listener != null) {
                    listener.onUnavailable();
                }
            }
        }
    }

    @OnClick(R.id.btn_translate)
    protected void onClickTranslate() {
        if (listener != null) {
            listener.onTranslate(conversation);
        }
    }

    @OnClick(R.id.img_volume)
    protected void onClickVolume() {
        // Nothing plays unless both the player and the conversation are present.
        if (audioPlayer != null && conversation != null)
            audioPlayer.playConversationWithPrefix(conversation, category, voiceFolder);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Any failure while unregistering is printed and ignored so that detaching always
            // completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateView(SubtitleEvent event) {
        try {
            if (event.isMeanUpdate()) {
                if (event.getPosition() == position) {
                    txtMean.setText(event.getMean());
                }
                return;
            }
            // Reached only when isMeanUpdate is false: the hide-transcription switch.
            txtMean.setVisibility(event.isHide() ? GONE : VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Must match the pager index, or meaning updates meant for this page are ignored.
     */
    public LearnView setPosition(int position) {
        this.position = position;
        return this;
    }

    private void setupViews() {
        // attachToRoot true puts the layout under this view, and the bind fills the fields used
        // below, which are null before it.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.item_view_learn, this, true));

        // Style 1, 2 or 3 picks matching audio, voice and record icons, and any other value keeps
        // the layout's drawables.
        switch (styleIndex) {
            case 1:
                volume.setImageResource(R.drawable.selector_btn_audio_one);
                mic.setImageResource(R.drawable.selector_btn_voice_one);
                record.setImageResource(R.drawable.selector_btn_record_one);
                break;
            case 2:
                volume.setImageResource(R.drawable.selector_btn_audio_two);
                mic.setImageResource(R.drawable.selector_btn_voice_two);
                record.setImageResource(R.drawable.selector_btn_record_two);
                break;
            case 3:
                volume.setImageResource(R.drawable.selector_btn_audio_three);
                mic.setImageResource(R.drawable.selector_btn_voice_three);
                record.setImageResource(R.drawable.selector_btn_record_three);
                break;
            default:
                break;
        }

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha_scale_animation);
        }

        // With a null conversation the texts and checkbox keep their layout defaults.
        if (conversation != null) {
            txtMean.setText(conversation.getContentMean());
            txtTitle.setText(conversation.getContentWord());
            cbLove.setChecked(conversation.isFavorite());
        }
        // This sets only the starting visibility from the saved preference, and later hide events
        // change it.
        txtMean.setVisibility(PreferenceHelper.isHideTranscription(context) ? GONE : VISIBLE);
    }
}
