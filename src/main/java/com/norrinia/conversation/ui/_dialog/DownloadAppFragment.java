/*
 * Shows a dialog offering a store link. Either download button opens AdsHelper.storeUrl through
 * AdsHelper.openStore and then dismisses, and the close button only dismisses. onCreate widens the
 * window to full width over a transparent background and picks the button border from the level
 * passed to the constructor.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AdsHelper;
import com.norrinia.conversationenglish.R;

public class DownloadAppFragment extends androidx.appcompat.app.AppCompatDialog {
    private Activity activity;
    private int level = 1;

    @BindView(R.id.layout_down)
    FrameLayout layout_down;

    public DownloadAppFragment(Activity activity, int level) {
        super(activity);
        this.activity = activity;
        this.level = level;
    }

    @OnClick({R.id.btn_down_bg, R.id.btn_down})
    protected void onClickDownload() {
        // The store is opened before dismissing, using the activity kept from the constructor.
        AdsHelper.openStore(activity, AdsHelper.storeUrl);
        if (isShowing()) dismiss();
    }


    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        if (isShowing()) dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_down_app_translator);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null)
            params = window.getAttributes();
        // Only the width is set, so the height keeps the window's existing value. With no window
        // the sizing is skipped.
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Levels other than 1, 2 or 3 leave layout_down with whatever background the layout gives
        // it.
        switch (level) {
            case 1:
                layout_down.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_down.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_down.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
    }
}
