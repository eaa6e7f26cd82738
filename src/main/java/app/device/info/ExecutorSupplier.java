package app.device.info;

/**
 * Supplies the executors of the download engine (ThreadPoolManager).
 */
public interface ExecutorSupplier {
}
