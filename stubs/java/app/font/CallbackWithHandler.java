// Stand-in for AndroidX core's font request callback helper, which AndroidX keeps
// package-private and out of reach: hands a TypefaceResult to a FontRequestCallback on a handler.
package app.font;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

class CallbackWithHandler {
    private final FontsContractCompat.FontRequestCallback callback;
    private final Handler handler;

    CallbackWithHandler(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Posts the typeface to the callback on success, else the result code as the failure reason;
     * a fetch that threw (a null result) fails with the load-error code.
     */
    void onTypefaceResult(final FontRequestWorker.TypefaceResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onTypefaceRequestFailed(
                            FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                } else if (result.isSuccess()) {
                    callback.onTypefaceRetrieved(result.typeface);
                } else {
                    callback.onTypefaceRequestFailed(result.resultCode);
                }
            }
        });
    }
}
