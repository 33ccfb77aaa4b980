package app.util;

/**
 * Static helpers that the screens share (the name is the one the code imports).
 */
public class AdsHelper {

    // Data layer.

    // Base screen, start-up, dialogs, receivers.

    // Home.

    // Learn, practice, search.

    // Quiz, units, video.

}
