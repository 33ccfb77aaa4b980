/*
 * Screen that shows the app's about content inside the shared BaseActivity frame. onCreate binds
 * views through bindViews, which runs the base init hooks. The initContent hook here builds and
 * shows the about view with AboutViewBuilder. The toolbar is hidden, and a separate back button
 * does the navigation.
 */
package com.norrinia.conversation.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.AboutViewBuilder;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationenglish.R;

public class AboutActivity extends BaseActivity {

    public static Intent createIntent(Context context){
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @OnClick(R.id.btnOnBack)
    protected void onNavBackPressed(){
        // Goes through BaseActivity.onBackPressed, so the slide animation and a possible
        // interstitial ad apply here too.
        onBackPressed();
    }

    @Override
    protected void initContent() {
        super.initContent();
        //Build about view
        AboutViewBuilder viewBuilder = AboutViewBuilder.create(this);
        // The theme is applied before show so the view appears already styled.
        viewBuilder.applyTheme();
        viewBuilder.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
