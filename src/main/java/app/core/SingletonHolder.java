package app.core;

/** The one shared instance, made lazily by its callers under the class lock. */
public final class SingletonHolder {
    /**
     * Null until a caller assigns it; this class never creates it.
     */
    public static SingletonHolder instance;
}
