/*
 * Hands out shared components from one eagerly created instance. The task store is built once
 * under the class lock and then reused for every call.
 */
package app.device.info;

public class ComponentFactory {
    public static final ComponentFactory instance = new ComponentFactory();
    public HttpClient cachedHttpClient;
    public TaskDao cachedTaskDao;
    public String stringValue;
    public int firstValue;
    public int secondValue;

    /**
     * cachedHttpClient is created once under the class lock, but each call returns a new
     * HttpClientImpl.
     */
    public HttpClient createHttpClient() {
        if (cachedHttpClient == null) {
            synchronized (ComponentFactory.class) {
                if (cachedHttpClient == null) {
                    cachedHttpClient = new HttpClientImpl();
                }
            }
        }
        return new HttpClientImpl();
    }

    public TaskDao createTaskDao() {
        if (cachedTaskDao == null) {
            synchronized (ComponentFactory.class) {
                if (cachedTaskDao == null) {
                    // This store discards all writes and returns null from both lookups, so
                    // callers of createTaskDao get no persistence.
                    cachedTaskDao = new EmptyTaskStore();
                }
            }
        }
        return cachedTaskDao;
    }
}
