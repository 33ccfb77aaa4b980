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

    /** The store page DownloadAppFragment offers: a search for translator apps. */
    public static String storeUrl = "https://play.google.com/store/search?q=translator&c=apps";

    private static final java.util.Random RANDOM = new java.util.Random();

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Puts a banner into the given container, if the screen has one. */
    public static void loadBanner(android.app.Activity activity, android.view.ViewGroup container) {
        if (container == null) {
            return;
        }
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(activity.getString(com.norrinia.conversationenglish.R.string.banner_ad));
        container.addView(adView);
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Opens a store page: a link as it is, or the store's page of the app with that package name
     * (its web page when no store app is there).
     */
    public static void openStore(android.app.Activity activity, String appOrUrl) {
        boolean link = appOrUrl.contains(":");
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse(link ? appOrUrl : "market://details?id=" + appOrUrl)));
        } catch (android.content.ActivityNotFoundException e) {
            if (!link) {
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + appOrUrl)));
            }
        }
    }

    /** Opens this app's page in the store (the about screen's page and rating entries). */
    public static void openPage(android.app.Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    /** The device's maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        String maker = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : maker + " " + model;
    }

    /** Sets the daily "learn" reminder (Alarm24hReceiver): first in the given days, then daily. */
    public static void schedule(android.content.Context context, int days) {
        setRepeating(context, "com.norrinia.conversation.receiver.Alarm24hReceiver",
                days * android.app.AlarmManager.INTERVAL_DAY);
    }

    /** Sets the favourite-line reminder (AlarmFavoriteReceiver): first in half a day, then daily. */
    public static void reschedule(android.content.Context context) {
        setRepeating(context, "com.norrinia.conversation.receiver.AlarmFavoriteReceiver",
                android.app.AlarmManager.INTERVAL_HALF_DAY);
    }

    /** Repeats the broadcast to the named receiver of this app daily, first after firstIn ms. */
    private static void setRepeating(android.content.Context context, String receiver, long firstIn) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
        android.app.PendingIntent operation = android.app.PendingIntent.getBroadcast(context, 0,
                new android.content.Intent().setClassName(context, receiver), android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        alarms.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + firstIn,
                android.app.AlarmManager.INTERVAL_DAY, operation);
    }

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

    /**
     * The translate button: hands the text to an installed translator app (Android's translate
     * action; the app picks the languages), else DownloadAppFragment offers one in the store.
     */
    public static void speak(android.content.Context context, String text, String from, String to, int unit) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_TRANSLATE)
                .putExtra(android.content.Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            new com.norrinia.conversation.ui._dialog.DownloadAppFragment((android.app.Activity) context, unit).show();
        }
    }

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
