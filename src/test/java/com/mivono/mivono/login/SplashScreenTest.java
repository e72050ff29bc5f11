/*
 * Launches the splash activity with a view intent whose query carries UTM fields, and checks the
 * JSON array it stores under utm_info in the bev_utm_info preferences. The first test also times
 * the hand-off: onboarding has not started at 400 ms but has at 500 ms, and the splash is
 * finishing. The second covers parsing: a launch without a non-empty utm_source stores nothing,
 * only five keys are kept, absent ones default to empty, and a date given in the query is kept.
 * The third checks the order against an existing list.
 */
package com.mivono.mivono.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.mivono.mivono.login.onboard.BevOnboarding;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static SplashScreen launch(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mivono://open?" + query));
        // setup runs the activity through create and resume, so everything stored there has been
        // written when this returns.
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bev_utm_info", Context.MODE_PRIVATE);
    }

    private static JSONArray stored() throws Exception {
        // Gives an empty array when nothing has been stored yet.
        return new JSONArray(prefs().getString("utm_info", "[]"));
    }

    @Test
    public void deepLinkStoresUtmAndOpensOnboardingAfterDelay() throws Exception {
        SplashScreen splash = launch("utm_source=news&utm_campaign=spring");
        JSONObject utm = stored().getJSONObject(0);
        assertEquals("news", utm.getString("utm_source"));
        assertEquals("spring", utm.getString("utm_campaign"));
        // With no date in the query, the stored one is the launch time: two digits, two digits,
        // four digits, then hours, minutes and seconds.
        assertTrue(utm.getString("date").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // At 400 ms nothing has started; another 100 ms reaches 500 ms, by which point onboarding
        // has been launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BevOnboarding.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void utmQueryParsingDefaultsAndGuard() throws Exception {
        launch("utm_medium=mail");
        // Neither a missing nor an empty utm_source stores anything, so the key is still absent
        // after both launches.
        launch("utm_source=&utm_medium=mail");
        assertFalse(prefs().contains("utm_info"));

        // utm_source=a=b keeps only a, the part up to the next equals sign. utm_medium= and the
        // bare utm_term both give empty strings, and the absent utm_campaign defaults to empty.
        // ref is dropped and date D1 is kept as given, which leaves exactly five keys.
        launch("utm_source=a=b&utm_medium=&utm_term&ref=x&date=D1");
        JSONObject utm = stored().getJSONObject(0);
        assertEquals("a", utm.getString("utm_source"));
        assertEquals("", utm.getString("utm_medium"));
        assertEquals("", utm.getString("utm_term"));
        assertEquals("", utm.getString("utm_campaign"));
        assertEquals("D1", utm.getString("date"));
        assertFalse(utm.has("ref"));
        assertEquals(5, utm.length());

        // A pair with an empty key is skipped and the later utm_source still counts; index 0 holds
        // the newest entry.
        launch("=&utm_source=z");
        assertEquals("z", stored().getJSONObject(0).getString("utm_source"));
    }

    @Test
    public void newEntryFirstAndPreviousFirstMovedToEnd() throws Exception {
        // Seeds entries A and B along with the flag that marks stored data as present.
        prefs().edit().putString("utm_info", "[{\"utm_source\":\"A\"},{\"utm_source\":\"B\"}]")
                .putBoolean("utm_info_exists", true).commit();
        launch("utm_source=C");
        JSONArray list = stored();
        // Old A, B becomes C, B, A: the new entry goes first, the former first entry A moves to
        // the end, and B stays in the middle.
        assertEquals(3, list.length());
        assertEquals("C", list.getJSONObject(0).getString("utm_source"));
        assertEquals("B", list.getJSONObject(1).getString("utm_source"));
        assertEquals("A", list.getJSONObject(2).getString("utm_source"));
    }
}
