package app.device.info;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The requests not yet finished, by id, and the ids whose download runs right now. Status changes
 * happen under the request's lock.
 */
public class DownloadRequestQueue {
    private static DownloadRequestQueue instance;
    public final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    public final Set<Integer> running = ConcurrentHashMap.newKeySet();
    private final AtomicInteger lastId = new AtomicInteger();

    /**
     * Lazy singleton; synchronized so two threads never create two queues.
     */
    public static synchronized DownloadRequestQueue getInstance() {
        if (instance == null) {
            instance = new DownloadRequestQueue();
        }
        return instance;
    }

    /**
     * Gives the request its id and queues it.
     */
    public int add(DownloadRequest request) {
        // Under the request's lock, so its id and QUEUED status are set before another thread can
        // read them through the lock.
        synchronized (request) {
            // Ids start at 1, so 0 never names a request.
            request.taskId = lastId.incrementAndGet();
            requests.put(request.taskId, request);
            request.status = TaskStatus.QUEUED;
            submit(request);
        }
        return request.taskId;
    }

    /**
     * A queued or running request stops at its next read; what it wrote stays on disk.
     */
    public void pause(DownloadRequest request) {
        synchronized (request) {
            // Any other status stays as it is, so pausing a finished request does nothing.
            if (request.status == TaskStatus.QUEUED || request.status == TaskStatus.RUNNING) {
                request.status = TaskStatus.PAUSED;
            }
        }
    }

    /**
     * A paused request goes on; it is queued again unless its download has not stopped yet.
     */
    public void resume(DownloadRequest request) {
        synchronized (request) {
            if (request.status == TaskStatus.PAUSED) {
                request.status = TaskStatus.QUEUED;
                // A request whose id is still in running is not submitted again, which avoids a
                // second runnable for the same id.
                if (!running.contains(request.taskId)) {
                    submit(request);
                }
            }
        }
    }

    private void submit(DownloadRequest request) {
        ((ThreadPoolManager) DownloadManager.getInstance().dispatcher).downloadPool.submit(new PrioritizedRunnable(request));
    }
}
