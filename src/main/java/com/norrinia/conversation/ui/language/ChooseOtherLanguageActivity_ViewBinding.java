/*
 * Binds only the language list of ChooseOtherLanguageActivity on top of the base binding and
 * clears it in unbind. With no click handlers, there is no listener to detach.
 */
package com.norrinia.conversation.ui.language;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class ChooseOtherLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChooseOtherLanguageActivity target;

    public ChooseOtherLanguageActivity_ViewBinding(ChooseOtherLanguageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'rvLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseOtherLanguageActivity target = this.target;
        // A second unbind throws here and skips the base class cleanup.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rvLanguage = null;
        }
        super.unbind();
    }
}
