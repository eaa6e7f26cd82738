/*
 * Runs one request on the download pool. It claims the request under its lock, connects from the
 * temp file's current length, and streams the body while reporting progress. After each buffer it
 * checks for a pause. At the end it renames the temp file to the final name, deletes the stored
 * row, marks the request COMPLETED and posts CallbackCloseTask. IOExceptions go to
 * request.onError, and the finally block gives back the claim on the id.
 */
package app.device.info;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a request's url into dirPath/fileName. The bytes go to fileName + ".temp" first, so a
 * stopped or broken download goes on from there when the server answers a range with 206.
 */
public class PrioritizedRunnable implements Runnable {
    public final DownloadRequest request;
    public final int sequence;

    public PrioritizedRunnable(DownloadRequest request) {
        this.request = request;
        this.sequence = request.taskId;
    }

    @Override
    public void run() {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        synchronized (request) {
            // A request paused while it was still queued reports its stop without connecting.
            if (request.status == TaskStatus.PAUSED) {
                deliverPause();
                return;
            }
            // The status test and running.add happen under one lock, so a second run submitted for
            // the same id returns here, and at most one download per id is active.
            if (request.status != TaskStatus.QUEUED || !queue.running.add(request.taskId)) {
                return;
            }
            request.status = TaskStatus.RUNNING;
        }
        HttpClient client = ComponentFactory.instance.createHttpClient();
        TaskDao taskDao = ComponentFactory.instance.createTaskDao();
        File temp = new File(request.dirPath, request.fileName + ".temp");
        FileOutput out = null;
        boolean pausedHere = false;
        try {
            // Resume offset: a 4096-byte temp file makes connect ask for bytes from 4096 on.
            long current = temp.exists() ? temp.length() : 0;
            client.connect(request, current);
            int code = client.getResponseCode();
            // A non-2xx answer, such as 404, becomes an error like "404 Not Found"; the return
            // still passes through finally.
            if (code / 100 != 2) {
                ResultError error = new ResultError();
                error.message = code + " " + client.getResponseMessage();
                request.onError(error);
                return;
            }
            // Any 2xx answer other than 206 carries the whole body, so writing restarts at 0 and
            // setLength below truncates the old temp file.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                current = 0;
            }
            long length = client.getContentLength();
            // Total is offset plus remaining length, for example 4096 + 6000 = 10096; an unknown
            // length gives 0.
            long total = length < 0 ? 0 : current + length;
            File dir = temp.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutput(temp);
            // Truncating to current drops any bytes past the counted offset, and the seek then
            // appends from there.
            out.file.setLength(current);
            out.file.seek(current);
            request.notifyStart();
            InputStream input = client.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.output.write(buffer, 0, count);
                current += count;
                ProgressListener progressListener = request.progressListener;
                if (progressListener != null) {
                    progressListener.onProgress(current, total);
                }
                // The pause is checked after every buffer; the bytes reached are saved so a later
                // start can go on.
                pausedHere = paused(out);
                if (pausedHere) {
                    taskDao.updateProgress(request.taskId, current, total);
                    deliverPause();
                    return;
                }
            }
            // A body shorter than announced becomes an error, and the temp file is kept for the
            // next attempt.
            if (current < total) {
                throw new IOException("connection closed after " + current + " of " + total + " bytes");
            }
            close(out);
            // When the length was unknown, a final report of current of current marks the end.
            if (total == 0 && request.progressListener != null) {
                request.progressListener.onProgress(current, current);
            }
            File file = new File(request.dirPath, request.fileName);
            // An existing target is deleted first; a failed delete or a failed rename both raise
            // an error.
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            taskDao.deleteById(request.taskId);
            // COMPLETED is set under the lock that getStatus also takes.
            synchronized (request) {
                request.status = TaskStatus.COMPLETED;
            }
            ((ThreadPoolManager) DownloadManager.getInstance().dispatcher).callbackExecutor.execute(new CallbackCloseTask(request));
        } catch (IOException e) {
            ResultError error = new ResultError();
            error.cause = e;
            error.message = e.getMessage();
            request.onError(error);
        } finally {
            client.close();
            synchronized (request) {
                close(out);
                // After a pause, paused() has already removed the id, and a resumed run may have
                // added it again since.
                if (!pausedHere) { // after a pause a resumed run may own the id already
                    queue.running.remove(request.taskId);
                }
            }
        }
    }

    /**
     * When the request was paused, the file is written out and the download counts as ended, in
     * one step, so that a resume starts a new download only after this one.
     */
    private boolean paused(FileOutput out) {
        synchronized (request) {
            // A resume during the run sets QUEUED again without submitting, because the id is
            // still running, so this returns false and the same run goes on.
            if (request.status != TaskStatus.PAUSED) {
                return false;
            }
            close(out);
            // Closing and removing the id under the request's lock means resume either sees the id
            // and does not submit, or sees it gone and submits a fresh run.
            DownloadRequestQueue.getInstance().running.remove(request.taskId);
            return true;
        }
    }

    /**
     * A stop is reported to the page by ProgressResetTask on the callback executor.
     */
    private void deliverPause() {
        ((ThreadPoolManager) DownloadManager.getInstance().dispatcher).callbackExecutor.execute(new ProgressResetTask(request));
    }

    /**
     * Flushes and syncs before closing; on a second call the flush fails and is ignored.
     */
    private static void close(FileOutput out) {
        if (out == null) {
            return;
        }
        try {
            out.output.flush();
            out.fileDescriptor.sync();
        } catch (IOException e) {
            // already closed
        }
        try {
            out.file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
