/*
 * Fills an activity's About screen. create wraps the activity, applyTheme sets a fixed theme, and
 * show builds an AboutBuilder card with the app, author, links and actions and adds it to the
 * FrameLayout with id about. getAppInfo and getDeviceInfo supply the text passed with the email
 * link and the feedback action. Because setTheme affects only views inflated afterwards,
 * applyTheme belongs before the activity sets its layout.
 */
package com.norrinia.conversation.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.AdsHelper;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationenglish.R;
import com.vansuita.materialabout.builder.AboutBuilder;

import java.text.DecimalFormat;

public class AboutViewBuilder {

    private static int themeResId = R.style.AppTheme;

    private BaseActivity activity;

    private AboutViewBuilder(BaseActivity activity) {
        this.activity = activity;
    }

    public static AboutViewBuilder create(BaseActivity activity) {
        return new AboutViewBuilder(activity);
    }

    public AboutViewBuilder applyTheme() {
        activity.setTheme(themeResId);
        return this;
    }


    public void show() {

        // The activity's layout must already contain a view with id about, or addView at the end
        // throws a NullPointerException.
        FrameLayout aboutLayout = activity.findViewById(R.id.about);

        AboutBuilder builder = AboutBuilder.with(activity);

        builder.setAppIcon(R.mipmap.ic_launcher);
        builder.setAppName(R.string.app_name);

        builder.setPhoto(R.drawable.ic_photo_logo);

        builder.setCover(R.drawable.profile_cover);

        builder.setLinksAnimated(true);

        builder.setDividerDashGap(13);
        builder.setName("Group Development");

        builder.setLinksColumnsCount(4);

        builder.addWebsiteLink("http://www.example-apps.example/");

        builder.setBrief("");
        builder.addLink(R.mipmap.facebook, R.string.facebook, view -> AdsHelper.openPage(activity));
        // The app and device text is computed once, when show runs, and is computed again for the
        // feedback action below.
        builder.addEmailLink("support@example-apps.example", getAppInfo(), getDeviceInfo());

        builder.addAction(R.mipmap.star, R.string.nav_rate_app, v -> AdsHelper.openPage(activity));
        builder.setVersionNameAsAppSubTitle();
        builder.addUpdateAction();
        builder.setActionsColumnsCount(2);
        builder.addFeedbackAction("support@example-apps.example", getAppInfo(), getDeviceInfo());

        builder.addShareAction(R.string.app_name);
        builder.setWrapScrollView(true);
        builder.setShowAsCard(true);

        aboutLayout.addView(builder.build());
    }

    public String getAppInfo() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // For a versionName of 2.1 this gives the app name followed by " - Android 2.1".
            return activity.getResources().getString(R.string.app_name) + " - Android " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls through to an empty string when the package manager does not know this package.
        return "";
    }

    public String getDeviceInfo() {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Dividing pixels by dots per inch gives inches. For example, 1080 by 1920 pixels at 480
        // dpi gives 2.25 and 4 inches, and the square root of 5.0625 + 16 gives a diagonal of
        // about 4.589.
        double x = Math.pow(screenWidth / dm.xdpi, 2);
        double y = Math.pow(screenHeight / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // Keeps at most two decimals and drops trailing zeros, so 4.589 becomes "4.59" and 5.0
        // becomes "5".
        DecimalFormat twoDForm = new DecimalFormat("###.##");

        StringBuilder info = new StringBuilder();
        info.append("Device Name: ").append(AdsHelper.getDeviceName());
        info.append("\nScreen: ").append(screenWidth).append('x').append(screenHeight);
        info.append(" (").append(twoDForm.format(screenInches)).append(")");
        info.append("\nOS version: ").append(Build.VERSION.RELEASE);
        // The dashed line and the blank lines end the device block.
        info.append("\n----------\n\n");
        return info.toString();
    }

}
