package app.device.info;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/**
 * A looper thread that runs queued tasks one at a time. Callers put a task into pendingTasks
 * (push for LIFO, add for FIFO) under lock and send an empty message to mainHandler; each
 * message runs the task at the head of the queue. mainHandler is null until the thread has
 * started, which releases startSemaphore.
 */
public class TaskScheduler extends Thread {

    public enum QueueMode {
        FIFO, LIFO
    }

    /**
     * Guards pendingTasks. Callers and the handler must both hold it.
     */
    public final Object lock = new Object();
    public final QueueMode queueMode;
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public final Semaphore startSemaphore = new Semaphore(0);
    public volatile Handler mainHandler;

    public TaskScheduler(QueueMode mode) {
        super("TaskScheduler-" + mode);
        this.queueMode = mode;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        Looper.prepare();
        mainHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Runnable task;
                synchronized (lock) {
                    // poll returns null on an empty queue, so a message without a task does
                    // nothing. Each task needs its own message.
                    task = pendingTasks.poll();
                }
                if (task != null) {
                    // Tasks run outside the lock, so a task can queue more work without deadlock.
                    task.run();
                }
            }
        };
        // Released only after mainHandler is set, so anyone who acquires the semaphore sees it
        // non-null.
        startSemaphore.release();
        Looper.loop();
    }
}
