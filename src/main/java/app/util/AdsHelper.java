package app.util;

/**
 * Static helpers that the screens share (the name is the one the code imports).
 */
public class AdsHelper {

    // Data layer.

    /**
     * The key of a cached meaning: the text's key joined with the language code.
     */
    public static String buildKey(String key, String language) {
        return key + "_" + language;
    }

    // Base screen, start-up, dialogs, receivers.

    // Home.

    /** The device's language code, e.g. "vi" or "id" (the language choice preselects it). */
    public static String getLanguageId() {
        // The language tag has the current codes ("id", "he") where getLanguage may give old ones.
        return java.util.Locale.getDefault().toLanguageTag().split("-")[0];
    }

    /** Whether an app with this package name is installed (the home banner skips those). */
    public static boolean isAppInstalled(android.content.Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Learn, practice, search.

    // Quiz, units, video.

}
