// Stand-in for AndroidX core's font request executor helpers, which AndroidX keeps
// package-private and out of reach: a named one-thread pool, a run that hands its result back to
// the calling thread, and a run that is waited for.
package app.font;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class RequestExecutor {

    private RequestExecutor() {
    }

    /**
     * One thread named threadName, running at the given process priority; it ends after
     * keepAliveMs without work.
     */
    static ExecutorService createDefaultExecutor(final String threadName, final int priority, int keepAliveMs) {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                        runnable.run();
                    }
                }, threadName);
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, keepAliveMs,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs the callable on the executor and hands its result (null if it threw) to the consumer
     * on the calling thread's looper, or the main looper when the caller has none.
     */
    static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
        final Handler handler = Looper.myLooper() == null
                ? new Handler(Looper.getMainLooper()) : new Handler(Looper.myLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = callable.call();
                } catch (Exception e) {
                    value = null;
                }
                final T result = value;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(result);
                    }
                });
            }
        });
    }

    /**
     * Runs the callable on the executor and waits for it; a timeout throws
     * InterruptedException("timeout").
     */
    static <T> T submit(ExecutorService executorService, Callable<T> callable, int timeoutMs)
            throws InterruptedException {
        Future<T> future = executorService.submit(callable);
        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
