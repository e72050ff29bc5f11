/*
 * Drives FontRequestWorker's blocking and async font lookups against a content provider registered
 * in the Robolectric environment, and checks the typeface or failure code each call reports.
 * installProvider registers a package whose signature matches CERTIFICATE and binds FontProvider
 * under AUTHORITY, so a request's query string decides which font rows come back. Answers collects
 * each callback, and because that callback is wrapped to post on the main looper, tests idle that
 * looper before reading the answers.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontRequestWorkerTest {
    /**
     * Authority and package must match the ProviderInfo built in installProvider, or the lookup
     * finds no provider for the request.
     */
    private static final String AUTHORITY = "com.mivono.fonts.provider";
    private static final String PACKAGE = "com.mivono.fonts";
    /**
     * Bytes installed as the package signature; a request carrying other bytes fails the
     * certificate check, as the {9} case in providerResultsMapToResultCodes shows.
     */
    private static final byte[] CERTIFICATE = {1, 2, 3};
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A font provider: each query lists the result codes of its font rows, comma separated (any
     * other query throws); every row's file is one of the app's fonts.
     */
    public static class FontProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Column names follow the FontsContractCompat.Columns layout that the font lookup
            // reads from the cursor.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "file_id", "font_ttc_index",
                    "font_variation_settings", "font_weight", "font_italic", "result_code"});
            // args[0] carries the request's query string; an empty query splits to one empty token
            // and yields a cursor with no rows, and a token such as "throw" makes Integer.parseInt
            // throw NumberFormatException out of query.
            for (String code : args[0].split(",")) {
                if (!code.isEmpty()) {
                    // Every row points at file 1, weight 400, not italic; only the result code
                    // varies, so "0,2" gives two rows with codes 0 and 2.
                    rows.addRow(new Object[] {1, 1, 0, null, 400, 0, Integer.parseInt(code)});
                }
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same bundled font asset; the path is relative to the working
            // directory of the test run.
            return ParcelFileDescriptor.open(new File("src/main/assets/fonts/HelveticaNeue.ttf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Records each answer: the typeface, or the failure code. */
    static class Answers extends FontsContractCompat.FontRequestCallback {
        /**
         * Holds Typeface objects and Integer failure codes in arrival order, so one list shows
         * both kinds of answer.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onTypefaceRetrieved(Typeface typeface) {
            answers.add(typeface);
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            answers.add(reason);
        }

        /**
         * Answers go through a main-looper Handler, so nothing reaches the list until the test
         * idles that looper.
         */
        CallbackWithHandler callback() {
            return new CallbackWithHandler(this, new Handler(Looper.getMainLooper()));
        }
    }

    @Before
    public void installProvider() {
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = PACKAGE;
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = FontProvider.class.getName();
        provider.applicationInfo = fonts.applicationInfo;
        fonts.providers = new ProviderInfo[] {provider};
        fonts.signatures = new Signature[] {new Signature(CERTIFICATE)};
        shadowOf(context.getPackageManager()).installPackage(fonts);
        Robolectric.setupContentProvider(FontProvider.class, AUTHORITY);
    }

    private static FontRequest request(String authority, String query, byte[] certificate) {
        return new FontRequest(authority, PACKAGE, query, Collections.singletonList(Collections.singletonList(certificate)));
    }

    /**
     * Runs a blocking lookup that must fail and return null, then idles so the posted failure
     * lands; exactly one answer is required and it must be an Integer code, or the cast throws.
     */
    private int resultCode(FontRequest request) {
        Answers answers = new Answers();
        assertNull(FontRequestWorker.getFontSync(context, request, answers.callback(), Typeface.NORMAL, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.answers.size());
        return (Integer) answers.answers.get(0);
    }

    @Test
    public void aServedFontIsFetchedThenAnsweredFromTheCache() {
        FontRequest request = request(AUTHORITY, "0", CERTIFICATE);
        Answers answers = new Answers();
        // Query "0" yields one row with result 0, so the font loads and the bold typeface comes
        // back directly.
        Typeface typeface = FontRequestWorker.getFontSync(context, request, answers.callback(), Typeface.BOLD, 1000);
        assertNotNull(typeface);
        // A null executor is passed; getting the very same Typeface instance back shows the second
        // request is answered from the cache without a new fetch.
        assertSame(typeface, FontRequestWorker.getFontAsync(context, request, Typeface.BOLD, null, answers.callback()));
        shadowOf(Looper.getMainLooper()).idle();
        // Both callbacks receive that one typeface, one answer from each call.
        assertEquals(Arrays.asList(typeface, typeface), answers.answers);
    }

    @Test
    public void equalPendingRequestsShareOneFetch() {
        // The executor only queues the fetch, so the test decides when it runs and both requests
        // are pending together.
        List<Runnable> fetches = new ArrayList<>();
        Answers first = new Answers();
        Answers second = new Answers();
        // No provider has this authority, so the fetch fails with -1.
        assertNull(FontRequestWorker.getFontAsync(context, request("com.mivono.nofonts", "shared", CERTIFICATE), Typeface.NORMAL, fetches::add, first.callback()));
        assertNull(FontRequestWorker.getFontAsync(context, request("com.mivono.nofonts", "shared", CERTIFICATE), Typeface.NORMAL, fetches::add, second.callback()));
        // The second equal request joins the first one's pending fetch instead of queueing its
        // own.
        assertEquals(1, fetches.size());
        fetches.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-1), first.answers);
        assertEquals(Arrays.asList(-1), second.answers);
    }

    @Test
    public void aFetchThatThrowsFailsTheAsyncRequest() {
        Answers answers = new Answers();
        // Runnable::run fetches on the calling thread; the provider throws on "throw", and the
        // test expects that to arrive as failure code -3 rather than as an exception.
        assertNull(FontRequestWorker.getFontAsync(context, request(AUTHORITY, "throw", CERTIFICATE), Typeface.NORMAL, Runnable::run, answers.callback()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-3), answers.answers);
    }

    @Test
    public void providerResultsMapToResultCodes() {
        // Expected codes: wrong certificate bytes give -2, an empty query with no rows gives 1, a
        // row with code 2 after a good row gives 2, and an unknown provider code -5 gives -3.
        assertEquals(-2, resultCode(request(AUTHORITY, "2", new byte[] {9})));
        assertEquals(1, resultCode(request(AUTHORITY, "", CERTIFICATE)));
        assertEquals(2, resultCode(request(AUTHORITY, "0,2", CERTIFICATE)));
        assertEquals(-3, resultCode(request(AUTHORITY, "-5", CERTIFICATE)));
    }
}
