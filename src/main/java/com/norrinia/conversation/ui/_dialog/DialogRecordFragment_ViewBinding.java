/*
 * Connects DialogRecordFragment's image fields and click handlers to views inside the given
 * source, and undoes that on unbind. ButterKnife.bind(this) in the dialog's onCreate finds this
 * class by name and passes the dialog's window view as source. Each required lookup throws if the
 * id is missing or of the wrong type, naming the field or method in its message. Five views get
 * debouncing click listeners that call the matching dialog methods, and they are held here so
 * unbind can clear those listeners.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class DialogRecordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as already cleared.
     */
    private DialogRecordFragment target;

    /**
     * Each view given a click listener is held in one of these fields so unbind can remove it.
     */
    private View volumeRecordView;
    private View stopView;
    private View micro;
    private View volumeView;
    /**
     * btn_close is bound only for its click, so the dialog has no field for it and this is its
     * sole reference.
     */
    private View closeButton;

    public DialogRecordFragment_ViewBinding(DialogRecordFragment target, View source) {
        this.target = target;

        target.imgVolumeDisable = Utils.findRequiredViewAsType(source, R.id.img_volume_disable, "field 'imgVolumeDisable'", ImageView.class);

        View volumeRecordRaw = Utils.findRequiredView(source, R.id.img_volume_active, "field 'imgVolumeActive' and method 'onClickVolumeRecord'");
        target.imgVolumeActive = Utils.castView(volumeRecordRaw, R.id.img_volume_active, "field 'imgVolumeActive'", ImageView.class);
        volumeRecordView = volumeRecordRaw;

        // DebouncingOnClickListener ignores further taps until the re-enable it posts to the main
        // thread has run, so a quick double tap calls the handler once.
        volumeRecordRaw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVolumeRecord();
            }
        });

        View stopRaw = Utils.findRequiredView(source, R.id.img_micro_stop, "field 'imgStop' and method 'onClickMicroStop'");
        target.imgStop = Utils.castView(stopRaw, R.id.img_micro_stop, "field 'imgStop'", ImageView.class);
        stopView = stopRaw;
        stopRaw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMicroStop();
            }
        });

        View microRaw = Utils.findRequiredView(source, R.id.img_micro_active, "field 'imgActive' and method 'onClickMicro'");
        target.imgActive = Utils.castView(microRaw, R.id.img_micro_active, "field 'imgActive'", ImageView.class);
        micro = microRaw;
        microRaw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMicro();
            }
        });

        View volumeRaw = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickVolume'");
        target.imgVolume = Utils.castView(volumeRaw, R.id.img_volume, "field 'imgVolume'", ImageView.class);
        volumeView = volumeRaw;
        volumeRaw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVolume();
            }
        });

        // imgVolumeDisable and imgWave are only shown, hidden or changed by the dialog itself, so
        // they get no listener.
        target.imgWave = Utils.findRequiredViewAsType(source, R.id.img_wave, "field 'imgWave'", ImageView.class);
        closeButton = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");

        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        DialogRecordFragment mTarget = target;
        if (mTarget == null) {
            // A second unbind throws here instead of clearing everything again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // After this the dialog's image fields are null, and a later resetRecordingState call ends
        // in its catch.
        mTarget.imgVolumeDisable = null;
        mTarget.imgVolumeActive = null;
        mTarget.imgStop = null;
        mTarget.imgActive = null;
        mTarget.imgVolume = null;
        mTarget.imgWave = null;

        // Removing each listener stops these views from pointing back at the dialog through its
        // click handler.
        volumeRecordView.setOnClickListener(null);
        volumeRecordView = null;

        stopView.setOnClickListener(null);
        stopView = null;

        micro.setOnClickListener(null);
        micro = null;

        volumeView.setOnClickListener(null);
        volumeView = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
