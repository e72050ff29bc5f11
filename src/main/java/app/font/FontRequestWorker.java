package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Responsible to generate a typeface and maintain the request queue map.
 */
class FontRequestWorker {

    static final s.e_2<String, Typeface> cache = new s.e_2<>(16);
    private static final int BACKGROUND_THREAD_KEEP_ALIVE_DURATION_MS = 10000;
    private static final ExecutorService executor = g_2.a("fonts-androidx",
            10, BACKGROUND_THREAD_KEEP_ALIVE_DURATION_MS);
    static final Object lock = new Object();
    static final s.g_2<String, ArrayList<k0.a_2<TypefaceResult>>> pendingRequests =
            new s.g_2<>();

    private static String createCacheKey(d_2 request, int style) {
        return request.d() + "-" + style;
    }

    @SuppressLint("WrongConstant")
    private static int resultCodeOf(f_2.a_2 result) {
        if (result.c() != 0) {
            return result.c() == 1 ? -2 : -3;
        }
        f_2.b_2[] fonts = result.b();
        if (fonts == null || fonts.length == 0) {
            // No font entries in an otherwise successful result
            return 1;
        }
        for (final f_2.b_2 font : fonts) {
            final int resultCode = font.b();
            if (resultCode != android.provider.FontsContract.Columns.RESULT_CODE_OK) {
                return resultCode < 0 ? -3 : resultCode;
            }
        }
        return 0;
    }

    static TypefaceResult fetchTypeface(final String cacheKey,
            final Context context, final d_2 request,
            final int style) {
        Typeface cachedTypeface = cache.c(cacheKey);
        if (cachedTypeface != null) {
            return new TypefaceResult(cachedTypeface);
        }

        f_2.a_2 result;
        try {
            result = c_2.d(context, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }

        int resultCode = resultCodeOf(result);
        if (resultCode != 0) {
            return new TypefaceResult(resultCode);
        }

        Typeface typeface = d0.d_2.b(context, null, result.b(),
                style);
        if (typeface == null) {
            return new TypefaceResult(-3);
        }
        cache.d(cacheKey, typeface);
        return new TypefaceResult(typeface);
    }

    static Typeface getFontAsync(final Context context,
            final d_2 request, final int style,
            Executor executor, final a_2 callback) {
        final String id = createCacheKey(request, style);
        Typeface cachedTypeface = cache.c(id);
        if (cachedTypeface != null) {
            callback.b(new TypefaceResult(cachedTypeface));
            return cachedTypeface;
        }

        final k0.a_2<TypefaceResult> reply = new k0.a_2<TypefaceResult>() {
            @Override
            public void a(TypefaceResult typeface) {
                callback.b(typeface);
            }
        };

        synchronized (lock) {
            ArrayList<k0.a_2<TypefaceResult>> pendingReplies = pendingRequests.get(id);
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

        final Executor finalExecutor = executor == null ? FontRequestWorker.executor : executor;
        g_2.b(finalExecutor, fetcher, new k0.a_2<TypefaceResult>() {
            @Override
            public void a(final TypefaceResult typeface) {
                final ArrayList<k0.a_2<TypefaceResult>> reply;
                synchronized (lock) {
                    reply = pendingRequests.get(id);
                    if (reply == null) {
                        // No pending replies for this request.
                        return;
                    }
                    pendingRequests.remove(id);
                }

                for (int i = 0; i < reply.size(); i++) {
                    reply.get(i).a(typeface);
                }
            }
        });
        return null;
    }

    static Typeface getFontSync(final Context context, final d_2 request,
            final a_2 callback,
            final int style, final int timeoutInMillis) {
        final String id = createCacheKey(request, style);
        Typeface cachedTypeface = cache.c(id);
        if (cachedTypeface != null) {
            callback.b(new TypefaceResult(cachedTypeface));
            return cachedTypeface;
        }

        // A timeout of -1 fetches on the calling thread
        if (timeoutInMillis == -1) {
            TypefaceResult typeface = fetchTypeface(id, context, request, style);
            callback.b(typeface);
            return typeface.typeface;
        }

        Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                return fetchTypeface(id, context, request, style);
            }
        };

        try {
            TypefaceResult typeface = g_2.c(executor, fetcher,
                    timeoutInMillis);
            callback.b(typeface);
            return typeface.typeface;
        } catch (InterruptedException e) {
            callback.b(new TypefaceResult(-3));
            return null;
        }
    }

    static final class TypefaceResult {
        final Typeface typeface;
        final int resultCode;

        @SuppressLint("WrongConstant")
        TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return resultCode == 0;
        }
    }
}
