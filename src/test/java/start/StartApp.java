/*
 * Has a single test that starts an ApiServer, points the client at it, sets up two content
 * providers and stores a token, as openEsgTab does in the ESG tab test. It then picks the activity
 * and data from system properties and passes each started activity to show. show lets the activity
 * settle, prints the activity and its visible fragments, and saves a PNG of its window. The loop
 * keeps following getNextStartedActivity until an activity starts no other. The finally block
 * stops the server even when a step throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;
import com.mivono.mivono.login.SplashScreen;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;
import app.session.UserSession;
import network.HttpRequester;

/**
 * The start: runs the app in Robolectric with the API stand-in, its sample user signed in as the
 * login would, starts the named activity (default: the manifest's launcher) with the data URI,
 * follows the activities it opens, prints what shows and saves a screenshot under target/screens/.
 * Run it with `bash start [activity] [data-uri]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            HttpRequester.Companion.setBaseUrl(server.baseUrl());
            // Each provider is created under its authority before any activity starts.
            Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mivono.MivoNo.FacebookInitProvider");
            Robolectric.setupContentProvider(PicassoProvider.class, "com.mivono.MivoNo.com.squareup.picasso");
            Context context = RuntimeEnvironment.getApplication();
            new UserSession(context);
            UserSession.insertToken(1, server.tokenOf("asha"), "asha", "asha-pass");

            // An empty or unset start.activity property falls back to the launcher activity that
            // SplashScreen.findLauncherActivity finds.
            String name = System.getProperty("start.activity", "");
            if (name.isEmpty()) {
                name = SplashScreen.findLauncherActivity(context);
            }
            // The name must be a full class name, since show loads it with Class.forName.
            Intent intent = new Intent().setClassName(context, name);
            String data = System.getProperty("start.data", "");
            // Data is set only for a non-empty property, otherwise the intent carries none.
            if (!data.isEmpty()) {
                intent.setData(Uri.parse(data));
            }
            Activity activity = show(intent);
            Intent next;
            // Each intent the current activity started is shown in turn; the loop ends when the
            // newest activity starts nothing.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = show(next);
            }
        } finally {
            server.stop();
        }
    }

    private Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException for a class that is not an Activity; setup takes
        // the new activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Thirty rounds advance the looper 100 ms each, 3 seconds of delayed messages, and sleep
        // 50 ms each, about 1.5 seconds for background threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("fragment: " + fragment.getClass().getName());
                }
            }
        }
        View decor = activity.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap refuses zero sizes, so a window that was
        // never laid out gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name, so showing the same activity
        // twice overwrites the first screenshot.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
        return activity;
    }
}
