/*
 * Loads typefaces from a font provider for a request and style, keeping up to 16 built typefaces
 * in a shared LRU cache keyed by the request identifier and style. The async path checks the
 * cache, then registers its callback in pendingRequests under lock so that concurrent requests for
 * the same key share one background fetch, whose result goes to every waiting callback. The sync
 * path either fetches on the calling thread or submits to the shared background executor with a
 * timeout. Both paths end in fetchTypeface, which folds provider status into one result code and
 * caches successful typefaces.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Responsible to generate a typeface and maintain the request queue map.
 */
class FontRequestWorker {

    /**
     * Shared by the async and sync paths; keys come from createCacheKey, and only typefaces that
     * were built successfully are put here, so failures are retried on the next call.
     */
    static final LruCache<String, Typeface> cache = new LruCache<>(16);
    private static final int BACKGROUND_THREAD_KEEP_ALIVE_DURATION_MS = 10000;
    /**
     * Default executor for async requests that pass no executor, and the only executor used by
     * getFontSync; threads run at background priority and are kept alive for 10000 ms.
     */
    private static final ExecutorService executor = RequestExecutor.createDefaultExecutor("fonts-androidx",
            Process.THREAD_PRIORITY_BACKGROUND, BACKGROUND_THREAD_KEEP_ALIVE_DURATION_MS);
    /**
     * Guards every read and write of pendingRequests; the cache itself is not accessed under this
     * lock.
     */
    static final Object lock = new Object();
    /**
     * Holds the callbacks waiting on the single in-flight async fetch for a key; an entry lives
     * from the first async request for that key until its fetch completes.
     */
    static final SimpleArrayMap<String, ArrayList<Consumer<TypefaceResult>>> pendingRequests =
            new SimpleArrayMap<>();

    private static String createCacheKey(FontRequest request, int style) {
        // A request with identifier "q" and style 2 gives "q-2", so each style of one request is
        // cached and de-duplicated separately.
        return request.getIdentifier() + "-" + style;
    }

    @SuppressLint("WrongConstant")
    private static int resultCodeOf(FontsContractCompat.FontFamilyResult result) {
        // Any non-OK family status becomes a failure: wrong certificates keeps its own reason, and
        // every other status is reported as a load error.
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            return result.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES
                    ? FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES
                    : FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            // No font entries in an otherwise successful result
            return FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
        }
        // The first font with a non-OK code decides the result: for codes [0, 3] the result is 3
        // passed through unchanged, while for [0, -2] the negative code becomes
        // FAIL_REASON_FONT_LOAD_ERROR.
        for (final FontsContractCompat.FontInfo font : fonts) {
            final int resultCode = font.getResultCode();
            if (resultCode != android.provider.FontsContract.Columns.RESULT_CODE_OK) {
                return resultCode < 0 ? FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR : resultCode;
            }
        }
        return FontRequestCallback.RESULT_OK;
    }

    static TypefaceResult fetchTypeface(final String cacheKey,
            final Context context, final FontRequest request,
            final int style) {
        // Checked again here because another fetch for the same key may have filled the cache
        // after the caller's own cache check.
        Typeface cachedTypeface = cache.get(cacheKey);
        if (cachedTypeface != null) {
            return new TypefaceResult(cachedTypeface);
        }

        FontsContractCompat.FontFamilyResult result;
        try {
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }

        int resultCode = resultCodeOf(result);
        if (resultCode != FontRequestCallback.RESULT_OK) {
            return new TypefaceResult(resultCode);
        }

        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(),
                style);
        // A null typeface is reported as a load error and is not cached, so a later call fetches
        // again.
        if (typeface == null) {
            return new TypefaceResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        cache.put(cacheKey, typeface);
        return new TypefaceResult(typeface);
    }

    /**
     * Returns the typeface only on a cache hit, after also calling the callback with it; otherwise
     * returns null and the callback is invoked later from the fetch's completion.
     */
    static Typeface getFontAsync(final Context context,
            final FontRequest request, final int style,
            Executor executor, final CallbackWithHandler callback) {
        final String id = createCacheKey(request, style);
        Typeface cachedTypeface = cache.get(id);
        if (cachedTypeface != null) {
            callback.onTypefaceResult(new TypefaceResult(cachedTypeface));
            return cachedTypeface;
        }

        final Consumer<TypefaceResult> reply = new Consumer<TypefaceResult>() {
            @Override
            public void accept(TypefaceResult typeface) {
                callback.onTypefaceResult(typeface);
            }
        };

        // The first request for a key creates its pending list and goes on to start the fetch; a
        // later request for the same key only joins that list, so one fetch serves both.
        synchronized (lock) {
            ArrayList<Consumer<TypefaceResult>> pendingReplies = pendingRequests.get(id);
            if (pendingReplies != null) {
                pendingReplies.add(reply);
                return null; // Kept in the list, will be called by the original reply
            }
            pendingReplies = new ArrayList<>();
            pendingReplies.add(reply);
            pendingRequests.put(id, pendingReplies);
        }

        final Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                return fetchTypeface(id, context, request, style);
            }
        };

        // A null executor falls back to the shared background executor.
        final Executor finalExecutor = executor == null ? FontRequestWorker.executor : executor;
        RequestExecutor.execute(finalExecutor, fetcher, new Consumer<TypefaceResult>() {
            @Override
            public void accept(final TypefaceResult typeface) {
                final ArrayList<Consumer<TypefaceResult>> reply;
                // Removing the entry under the lock means a request arriving after this point
                // starts a new fetch instead of joining a list that has already been delivered.
                synchronized (lock) {
                    reply = pendingRequests.get(id);
                    if (reply == null) {
                        // No pending replies for this request.
                        return;
                    }
                    pendingRequests.remove(id);
                }

                // Callbacks run outside the lock, so a callback that starts another request does
                // not block on it.
                for (int i = 0; i < reply.size(); i++) {
                    reply.get(i).accept(typeface);
                }
            }
        });
        return null;
    }

    /**
     * Unlike getFontAsync this path does not use pendingRequests, so it neither joins nor
     * de-duplicates in-flight async fetches for the same key.
     */
    static Typeface getFontSync(final Context context, final FontRequest request,
            final CallbackWithHandler callback,
            final int style, final int timeoutInMillis) {
        final String id = createCacheKey(request, style);
        Typeface cachedTypeface = cache.get(id);
        if (cachedTypeface != null) {
            callback.onTypefaceResult(new TypefaceResult(cachedTypeface));
            return cachedTypeface;
        }

        // A timeout of -1 fetches on the calling thread
        if (timeoutInMillis == -1) {
            TypefaceResult typeface = fetchTypeface(id, context, request, style);
            callback.onTypefaceResult(typeface);
            return typeface.typeface;
        }

        Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                return fetchTypeface(id, context, request, style);
            }
        };

        try {
            TypefaceResult typeface = RequestExecutor.submit(executor, fetcher,
                    timeoutInMillis);
            callback.onTypefaceResult(typeface);
            return typeface.typeface;
        } catch (InterruptedException e) {
            callback.onTypefaceResult(new TypefaceResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
            return null;
        }
    }

    /**
     * Pairs a typeface with a result code; the code-only constructor always leaves the typeface
     * null, and isSuccess looks only at the code.
     */
    static final class TypefaceResult {
        final Typeface typeface;
        final int resultCode;

        @SuppressLint("WrongConstant")
        TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = FontRequestCallback.RESULT_OK;
        }

        TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return resultCode == FontRequestCallback.RESULT_OK;
        }
    }
}
