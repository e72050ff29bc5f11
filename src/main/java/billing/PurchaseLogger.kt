package billing

import android.content.Context
import s3.CrashHandler

object PurchaseLogger {
    // Logs in-app purchases only when the billing library is on the classpath
    @JvmStatic
    fun logPurchases(context: Context) {
        // Skips all work once this logger is flagged as crashing, so a failing path is not retried
        // on every call.
        if (CrashHandler.isCrashing(PurchaseLogger::class.java)) {
            return
        }
        try {
            // Checked by name through reflection so this class can load in apps built without the
            // billing library.
            if (ReflectionHelper.findClass("com.android.billingclient.api.Purchase") == null) {
                return
            }
            val manager = BillingHelper.tracker(context) ?: return
            if (BillingHelper.isEnabled().get()) {
                // Exactly one of the two flush paths is registered, depending on the config.
                if (BillingConfig.shouldFlushInApp()) {
                    // log in apps
                    manager.logInApp("inapp") {
                        flushInAppPurchases()
                    }
                } else {
                    manager.logSubs("inapp") {
                        flushSubsPurchases()
                    }
                }
            }
        } catch (t: Throwable) {
            // Any throwable, including errors, is reported instead of propagating to the caller.
            CrashHandler.handleThrowable(t, PurchaseLogger::class.java)
        }
    }

    private fun flushInAppPurchases() {
        if (CrashHandler.isCrashing(PurchaseLogger::class.java)) {
            return
        }
        try {
            clearPurchaseCache()
        } catch (t: Throwable) {
            CrashHandler.handleThrowable(t, PurchaseLogger::class.java)
        }
    }

    private fun flushSubsPurchases() {
        if (CrashHandler.isCrashing(PurchaseLogger::class.java)) {
            return
        }
        try {
            clearPurchaseCache()
        } catch (t: Throwable) {
            CrashHandler.handleThrowable(t, PurchaseLogger::class.java)
        }
    }

    private fun clearPurchaseCache() {
        if (CrashHandler.isCrashing(this)) {
            return
        }
        try {
            BillingConfig.clearCache(
                BillingHelper.cache(),
                BillingHelper.cacheKey()
            )
            // Clears the cache after handing it to clearCache, so the clear runs only if that call
            // returns normally.
            BillingHelper.cache().clear()
        } catch (t: Throwable) {
            CrashHandler.handleThrowable(t, this)
        }
    }
}
