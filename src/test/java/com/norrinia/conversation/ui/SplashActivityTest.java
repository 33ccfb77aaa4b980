/*
 * Drives SplashActivity end to end under Robolectric against StandInServer and checks where each
 * start leads: the language chooser on a first start, home once a language is stored, an update
 * dialog, or a storage-permission dialog. setUp starts the server and grants storage access. Each
 * test then calls start(), which pumps the main looper until the screen leaves, shows a dialog or
 * requests a permission. Some tests change the network first: a truncated archive served through
 * HomeActivityTest.serve, no active network, or a server root on a port nothing answers.
 */
package com.norrinia.conversation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;
import app.shared.core.util.StorageUtils;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.home.HomeActivityTest;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversationenglish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One Robolectric application backs the preferences, storage paths and permission shadows for
     * every step of a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        // Granted up front so start() does not stop at a permission request; the refusal test
        // revokes it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher and lets it run until it leaves, shows a dialog or asks a permission. */
    private SplashActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // At most 300 rounds of 20 ms sleep, so six seconds or more. The loop returns without
        // failing when none of the three exits happens, and the caller's assertion then fails.
        for (int i = 0; i < 300 && !splash.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null
                && shadowOf(splash).getLastRequestedPermission() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return splash;
    }

    private String next(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start;
        // with no start at all this throws.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartEndsOnLanguageChoiceThenHome() throws Exception {
        assertEquals(ChooseLanguageActivity.class.getName(), next(start()));
        assertTrue(new File(StorageUtils.getStoragePath(app) + "phrasebook.db").exists());
        LanguageRepository session = new LanguageRepository(app);
        assertTrue(session.hasDownloadedVideos());
        // A one-element array lets the anonymous callback hand its result out; the assertion below
        // expects onResult to have run before loadAllNews returns.
        List<?>[] news = new List<?>[1];
        session.loadAllNews(new Callback<List<News>>() {
            public void onResult(List<News> result) { news[0] = result; }
            public void onFinished() { }
        });
        assertFalse(news[0].isEmpty());

        // With a language id stored, a second start skips the chooser and goes to home.
        session.getPrefs().setLanguageId("vi");
        assertEquals(HomeActivity.class.getName(), next(start()));
    }

    @Test
    public void aCutPhrasebookArchiveLeavesNoPhrasebookBehind() throws Exception {
        // Only half the archive is served, and only inside this block; the splash must still reach
        // the chooser.
        try (Closeable cut = HomeActivityTest.serve(HomeActivityTest.halfOf("phrase/phrasebook.zip"))) {
            assertEquals(ChooseLanguageActivity.class.getName(), next(start()));
        }
        assertFalse(new File(StorageUtils.getStoragePath(app) + "phrasebook.db").exists());
    }

    @Test
    public void offlineStartStillMovesOn() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ChooseLanguageActivity.class.getName(), next(start()));
    }

    @Test
    public void stoppedServerStartStillMovesOn() throws Exception {
        // The test saves Nav's static root and points conversation.server at loopback port 1,
        // where the connection should fail. It then clears root. In finally it restores the saved
        // value and starts the server again so later tests get the usual root.
        Field root = Nav.class.getDeclaredField("root");
        root.setAccessible(true);
        Object cached = root.get(null);
        System.setProperty("conversation.server", "http://127.0.0.1:1/");
        root.set(null, null);
        try {
            assertEquals(ChooseLanguageActivity.class.getName(), next(start()));
        } finally {
            root.set(null, cached);
            StandInServer.start();
        }
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        // Cleared in finally so later tests see the default version again.
        System.setProperty("standin.versionCode", "2");
        try {
            SplashActivity splash = start();
            // The splash stays open behind the update dialog instead of moving on.
            assertFalse(splash.isFinishing());
            assertEquals(app.getString(R.string.message_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            System.clearProperty("standin.versionCode");
        }
    }

    @Test
    public void refusedPermissionShowsItsDialog() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Hands the refusal back with request code 1; start() stopped at the request, so nothing
        // has answered it yet.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_storage_permission), shadowOf(dialog).getTitle());
    }
}
