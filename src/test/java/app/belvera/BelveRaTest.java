/*
 * Checks that BelveRa.report ignores a throwable until enable is called, and that afterwards it
 * marks the throwable as reported and writes exactly one crash report file through the Facebook
 * SDK's instrumentation.
 */
package app.belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BelveRaTest {

    @Test
    public void reportIsDroppedBeforeEnableAndSavedAfter() throws Exception {
        // BelveRa's switch is static and other test classes (PurchaseLoggerTest) enable it in the
        // same Robolectric sandbox, so it is switched off first.
        Field enabled = BelveRa.class.getDeclaredField("crashHandlingEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, false);
        // Sets up the Facebook SDK in the sandbox before any report file is written or listed.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mivono.MivoNo.FacebookInitProvider");
        Object early = new Object();
        Object late = new Object();

        BelveRa.report(new IllegalStateException("early"), early);
        assertFalse(BelveRa.isReported(early));
        // No file exists yet, so the count of one checked later can only come from the report made
        // after enable.
        assertEquals(0, InstrumentUtility.listExceptionReportFiles().length);

        BelveRa.enable();
        BelveRa.report(new IllegalStateException("late"), late);
        assertTrue(BelveRa.isReported(late));
        File[] reports = InstrumentUtility.listExceptionReportFiles();
        assertEquals(1, reports.length);
        // The name prefix shows the file belongs to InstrumentUtility's crash reports.
        assertTrue(reports[0].getName().startsWith(InstrumentUtility.CRASH_SHIELD_PREFIX));
        // Finding "late" in the loaded report shows it holds the second throwable, not the first.
        assertTrue(InstrumentData.Builder.load(reports[0]).toString().contains("late"));
    }
}
