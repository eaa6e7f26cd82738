/*
 * Creates three executors when an instance is built: a priority download pool sized by POOL_SIZE,
 * a single-thread serial executor, and a MainThreadExecutor used for callbacks.
 */
package app.device.info;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPoolManager implements ExecutorSupplier {

    /**
     * Two per processor plus one; for example, a 4-core device gives 4*2+1 = 9.
     */
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    public final PriorityThreadPool downloadPool;
    public final Executor serialExecutor;
    public final Executor callbackExecutor;

    {
        PriorityThreadFactory factory = new PriorityThreadFactory();
        downloadPool = new PriorityThreadPool(POOL_SIZE, factory);
        serialExecutor = Executors.newSingleThreadExecutor();
        callbackExecutor = new MainThreadExecutor();
    }


}
