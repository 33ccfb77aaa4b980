/*
 * Shows a remove-ads dialog. Its buy button asks a HomeActivity host to start its purchase, and
 * its close button dismisses. onCreate sizes the window to full width and content height over a
 * transparent background.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationenglish.R;

public class RemoveAdsDialog extends androidx.appcompat.app.AppCompatDialog {
    private Activity activity;

    public RemoveAdsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @OnClick(R.id.btn_down)
    protected void onClickBuy() {
        // The purchase starts only when the dialog was built with a HomeActivity. With any other
        // activity the tap does nothing and the dialog stays open.
        if (activity instanceof HomeActivity) {
            HomeActivity app = (HomeActivity) activity;
            app.purchaseProduct();
            // Dismissal happens after purchaseProduct returns, and only in the HomeActivity case.
            if (isShowing()) dismiss();

        }
    }


    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        if (isShowing()) dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_remove_ads);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null)
            params = window.getAttributes();
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // WRAP_CONTENT lets the dialog take only the height its layout needs.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

}
