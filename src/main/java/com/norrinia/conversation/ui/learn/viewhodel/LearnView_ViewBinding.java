/*
 * Wires LearnView by finding two text views, three image buttons and the favorite checkbox through
 * required lookups. It attaches debounced click listeners that call the five handlers, where the
 * translate button gets a listener but no field. unbind clears every field and listener and throws
 * if called a second time.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class LearnView_ViewBinding implements Unbinder {
    private LearnView target;

    private View viewRecord;

    private View viewVolume;

    private View viewMic;

    private View viewLove;

    private View viewTranslate;

    public LearnView_ViewBinding(final LearnView target, View source) {
        this.target = target;

        View view;
        target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        // One lookup serves both the field and the click handler, and castView fails if the view
        // is not an ImageView.
        view = Utils.findRequiredView(source, R.id.img_micro_record, "field 'record' and method 'onClickRecord'");
        target.record = Utils.castView(view, R.id.img_micro_record, "field 'record'", ImageView.class);
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_volume, "field 'volume' and method 'onClickVolume'");
        target.volume = Utils.castView(view, R.id.img_volume, "field 'volume'", ImageView.class);
        viewVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVolume();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_micro_speak, "field 'mic' and method 'onClickSpeak'");
        target.mic = Utils.castView(view, R.id.img_micro_speak, "field 'mic'", ImageView.class);
        viewMic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSpeak();
            }
        });
        view = Utils.findRequiredView(source, R.id.cbLove, "field 'cbLove' and method 'onClickLove'");
        target.cbLove = Utils.castView(view, R.id.cbLove, "field 'cbLove'", AppCompatCheckBox.class);
        viewLove = view;
        // A checkbox toggles its own checked state before its click listener runs, so onClickLove
        // sees the new state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLove();
            }
        });
        // Kept only so its listener can be removed, because the translate button has no field on
        // the target.
        view = Utils.findRequiredView(source, R.id.btn_translate, "method 'onClickTranslate'");
        viewTranslate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTranslate();
            }
        });
    }

    @Override
    public void unbind() {
        LearnView target = this.target;
        // The check fails on a repeated call because target is cleared immediately afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMean = null;
        target.txtTitle = null;
        target.record = null;
        target.volume = null;
        target.mic = null;
        target.cbLove = null;

        // Clearing the listeners stops the views from holding the handlers, which reference
        // target.
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewVolume.setOnClickListener(null);
        viewVolume = null;
        viewMic.setOnClickListener(null);
        viewMic = null;
        viewLove.setOnClickListener(null);
        viewLove = null;
        viewTranslate.setOnClickListener(null);
        viewTranslate = null;
    }
}
