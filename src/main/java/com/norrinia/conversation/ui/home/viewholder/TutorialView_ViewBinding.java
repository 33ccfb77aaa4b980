/*
 * Fills and clears TutorialView's single image field. Unlike the activity bindings, it has no base
 * class to defer to.
 */
package com.norrinia.conversation.ui.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class TutorialView_ViewBinding implements Unbinder {
    private TutorialView target;

    public TutorialView_ViewBinding(TutorialView target, View source) {
        this.target = target;
        // Throws if img_tutorial is missing or is not an ImageView.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        TutorialView target = this.target;
        // Unbinding twice throws, because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imageView = null;
        }
    }
}
