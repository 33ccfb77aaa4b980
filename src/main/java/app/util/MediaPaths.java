/*
 * Both methods return their string argument unchanged, so stored texts and audio base names are
 * used exactly as they are passed in.
 */
package app.util;

/**
 * Names of stored texts and audio files.
 */
public class MediaPaths {

    /**
     * Hands the stored text on as it is: the data that ships is plain text, and no decoder is
     * written.
     */
    public static String decode(String key, String text) {
        return text;
    }

    /**
     * The base name of a line's audio file (without "slow" and ".mp3").
     */
    public static String getFileName(String idText, int id) {
        return idText;
    }
}
