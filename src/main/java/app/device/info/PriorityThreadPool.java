/*
 * Fixed-size pool whose waiting jobs sit in a PriorityBlockingQueue, so order depends on how
 * PriorityTask compares rather than on arrival. submit wraps each job in a PriorityTask, so only a
 * PrioritizedRunnable may be passed; any other Runnable fails the cast.
 */
package app.device.info;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int threadCount, ThreadFactory threadFactory) {
        super(threadCount, threadCount, 0L,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);

    }

    @Override
    public Future<?> submit(Runnable prioritizedRunnable) {
        PriorityTask priorityTask = new PriorityTask((PrioritizedRunnable) prioritizedRunnable);
        execute(priorityTask);
        return priorityTask;
    }

}
