/*
 * Drives the app under Robolectric the way a launcher would. It opens the launch intent of the
 * app's own package, then follows each activity the current one started, as long as its component
 * belongs to that package. Finally it renders the last screen into a PNG file. Async tasks run
 * inline, and the main looper is idled after every launch, so each screen's start-up work is done
 * before the next started intent is read.
 */
package com.beldanex.stickers.spanish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, doing the host's part: launches the manifest's launcher activity,
 * starts each activity of the app that it asks Android to start, with the intent it gave, and saves a
 * screenshot of the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs AsyncTask work on the calling thread, so work done in background tasks has finished
        // by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Stops at the first started intent that is absent, has no explicit component, or names
        // another package; an implicit intent has no component, and launch needs a class name.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName()); ) {
            activity = launch(next);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the decor view at exactly the display size that the qualifiers
        // give, so the view and the bitmap it is drawn into have the same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there;
        // FileOutputStream does not create directories.
        File file = new File("target", "start-screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " screenshot: " + file);
    }

    /**
     * Builds the activity named by the intent's explicit component through the full setup
     * lifecycle, then idles the main looper so posted work runs before the caller reads the next
     * started intent.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
