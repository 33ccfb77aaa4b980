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

    // Learn, practice, search.

    // Quiz, units, video.

}
