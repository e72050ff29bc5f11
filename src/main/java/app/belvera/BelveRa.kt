/*
 * Marks objects as having a reported throwable and, once enabled, forwards the throwable to
 * Facebook's exception analysis and saves it as CrashShield instrument data. Call enable() first,
 * because until then report() does nothing. isReported answers only while the object is still
 * reachable. postToMainThread would post a runnable that reports itself, but isEnabled() returns
 * false, so nothing is posted.
 */
package app.belvera

import android.os.Handler
import android.os.Looper

import com.facebook.FacebookSdk

import java.util.Collections
import java.util.WeakHashMap

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

object BelveRa {
    private var crashHandlingEnabled: Boolean = false
    /**
     * WeakHashMap backing drops an entry once its object is garbage collected, and membership is
     * decided by equals and hashCode.
     */
    private val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        crashHandlingEnabled = true
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!crashHandlingEnabled) {
            return
        }
        reportedObjects.add(o)
        // Reporting and saving depend on FacebookSdk.getAutoLogAppEventsEnabled(); the object is
        // marked reported either way.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        postToMainThread(e)
    }

    @JvmStatic
    fun isReported(o: Any) = reportedObjects.contains(o)

    @JvmStatic
    fun postToMainThread(throwable: Throwable?) {
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (isReported(this)) return
                    try {
                        throw RuntimeException(throwable)
                    } catch (t: Throwable) {
                        report(t, this)
                    }
                }
            })
        }
    }

    // Rethrowing reported crashes on the main thread is switched off
    @JvmStatic
    fun isEnabled() = false
}
