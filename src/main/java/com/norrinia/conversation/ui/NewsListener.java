/*
 * Handles the news reply that SplashActivity requests once the phrasebook is on disk. A non-empty
 * list is saved to the session and the video step follows, while a failed request goes straight to
 * the next screen.
 */
package com.norrinia.conversation.ui;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.norrinia.conversation.data.model.News;

import java.util.List;

class NewsListener implements ParsedRequestListener<List<News>> {

    final SplashActivity activity;

    NewsListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onResponse(List<News> news) {
        // isFinishing turns true once the splash has been finished, so a late reply neither saves
        // news nor continues the chain.
        if (!activity.isFinishing()) {
            if (news != null && !news.isEmpty()) {
                activity.getSession().saveNews(news);
            }

            activity.loadVideos();
        }
    }

    @Override
    public void onError(ANError anError) {
        anError.printStackTrace();
        if (!activity.isFinishing()) {
            activity.navigateNext();
        }
    }
}
