package app.device.info;

import java.util.concurrent.FutureTask;

/**
 * The queued form of a PrioritizedRunnable: PriorityThreadPool's PriorityBlockingQueue takes the
 * earlier request first.
 */
public class PriorityTask extends FutureTask<PrioritizedRunnable> implements Comparable<PriorityTask> {
    public final PrioritizedRunnable runnable;

    public PriorityTask(PrioritizedRunnable runnable) {
        // The future's result is null; it only marks when the run is done.
        super(runnable, null);
        this.runnable = runnable;
    }

    @Override
    public int compareTo(PriorityTask other) {
        // The lower sequence runs first. Equal sequences have no fixed order in a
        // PriorityBlockingQueue.
        return Integer.compare(runnable.sequence, other.runnable.sequence);
    }
}
