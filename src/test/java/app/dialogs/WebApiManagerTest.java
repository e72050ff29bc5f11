/*
 * Runs WebApiManager's calls under Robolectric against ApiServer, a local HTTP server started once
 * for the class. Each test checks what a call returns and which AlertDialog it shows. setUp points
 * HttpRequester's baseUrl at the server before every test, so url builds addresses on it. The echo
 * path sends back the request's values, with status, description and tag taken from the request,
 * which lets a test choose the reply's status. status/<code> paths answer with that HTTP code.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import apistub.ApiServer;
import network.HttpRequester;
import okhttp3.Response;

/** WebApiManager's calls and status rules against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebApiManagerTest {
    /**
     * The texts WebApiManager is expected to show; the tests compare them exactly.
     */
    private static final String EXPIRED = "Seems your session has been expired Relogin again";
    private static final String NOT_RESPONDING = "Server not responding. Try again later.";
    private static ApiServer server;

    /**
     * A fresh directory for each test, used as the download target.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // baseUrl is shared static state, so it is set again before each test.
        HttpRequester.Companion.setBaseUrl(server.baseUrl());
        // A started Activity is needed because the calls show their dialogs through it and the
        // offline test reads connectivity from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void callsReturnWhatTheServerSent() throws Exception {
        // The first map is echoed under data, together with requestDevice "Android", which the
        // test does not send. The integer page 2 comes back as the text "2".
        JSONObject posted = WebApiManager.requestJsonWithActivity(map("page", 2), url("echo"), map("description", "posted"), new HashMap<>(), activity);
        assertEquals("posted", posted.getJSONObject("response").getString("Description"));
        assertEquals("2", posted.getJSONObject("data").getString("page"));
        assertEquals("Android", posted.getJSONObject("data").getString("requestDevice"));

        // getJson takes the query map first and the headers map third.
        JSONObject got = WebApiManager.getJson(map("description", "got"), url("echo"), Collections.singletonMap("X-App", "1"), activity);
        assertEquals("got", got.getJSONObject("response").getString("Description"));

        // For the multipart calls, description and status go in the query string, and the map is
        // sent as form parts that are echoed under data.
        JSONObject multipart = WebApiManager.postMultipartForJson(map("a", "b"), url("echo?description=multipart"), new HashMap<>(), activity);
        assertEquals("multipart", multipart.getJSONObject("response").getString("Description"));
        assertEquals("b", multipart.getJSONObject("data").getString("a"));
        JSONObject form = new JSONObject(WebApiManager.postMultipartForString(map("a", "b"), url("echo"), new HashMap<>(), activity));
        assertEquals("b", form.getJSONObject("data").getString("a"));

        // A reply that is not JSON is returned as plain text, so the file comes back equal to the
        // same file read from the test classpath.
        String text = WebApiManager.postMultipartForString(map("a", "b"), url("docs/green-bond-principles.txt"), new HashMap<>(), activity);
        assertEquals(document(), text);

        // executeRawRequest takes no Activity and returns the Response unread, so the test closes
        // it. The tag from the first map comes back as Tag.
        try (Response raw = WebApiManager.executeRawRequest(map("tag", "raw"), url("echo"), map("description", "raw body"), new HashMap<>())) {
            JSONObject reply = new JSONObject(raw.body().string());
            assertEquals("raw", reply.getJSONObject("response").getString("Tag"));
            assertEquals("raw body", reply.getJSONObject("response").getString("Description"));
        }
        // None of these successful calls opened a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void statusZeroShowsTheDescriptionUnlessNotifyIsOff() {
        // Status 0 still returns the reply, not null, and shows the reply's description as the
        // message.
        assertNotNull(WebApiManager.requestJsonWithActivity(new HashMap<>(), url("echo"), map("status", 0, "description", "Bad input"), new HashMap<>(), activity));
        assertEquals("Bad input", latestMessage());
        // Kept to prove that the quiet call below opens no new dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

        // With notify false, the status 0 dialog is suppressed, so the latest dialog is still the
        // same instance.
        assertNotNull(WebApiManager.getJsonWithNotify(map("status", 0, "description", "Quiet"), url("echo"), new HashMap<>(), activity, false));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // getJson shows the dialog, so it behaves like notify on.
        WebApiManager.getJson(map("status", 0, "description", "Loud"), url("echo"), new HashMap<>(), activity);
        assertEquals("Loud", latestMessage());
        WebApiManager.postMultipartForJson(map("a", "b"), url("echo?status=0&description=Multipart"), new HashMap<>(), activity);
        assertEquals("Multipart", latestMessage());
    }

    @Test
    public void statusTwoAndHttp302BringReLogin() {
        // Status 2 in the reply shows the expired-session message for every call.
        WebApiManager.requestJsonWithActivity(new HashMap<>(), url("echo"), map("status", 2), new HashMap<>(), activity);
        assertEquals(EXPIRED, latestMessage());
        ShadowAlertDialog.reset();
        // notify false does not suppress the status 2 message.
        WebApiManager.getJsonWithNotify(map("status", 2), url("echo"), new HashMap<>(), activity, false);
        assertEquals(EXPIRED, latestMessage());
        ShadowAlertDialog.reset();
        WebApiManager.postMultipartForJson(map("a", "b"), url("echo?status=2"), new HashMap<>(), activity);
        assertEquals(EXPIRED, latestMessage());

        ShadowAlertDialog.reset();
        // An HTTP 302 makes each call return null and show the same expired-session message.
        assertNull(WebApiManager.requestJsonWithActivity(new HashMap<>(), url("status/302"), new HashMap<>(), new HashMap<>(), activity));
        assertEquals(EXPIRED, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.getJson(new HashMap<>(), url("status/302"), new HashMap<>(), activity));
        assertEquals(EXPIRED, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.postMultipartForJson(map("a", "b"), url("status/302"), new HashMap<>(), activity));
        assertEquals(EXPIRED, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.postMultipartForString(map("a", "b"), url("status/302"), new HashMap<>(), activity));
        assertEquals(EXPIRED, latestMessage());
    }

    @Test
    public void otherHttpCodesShowServerNotResponding() {
        // Any other failing code, here 500, 503 and 404, gives null and the not-responding
        // message.
        assertNull(WebApiManager.requestJsonWithActivity(new HashMap<>(), url("status/500"), new HashMap<>(), new HashMap<>(), activity));
        assertEquals(NOT_RESPONDING, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.getJson(new HashMap<>(), url("status/503"), new HashMap<>(), activity));
        assertEquals(NOT_RESPONDING, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.postMultipartForJson(map("a", "b"), url("status/404"), new HashMap<>(), activity));
        assertEquals(NOT_RESPONDING, latestMessage());
        ShadowAlertDialog.reset();
        assertNull(WebApiManager.postMultipartForString(map("a", "b"), url("status/500"), new HashMap<>(), activity));
        assertEquals(NOT_RESPONDING, latestMessage());
    }

    @Test
    public void noConnectionShowsNoInternetAndSendsNothing() {
        // Marks the active network as a disconnected Wi-Fi network, so the calls stop before
        // sending.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // An event with a token the server knows, so the server would record it if any call sent
        // it.
        Map<String, Object> event = map("actionName", "offline", "userToken", server.tokenOf("asha"));

        assertNull(WebApiManager.requestJsonWithActivity(new HashMap<>(), url("trackEvent"), event, new HashMap<>(), activity));
        // Only the first call's dialog title is checked; the other calls are checked only for
        // null.
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(WebApiManager.getJson(event, url("trackEvent"), new HashMap<>(), activity));
        assertNull(WebApiManager.postMultipartForJson(map("a", "b"), url("trackEvent?actionName=offline&userToken=" + server.tokenOf("asha")), new HashMap<>(), activity));
        assertNull(WebApiManager.postMultipartForString(map("a", "b"), url("trackEvent?actionName=offline&userToken=" + server.tokenOf("asha")), new HashMap<>(), activity));
        // No recorded event has the offline action, so none of the four calls reached the server.
        assertTrue(server.events().stream().noneMatch(e -> "offline".equals(e.get("actionName"))));
    }

    @Test
    public void exemptTagsShowNoPrompt() {
        // Each tag is paired with status 0 or 2, which would show a dialog for any other tag; for
        // these tags no dialog appears.
        WebApiManager.requestJsonWithActivity(new HashMap<>(), url("echo"), map("status", 0, "tag", "doLogin"), new HashMap<>(), activity);
        WebApiManager.getJson(map("status", 2, "tag", "bondNewsTabClicked"), url("echo"), new HashMap<>(), activity);
        WebApiManager.postMultipartForJson(map("a", "b"), url("echo?status=2&tag=addBondInWatchlist"), new HashMap<>(), activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadFileWritesAndRenamesWhenTheNameExists() throws Exception {
        // downloadPath is static, so it is restored in finally for the other tests.
        String before = AppUtil.downloadPath;
        try {
            AppUtil.downloadPath = folder.getRoot().getAbsolutePath() + "/";
            // The first download keeps the name it was given.
            assertEquals("principles.txt", WebApiManager.downloadFile(url("docs/green-bond-principles.txt"), "principles.txt"));
            assertEquals(document(), read(new File(folder.getRoot(), "principles.txt")));

            // With that name taken, the second download gets a name of the form
            // principles-<digits>.txt and the first file stays, so the folder holds two files.
            String renamed = WebApiManager.downloadFile(url("docs/green-bond-principles.txt"), "principles.txt");
            assertTrue(renamed, renamed.matches("principles-\\d+\\.txt"));
            assertEquals(document(), read(new File(folder.getRoot(), renamed)));
            assertEquals(2, folder.getRoot().list().length);
        } finally {
            AppUtil.downloadPath = before;
        }
    }

    private static String url(String path) {
        return HttpRequester.Companion.buildUrl(path);
    }

    /**
     * Builds a HashMap from alternating keys and values: map("status", 2, "tag", "x") gives
     * status=2 and tag=x. An odd count throws ArrayIndexOutOfBoundsException, and a key that is
     * not a String throws ClassCastException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Fails with an exception when no dialog was shown, which fails the test as well.
     */
    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String document() throws IOException {
        // Decoded as UTF-8, the same as read, so the two sides compare as equal strings.
        try (InputStream in = WebApiManagerTest.class.getResourceAsStream("/docs/green-bond-principles.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
