/*
 * Stores app settings in the default SharedPreferences through static helpers. Each named setter
 * or getter maps to one private key and goes through putInt, getInt, putBoolean or getBoolean.
 * Getters fall back to false or 0 for keys that were never written. Writes use commit, which
 * stores the value before returning and reports whether it succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    /**
     * These strings are the keys persisted on the device. Renaming one leaves earlier values under
     * the old name, and the matching getter then returns its default.
     */
    private static final String KEY_IS_SHOW_TUTORIAL = "key_is_show_tutorial";
    private static final String KEY_IS_SHOW_TUTORIAL_FAV = "key_is_show_tutorial_fav";
    private static final String KEY_NUMBER_OTHER_APP = "key_number_other_app";
    private static final String KEY_IS_SHOW_TUTORIAL_LEARN = "key_is_show_tutorial_learn";
    private static final String KEY_RATING_APP = "key_rating_app";
    private static final String KEY_AUTO_PLAY_AUDIO = "key_auto_play_audio";
    private static final String KEY_HIDE_TRANSCRIPTION = "key_hide_transcription";



    /**
     * Overwrites the stored count with value; nothing is incremented here, so a caller that counts
     * must read, change and write back.
     */
    public static void setOtherAppCount(Context context, int value) {
        putInt(context, KEY_NUMBER_OTHER_APP, value);
    }

    public static void setHideTranscription(Context context, boolean autoHide) {
        PreferenceHelper.putBoolean(context, KEY_HIDE_TRANSCRIPTION, autoHide);
    }

    public static void setShowTutorial(Context context, boolean isShowTutorial) {
        PreferenceHelper.putBoolean(context, KEY_IS_SHOW_TUTORIAL, isShowTutorial);
    }

    /**
     * Reads 0 until setOtherAppCount has stored a value.
     */
    public static int getOtherAppCount(Context context) {
        return PreferenceHelper.getInt(context, KEY_NUMBER_OTHER_APP, 0);
    }

    public static boolean isAutoPlayAudio(Context context) {
        return getBoolean(context, KEY_AUTO_PLAY_AUDIO, false);
    }

    public static void setRatingApp(Context context, boolean isRatingApp) {
        PreferenceHelper.putBoolean(context, KEY_RATING_APP, isRatingApp);
    }

    public static void setAutoPlayAudio(Context context, boolean autoPlayAudio) {
        PreferenceHelper.putBoolean(context, KEY_AUTO_PLAY_AUDIO, autoPlayAudio);
    }

    public static boolean isShowTutorialFav(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_IS_SHOW_TUTORIAL_FAV, false);
    }

    public static boolean isShowTutorialLearn(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_IS_SHOW_TUTORIAL_LEARN, false);
    }

    public static void setShowTutorialFav(Context context, boolean isShowTutorialFav) {
        PreferenceHelper.putBoolean(context, KEY_IS_SHOW_TUTORIAL_FAV, isShowTutorialFav);
    }

    public static void setShowTutorialLearn(Context context, boolean isShowTutorialLearn) {
        PreferenceHelper.putBoolean(context, KEY_IS_SHOW_TUTORIAL_LEARN, isShowTutorialLearn);
    }

    public static boolean isHideTranscription(Context context){
        return PreferenceHelper.getBoolean(context, KEY_HIDE_TRANSCRIPTION, false);
    }

    public static boolean isShowTutorial(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_IS_SHOW_TUTORIAL, false);
    }

    /**
     * Returns commit's result: true once the value is written, false if the write fails or no
     * preferences object is available. commit blocks the calling thread until the write ends.
     */
    public static boolean putInt(Context context, String key, int value) {

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }

        return false;
    }

    /**
     * If the key holds a value of another type, SharedPreferences.getInt throws ClassCastException
     * instead of returning the default.
     */
    public static int getInt(Context context, String key,
                             int defaultValue) {

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (prefs != null) {
            // return the value found in preferences;
            // if nothing is found, return the default value
            return prefs.getInt(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Every boolean getter above passes false, so on a fresh install each flag reads as off; a
     * non-boolean value under the key throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null) {
            // return the value saved in preferences or the default value
            return prefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }
    /**
     * Every boolean setter goes through here and, like putInt, writes synchronously with commit.
     */
    public static boolean putBoolean(Context context, String key,
                                     boolean value) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null) {
            // create an editor
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // commit the new value to preferences
            return editor.commit();
        }
        return false;
    }
}
