/*
 * The method loads StandInServer by name, prints the root that its start returns, and grants
 * storage and microphone permissions before anything opens. It builds the launcher activity from
 * the package manager's launch intent. Then it makes up to five hops, each waiting up to about
 * five seconds for the current activity to start another one and building that one from its
 * intent. After a further settle it prints the visible non-empty texts depth first and draws the
 * decor view into a 1080×1920 bitmap. NATIVE graphics mode makes this drawing produce real pixels.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the server stand-in, runs the
 * launcher activity, follows the screens the app opens by itself, then prints the screen it reached
 * with its texts and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Called by reflection with a null receiver, as a static method; the cast assumes start
        // returns a String.
        String root = (String) Class.forName("standin.StandInServer").getMethod("start").invoke(null);
        System.out.println("Server stand-in: " + root);
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the providers a manifest declares; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Granted before the launcher runs, so screens that check these permissions find them
        // already granted.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        // At most five hops; a screen that starts nothing within 100 rounds of idling plus 50 ms
        // sleeps ends the walk early.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) break;
            System.out.println("Opened " + next.getComponent().getClassName());
            // Each opened screen is built from its own intent, so its extras reach it the way they
            // would on a device.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        }
        // About a second more of idling, so the last screen's loads can post their texts before
        // they are printed.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen reached: " + activity.getClass().getName());
        printTexts(decor);
        // Forces the tree to exactly the bitmap's 1080×1920 size, so the drawing fills the whole
        // image.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Resolved against the working directory; FileOutputStream throws if the target folder
        // does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Skips a view and its whole subtree unless it is VISIBLE; texts print in child order with a
     * two-space indent.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
