/*
 * Passes purchase data from the billing client wrapper to Facebook's in-app purchase logging.
 * logPurchases checks that the billing Purchase class loads, gets the shared wrapper and, if its
 * service is connected, queries purchase history or current purchases. Each query's callback ends
 * in clearPurchaseCache, which hands the wrapper's shared purchase and SKU maps to
 * filterPurchaseLogging and then empties the purchase map. Every method first stops if
 * BelveRa.isReported returns true, and reports any Throwable to BelveRa instead of throwing.
 */
package billing

import android.content.Context
import app.belvera.BelveRa
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.iap.InAppPurchaseLoggerManager
import com.facebook.appevents.iap.InAppPurchaseUtils

object PurchaseLogger {
    // Logs in-app purchases only when the billing library is on the classpath
    @JvmStatic
    fun logPurchases(context: Context) {
        if (BelveRa.isReported(PurchaseLogger::class.java)) {
            return
        }
        try {
            // A null class means the billing library is absent, so the method returns before any
            // wrapper is created.
            if (InAppPurchaseUtils.getClass("com.android.billingclient.api.Purchase") == null) {
                return
            }
            val manager = InAppPurchaseBillingClientWrapper.getOrCreateInstance(context) ?: return
            if (InAppPurchaseBillingClientWrapper.isServiceConnected.get()) {
                // When true, purchase history is queried, otherwise current purchases; both use
                // the "inapp" type and differ only in which flush runs.
                if (InAppPurchaseLoggerManager.eligibleQueryPurchaseHistory()) {
                    // log in apps
                    manager.queryPurchaseHistory("inapp") {
                        flushInAppPurchases()
                    }
                } else {
                    manager.queryPurchase("inapp") {
                        flushSubsPurchases()
                    }
                }
            }
        } catch (t: Throwable) {
            BelveRa.report(t, PurchaseLogger::class.java)
        }
    }

    private fun flushInAppPurchases() {
        if (BelveRa.isReported(PurchaseLogger::class.java)) {
            return
        }
        try {
            clearPurchaseCache()
        } catch (t: Throwable) {
            BelveRa.report(t, PurchaseLogger::class.java)
        }
    }

    private fun flushSubsPurchases() {
        if (BelveRa.isReported(PurchaseLogger::class.java)) {
            return
        }
        try {
            clearPurchaseCache()
        } catch (t: Throwable) {
            BelveRa.report(t, PurchaseLogger::class.java)
        }
    }

    private fun clearPurchaseCache() {
        if (BelveRa.isReported(this)) {
            return
        }
        try {
            InAppPurchaseLoggerManager.filterPurchaseLogging(
                InAppPurchaseBillingClientWrapper.purchaseDetailsMap,
                InAppPurchaseBillingClientWrapper.skuDetailsMap
            )
            // Clears the cache after handing it to filterPurchaseLogging, so the clear runs only if
            // that call returns normally.
            InAppPurchaseBillingClientWrapper.purchaseDetailsMap.clear()
        } catch (t: Throwable) {
            BelveRa.report(t, this)
        }
    }
}
