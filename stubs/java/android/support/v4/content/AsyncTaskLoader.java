// Stand-in for the support library's AsyncTaskLoader: loadInBackground runs on a background thread
// and its result is handed to deliverResult on the main thread (through a Handler on the main
// Looper). Only the latest forceLoad of a loader that has not been reset delivers.
package android.support.v4.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    private static final AtomicInteger THREADS = new AtomicInteger();

    /** Own pool, so a loader that blocks (waiting on other async work) never holds up others. */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "loader-" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int generation;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();

    @Override
    protected void onForceLoad() {
        final int load = ++generation;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                D data;
                try {
                    data = loadInBackground();
                } catch (final RuntimeException failure) {
                    // Rethrown on the main thread, as a crash of the load would be.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw failure;
                        }
                    });
                    return;
                }
                final D result = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation && !isReset()) {
                            deliverResult(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void reset() {
        // Abandons any load still running.
        generation++;
        super.reset();
    }
}
