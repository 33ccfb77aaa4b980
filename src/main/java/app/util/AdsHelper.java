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

    /** Colours red each word of the view's text that holds token and is not a word of other. */
    public static void highlightError(android.widget.TextView view, String other, String token) {
        highlight(view, other, token, 0xFFE53935);
    }

    /** Colours orange each word of the view's text that holds token and is not a word of other. */
    public static void highlightMiss(android.widget.TextView view, String other, String token) {
        highlight(view, other, token, 0xFFFFAD1A);
    }

    private static void highlight(android.widget.TextView view, String other, String token, int color) {
        token = token.trim().toLowerCase();
        if (token.isEmpty()) return;
        java.util.List<String> otherWords = java.util.Arrays.asList(clean(other).split(" "));
        android.text.SpannableString text = android.text.SpannableString.valueOf(view.getText());
        java.util.regex.Matcher word = java.util.regex.Pattern.compile("\\S+").matcher(text);
        while (word.find()) {
            String clean = clean(word.group());
            if (clean.contains(token) && !otherWords.contains(clean)) {
                text.setSpan(new android.text.style.ForegroundColorSpan(color), word.start(), word.end(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }

    private static String clean(String text) {
        return text.replaceAll("[^a-zA-Z0-9' ]", "").toLowerCase().trim();
    }

    // Quiz, units, video.

}
