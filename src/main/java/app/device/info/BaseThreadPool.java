/*
 * Provides one shared executor for general background work, built once in the static initializer
 * and used through execute.
 */
package app.device.info;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseThreadPool {
    public static final ThreadPoolExecutor executor;

    static {
        int runtime = Runtime.getRuntime().availableProcessors();
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // The work queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor never grows
        // past the core size of one thread per processor and the maximum of twice that is never
        // reached.
        executor = new ThreadPoolExecutor(runtime, runtime * 2, 20, TimeUnit.SECONDS, queue, new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "mzqSdkBaseThreadPool");
                // Worker threads are non-daemon and share one name.
                thread.setDaemon(false);
                return thread;
            }
        });
    }

    public static final void execute(Runnable runnable) {
        ThreadPoolExecutor threadPoolExecutor = executor;
        if (threadPoolExecutor != null) {
            threadPoolExecutor.execute(runnable);
        }
    }

}
