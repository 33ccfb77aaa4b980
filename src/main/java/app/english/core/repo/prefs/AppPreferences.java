/*
 * Typed getters and setters over one private SharedPreferences file. Every instance opens the same
 * file by name, so a value written through one instance is read by the others. Each setter commits
 * with apply, which updates memory at once and writes to disk in the background. The ad counter
 * and the rated flag together gate the rating dialog.
 */
package app.english.core.repo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. The learner's language (setLanguageId /
 * getLanguage) and the voice folder (setVoice / getVoice) are two separate values.
 */
public class AppPreferences {

    private static final String FILE = "conversation_prefs";
    /** Code of the learner's language ("vi", "fr", ...); absent until one is chosen. */
    private static final String KEY_LANGUAGE = "language";
    /** Voice folder of the audio: "AU", "UK" or "" (the default voice). */
    private static final String KEY_VOICE = "voice";
    /** True once the voice dialog has been shown. */
    private static final String KEY_SETUP_DONE = "setup_done";
    /** True once the user has rated the app. */
    private static final String KEY_RATED = "rated";
    /** Number of interstitial ads shown since the rating dialog was last set up. */
    private static final String KEY_AD_COUNT = "ad_count";
    /** Number of starts counted towards the remove-ads dialog. */
    private static final String KEY_OPEN_COUNT = "open_count";
    /** True until a video list has been saved. */
    private static final String KEY_VIDEOS_PENDING = "videos_pending";

    /** The rating dialog may show after this many ads. */
    private static final int ADS_BEFORE_RATING = 3;

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Building several instances is
        // harmless, since they all open the same named file.
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        // The null default is what hasSavedLanguage tests, so storing null here would read back as
        // "no language chosen".
        return preferences.getString(KEY_LANGUAGE, null);
    }

    public void setLanguageId(String languageId) {
        // apply returns before the disk write, but a getLanguage straight after already sees the
        // new value.
        preferences.edit().putString(KEY_LANGUAGE, languageId).apply();
    }

    public boolean hasSavedLanguage() {
        return getLanguage() != null;
    }

    public boolean isLanguageReady() {
        // This currently gives exactly the same answer as hasSavedLanguage.
        return hasSavedLanguage();
    }

    public void setVoice(String voice) {
        preferences.edit().putString(KEY_VOICE, voice).apply();
    }

    public String getVoice() {
        // The empty-string default means a user who never picked a voice gets the default voice
        // folder.
        return preferences.getString(KEY_VOICE, "");
    }

    public boolean isSetupDone() {
        return preferences.getBoolean(KEY_SETUP_DONE, false);
    }

    public void setSetupDone(boolean done) {
        // Defaults to false, so on a fresh install the voice dialog counts as not yet shown.
        preferences.edit().putBoolean(KEY_SETUP_DONE, done).apply();
    }

    public void setRated(boolean rated) {
        preferences.edit().putBoolean(KEY_RATED, rated).apply();
    }

    public boolean canShowRating() {
        // Worked case: rated false with ad count 3 gives true, while ad count 2 gives false. While
        // rated is true, the result is always false, whatever the count.
        return !preferences.getBoolean(KEY_RATED, false) && getAdCount() >= ADS_BEFORE_RATING;
    }

    /**
     * Restarts the count of ads before the rating dialog shows again.
     */
    public void resetAdCount() {
        setAdCount(0);
    }

    public int getAdCount() {
        return preferences.getInt(KEY_AD_COUNT, 0);
    }

    public void setAdCount(int count) {
        // There is no increment method, so the count only rises when a caller reads getAdCount and
        // writes back a larger value.
        preferences.edit().putInt(KEY_AD_COUNT, count).apply();
    }

    public int getOpenCount() {
        return preferences.getInt(KEY_OPEN_COUNT, 0);
    }

    public void setOpenCount(int count) {
        // Like the ad count, this counter changes only through explicit set calls; nothing here
        // bounds or resets it.
        preferences.edit().putInt(KEY_OPEN_COUNT, count).apply();
    }

    /**
     * Clears the mark that no video list has been saved yet.
     */
    public void markVideosDownloaded() {
        // Stores false under the pending key; the key's absence means pending, hence the inverted
        // default in hasDownloadedVideos.
        preferences.edit().putBoolean(KEY_VIDEOS_PENDING, false).apply();
    }

    public boolean hasDownloadedVideos() {
        // The default true for pending makes a fresh install report false until
        // markVideosDownloaded runs once.
        return !preferences.getBoolean(KEY_VIDEOS_PENDING, true);
    }
}
