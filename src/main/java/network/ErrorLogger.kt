package network

import android.util.Log

/** Writes a caught exception to the error log under the given tag. */
object ErrorLogger {
    @JvmStatic
    fun log(tag: String, e: Throwable) {
        // Passing e logs its stack trace along with the message.
        Log.e(tag, e.message, e)
    }
}
