/*
 * Stateless static helpers used across screens: cache-key building, random numbers, banner ads,
 * store links, device name, repeating reminders through AlarmManager, installed-app checks, the
 * translate action, and word highlighting by colour spans. The only shared state is one Random and
 * the public storeUrl. Highlighting runs in two steps: normalise words with clean, then span every
 * word of the view's text that holds the token and is absent from the comparison text.
 */
package app.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norrinia.conversation.receiver.Alarm24hReceiver;
import com.norrinia.conversation.receiver.AlarmFavoriteReceiver;
import com.norrinia.conversation.ui._dialog.DownloadAppFragment;
import com.norrinia.conversationenglish.R;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that the screens share (the name is the one the code imports).
 */
public class AdsHelper {

    /**
     * The key of a cached meaning: the text's key joined with the language code.
     */
    public static String buildKey(String key, String language) {
        // Example: buildKey("12", "vi") gives "12_vi". Nothing is checked, so a null key gives
        // "null_vi".
        return key + "_" + language;
    }

    /** The store page DownloadAppFragment offers: a search for translator apps. */
    public static String storeUrl = "https://play.google.com/store/search?q=translator&c=apps";

    /**
     * One generator is shared by every randomInt call rather than built per call.
     */
    private static final Random RANDOM = new Random();

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // Example: randomInt(1, 3) calls nextInt(3), which gives 0 to 2, so the result is 1 to 3.
        // With min equal to max the result is min. A max below min makes nextInt throw
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Puts a banner into the given container, if the screen has one. */
    public static void loadBanner(Activity activity, ViewGroup container) {
        // A null container marks a screen without a banner slot, and nothing is created.
        if (container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad));
        // The view is attached to the container before the request starts, so the ad has somewhere
        // to appear when it loads.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens a store page: a link as it is, or the store's page of the app with that package name
     * (its web page when no store app is there).
     */
    public static void openStore(Activity activity, String appOrUrl) {
        // Any colon marks the argument as a ready link with a scheme; a package name holds none
        // and becomes a market details URI.
        boolean link = appOrUrl.contains(":");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link ? appOrUrl : "market://details?id=" + appOrUrl)));
        } catch (ActivityNotFoundException e) {
            // The web fallback applies only to package names. A link with no handling app fails
            // silently, because the exception is swallowed.
            if (!link) {
                // This second start is not inside the try, so if no app can open the web page
                // either, ActivityNotFoundException reaches the caller.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appOrUrl)));
            }
        }
    }

    /** Opens this app's page in the store (the about screen's page and rating entries). */
    public static void openPage(Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    /** The device's maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        String maker = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix test avoids repeating the maker. With maker "Acme", model
        // "acme X1" is returned as is, and model "X1" becomes "Acme X1".
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : maker + " " + model;
    }

    /** Sets the daily "learn" reminder (Alarm24hReceiver): first in the given days, then daily. */
    public static void scheduleDailyReminder(Context context, int days) {
        // Example: days = 2 puts the first alarm 2 * INTERVAL_DAY ms from now, and days = 0 fires
        // it about at once. INTERVAL_DAY is a long, so the product cannot overflow int.
        setRepeating(context, Alarm24hReceiver.class,
                days * AlarmManager.INTERVAL_DAY);
    }

    /** Sets the favourite-line reminder (AlarmFavoriteReceiver): first in half a day, then daily. */
    public static void scheduleFavoriteReminder(Context context) {
        setRepeating(context, AlarmFavoriteReceiver.class,
                AlarmManager.INTERVAL_HALF_DAY);
    }

    /** Repeats the broadcast to the named receiver of this app daily, first after firstIn ms. */
    private static void setRepeating(Context context, Class<?> receiver, long firstIn) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent per receiver class.
        // Scheduling the same receiver again therefore replaces its alarm instead of adding a
        // second one, while the two receivers keep separate alarms.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
        // Inexact wall-clock alarms that wake the device; the system may shift each delivery to
        // batch it with other alarms.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + firstIn,
                AlarmManager.INTERVAL_DAY, operation);
    }

    /** The device's language code, e.g. "vi" or "id" (the language choice preselects it). */
    public static String getLanguageId() {
        // The language tag has the current codes ("id", "he") where getLanguage may give old ones.
        return Locale.getDefault().toLanguageTag().split("-")[0];
    }

    /** Whether an app with this package name is installed (the home banner skips those). */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The translate button: hands the text to an installed translator app (Android's translate
     * action; the app picks the languages), else DownloadAppFragment offers one in the store.
     */
    public static void openTranslator(Context context, String text, String from, String to, int unit) {
        // Only the text travels with the intent; from, to and unit do not affect what the
        // translator receives.
        Intent intent = new Intent(Intent.ACTION_TRANSLATE)
                .putExtra(Intent.EXTRA_TEXT, text);
        // resolveActivity returns null when no installed app handles ACTION_TRANSLATE. The
        // fallback casts context to Activity, so callers must pass an Activity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            new DownloadAppFragment((Activity) context, unit).show();
        }
    }

    /** Colours red each word of the view's text that holds token and is not a word of other. */
    public static void highlightError(TextView view, String other, String token) {
        highlight(view, other, token, 0xFFE53935);
    }

    /** Colours orange each word of the view's text that holds token and is not a word of other. */
    public static void highlightMiss(TextView view, String other, String token) {
        highlight(view, other, token, 0xFFFFAD1A);
    }

    private static void highlight(TextView view, String other, String token, int color) {
        // The token is trimmed and lowercased to match the output of clean. A blank token returns
        // early and leaves the view untouched.
        token = token.trim().toLowerCase();
        if (token.isEmpty()) return;
        // Comparison words are cleaned as a whole and then split on single spaces, so they match
        // the per-word clean below.
        List<String> otherWords = Arrays.asList(clean(other).split(" "));
        SpannableString text = SpannableString.valueOf(view.getText());
        // Words are runs of non-space characters. Each span covers the raw word, punctuation
        // included, even though the test uses the cleaned word.
        Matcher word = Pattern.compile("\\S+").matcher(text);
        while (word.find()) {
            String clean = clean(word.group());
            if (clean.contains(token) && !otherWords.contains(clean)) {
                text.setSpan(new ForegroundColorSpan(color), word.start(), word.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // setText is required because valueOf may have made a new SpannableString rather than
        // changing the view's own text.
        view.setText(text);
    }

    private static String clean(String text) {
        // Keeps only ASCII letters, digits, apostrophes and spaces, then lowercases and trims:
        // "Don't!" becomes "don't". Accented letters are removed outright, so "café" becomes
        // "caf".
        return text.replaceAll("[^a-zA-Z0-9' ]", "").toLowerCase().trim();
    }
}
