/*
 * Queues bitmap load jobs on a shared TaskScheduler and wakes its worker handler. enqueue puts a
 * loader on the scheduler's pending deque under the scheduler's lock, following its LIFO or FIFO
 * mode. It then blocks until the scheduler's handler exists and sends that handler an empty
 * message to start processing.
 */
package app.device.info;

import android.content.Context;
import android.os.Handler;

public class ImageLoader {

    //单例实例
    public static ImageLoader instance = null;
    //指定队列：后进先出
    public TaskScheduler taskQueue;

    public ImageLoader() {
        TaskScheduler fifoQueue = new TaskScheduler(TaskScheduler.QueueMode.FIFO);
        this.taskQueue = new TaskScheduler(TaskScheduler.QueueMode.LIFO);
    }

    public void enqueue(Context context, String url, BitmapDecoder.BitmapCallback callback) {
        TaskScheduler queue = this.taskQueue;
        BitmapDecoder decoder = new BitmapDecoder(url, callback);
        BitmapLoader loader = new BitmapLoader(queue, decoder, context);
        synchronized (queue.lock) {
            TaskScheduler.QueueMode mode = queue.queueMode;
            //后进先出 后添加的任务先执行
            if (mode == TaskScheduler.QueueMode.LIFO) {
                queue.pendingTasks.push(loader);
            } else {
                //先进先出 和队列顺序保持一致
                queue.pendingTasks.add(loader);//向队列尾部添加一个对象
            }
        }
        Handler handler;
        // Until the scheduler has created mainHandler, the caller waits on startSemaphore.
        // Interrupts are ignored and the loop simply checks again, so this call can block the
        // calling thread for as long as the handler is missing.
        while (true) {
            handler = queue.mainHandler;
            if (handler != null) {
                break;
            }
            try {
                queue.startSemaphore.acquire();
            } catch (InterruptedException localInterruptedException) {
            }

        }
        handler.sendEmptyMessage(0);
    }

    // 获取单例实例
    public static ImageLoader getInstance() {
        if (instance == null) {
            // 使用锁机制实现同步
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
}
