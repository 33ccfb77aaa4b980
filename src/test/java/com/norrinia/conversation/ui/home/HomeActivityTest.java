/*
 * Checks HomeActivity's controls and dialogs under Robolectric and supplies helpers other screen
 * tests share. The tests cover where each button leads, the video download dialog on an empty
 * list, the remove-ads dialog on the fifth start, and that the voice choice and a rating are kept.
 * serve() points Nav's static root at a local HttpServer that returns fixed bytes until closed,
 * and halfOf() cuts an answer of StandInServer in half. idle() is the common wait: it advances the
 * main looper and sleeps so background loads can finish.
 */
package com.norrinia.conversation.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui._dialog.DownloadVideoDialog;
import com.norrinia.conversation.ui._dialog.RatingDialog;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.SettingVoiceDialog;
import com.norrinia.conversation.ui._dialog.ShareAppFragment;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.phrasebook.PhraseCategoryActivity;
import com.norrinia.conversation.ui.search.SearchActivity;
import com.norrinia.conversation.ui.unit.UnitActivity;
import com.norrinia.conversation.ui.video.FavoriteVideoActivity;
import com.norrinia.conversation.ui.video.VideoActivity;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachControlOpensItsScreenOrDialog() {
        StandInServer.start();
        HomeActivity home = start();
        // Each row is a view id, the screen or dialog class it must open, and for units the
        // expected "index" extra.
        Object[][] routes = {
                {R.id.unitOne, UnitActivity.class, 1}, {R.id.unitTwo, UnitActivity.class, 2},
                {R.id.unitThree, UnitActivity.class, 3}, {R.id.menu_language, ChooseLanguageActivity.class},
                {R.id.menu_about, AboutActivity.class}, {R.id.menu_favorite, FavoriteActivity.class},
                {R.id.view_search_phrasebook, SearchActivity.class},
                {R.id.view_all_phrasebook, PhraseCategoryActivity.class},
                {R.id.favoriteVideo, FavoriteVideoActivity.class}, {R.id.btnRight, SettingVoiceDialog.class},
                {R.id.menu_remove_ads, RemoveAdsDialog.class}, {R.id.menu_share_this_app, ShareAppFragment.class},
                // No videos stored yet: the download dialog fetches them, then the video screen opens.
                {R.id.playVideo, DownloadVideoDialog.class}, {0, VideoActivity.class}};
        for (Object[] route : routes) {
            // An id of 0 clicks nothing and only checks what the step before led to; the video
            // screen opens after the download dialog finishes.
            if ((int) route[0] != 0) home.findViewById((int) route[0]).performClick();
            idle();
            // Dialogs are matched by class against the latest shown dialog; everything else must
            // be the next started activity.
            if (Dialog.class.isAssignableFrom((Class<?>) route[1])) {
                assertTrue(route[1] + "", ((Class<?>) route[1]).isInstance(ShadowDialog.getLatestDialog()));
                continue;
            }
            Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            // getIntExtra falls back to 0, so a missing index fails against 1, 2 or 3.
            if (route.length > 2) assertEquals(route[2], opened.getIntExtra("index", 0));
        }
    }

    @Test
    public void anEmptyVideoListClosesTheDownloadDialog() throws Exception {
        HomeActivity home = start();
        // "[]" is an empty JSON list, sent for every request while the block runs.
        try (Closeable empty = serve("[]".getBytes())) {
            home.findViewById(R.id.playVideo).performClick();
            idle();
        }
        // The download dialog was shown but has closed itself again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadVideoDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRemoveAdsDialogComesOnTheFifthStart() {
        // getShownDialogs counts over the whole test, so the remove-ads total must stay 0 for
        // starts one to four and become 1 on the fifth.
        for (int start = 1; start <= 5; start++) {
            start();
            long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RemoveAdsDialog).count();
            assertEquals(start == 5 ? 1 : 0, shown);
        }
    }

    @Test
    public void voiceChoiceAndRatingAreKept() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // With the ad count preset to 3, the latest dialog after the first start is the rating
        // dialog whose bar is set here.
        prefs.setAdCount(3);
        HomeActivity home = start();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating)).setRating(5);
        home.findViewById(R.id.btnRight).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_uk).performClick();
        assertEquals("UK", prefs.getVoice());
        assertEquals("vi", prefs.getLanguage());

        // A fresh HomeActivity must read the stored voice back and check the UK radio button.
        start().findViewById(R.id.btnRight).performClick();
        idle();
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_uk)).isChecked());
        // Rated once: the rating dialog does not come again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RatingDialog).count());
    }

    private static HomeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric installs no manifest providers: this one hands Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A stored language id lets home load its content; the tests here all use "vi".
        new AppPreferences(app).setLanguageId("vi");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup().get();
        idle();
        return home;
    }

    /** Points the app at a server that gives every request this answer, until closed. */
    public static Closeable serve(byte[] answer) throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path, so each request gets the same 200 answer with
        // exactly answer.length bytes.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        Field root = Nav.class.getDeclaredField("root");
        root.setAccessible(true);
        // Nav's static root now leads to this server; the closer stops it at once and sets root
        // back to null.
        root.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return () -> {
            server.stop(0);
            try {
                root.set(null, null);
            } catch (IllegalAccessException e) {
                // Closeable.close may only throw IOException, so the reflection error is wrapped.
                throw new IOException(e);
            }
        };
    }

    /** The first half of what the server stand-in answers at this path. */
    public static byte[] halfOf(String path) throws IOException {
        // StandInServer.start() gives the base address the path is appended to.
        try (InputStream in = new URL(StandInServer.start() + path).openStream()) {
            byte[] whole = in.readAllBytes();
            // Integer division drops an odd last byte: 1001 bytes give the first 500.
            return Arrays.copyOf(whole, whole.length / 2);
        }
    }

    /** Lets the main looper and the background loads run for half a second. */
    public static void idle() {
        // Ten rounds move the looper clock 500 ms and give background threads about 200 ms of real
        // time; an interrupt is ignored and the loop keeps going.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
