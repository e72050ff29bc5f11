/*
 * Runs the purchase logger on a test classpath without the billing library and checks that it
 * stops at its check for the billing class, so BelveRa records no report for the logger.
 */
package billing;

import static org.junit.Assert.assertFalse;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.belvera.BelveRa;

@RunWith(RobolectricTestRunner.class)
public class PurchaseLoggerTest {

    @Test
    public void returnsAtTheBillingClassCheckWithoutTheBillingLibrary() {
        // Registers the SDK's init content provider so that its setup has run before the logger is
        // called.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mivono.MivoNo.FacebookInitProvider");
        // Enabled, so a throwable past the check would mark the logger.
        BelveRa.enable();
        PurchaseLogger.logPurchases(RuntimeEnvironment.getApplication());
        assertFalse(BelveRa.isReported(PurchaseLogger.class));
    }
}
