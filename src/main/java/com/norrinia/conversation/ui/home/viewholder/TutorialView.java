/*
 * A frame layout that inflates the tutorial item layout into itself and shows one image resource
 * in it through Picasso.
 */
package com.norrinia.conversation.ui.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversationenglish.R;
import com.squareup.picasso.Picasso;

public class TutorialView extends FrameLayout {
    @BindView(R.id.img_tutorial)
    ImageView imageView;

    Integer imageResId;

    public TutorialView(Context context, int imageResId) {
        super(context);
        this.imageResId = imageResId;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tutorial, this, true);
        // Binding must come before the load below, since imageView stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        Picasso.get().load(imageResId).into(imageView);
    }
}
