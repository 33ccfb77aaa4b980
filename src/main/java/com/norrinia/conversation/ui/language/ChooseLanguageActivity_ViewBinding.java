/*
 * Binds ChooseLanguageActivity's list, loading overlay, title, top view and OK button after the
 * base class binding, and routes OK taps to onClickBtnOK. In unbind it clears these fields and the
 * listener before the base class releases its own views.
 */
package com.norrinia.conversation.ui.language;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class ChooseLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChooseLanguageActivity target;

    /**
     * Kept so unbind can detach the OK listener.
     */
    private View viewBtnOk;

    public ChooseLanguageActivity_ViewBinding(final ChooseLanguageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'rvLanguage'", RecyclerView.class);
        target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
        target.txtTitleLanguage = Utils.findRequiredViewAsType(source, R.id.txtTitleLanguage, "field 'txtTitleLanguage'", TextView.class);
        // A single lookup serves both the btnOk field and the click handler. castView then
        // requires the view to be a TextView.
        View view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClickBtnOK'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickBtnOK is protected; this call can reach it because both classes share a
                // package.
                target.onClickBtnOK();
            }
        });
        // The layout must contain a RelativeLayout with the id top, or binding throws.
        target.viewTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'viewTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChooseLanguageActivity target = this.target;
        if (target == null) {
            // Thrown on a second unbind, which also skips the base unbind.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rvLanguage = null;
            target.unitLoading = null;
            target.txtTitleLanguage = null;
            target.btnOk = null;
            target.viewTop = null;

            this.viewBtnOk.setOnClickListener(null);
            this.viewBtnOk = null;
        }
        super.unbind();
    }
}
