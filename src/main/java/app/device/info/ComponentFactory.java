package app.device.info;

public class ComponentFactory {
    public static final ComponentFactory instance = new ComponentFactory();
    public Copyable cachedCopyable;
    public TaskDao cachedTaskDao;
    public String stringValue;
    public int firstValue;
    public int secondValue;

    /**
     * cachedCopyable is created once under the class lock, but each call returns a new
     * CopyableImpl.
     */
    public Copyable createCopyable() {
        if (cachedCopyable == null) {
            synchronized (ComponentFactory.class) {
                if (cachedCopyable == null) {
                    cachedCopyable = new CopyableImpl();
                }
            }
        }
        CopyableImpl copyable = (CopyableImpl) cachedCopyable;
        return new CopyableImpl();
    }

    /**
     * Lazily creates one shared EmptyTaskStore, and every caller gets that same instance.
     */
    public TaskDao createTaskDao() {
        if (cachedTaskDao == null) {
            synchronized (ComponentFactory.class) {
                if (cachedTaskDao == null) {
                    cachedTaskDao = new EmptyTaskStore();
                }
            }
        }
        return cachedTaskDao;
    }
}
