/*
 * Provides a shared pool for network work that starts a new thread whenever no idle one is free,
 * because a SynchronousQueue holds no tasks.
 */
package app.device.info;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetExecutor {
    public static final ThreadPoolExecutor executor;

    static {
        Runtime.getRuntime().availableProcessors();
        new LinkedBlockingQueue();
        // A core size of 0 lets every thread end after 20 idle seconds, and a maximum of
        // Integer.MAX_VALUE means tasks are not rejected for lack of threads.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 20, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "mzqSdkNetThreadPool");
                thread.setDaemon(false);
                return thread;
            }
        });
    }
}
