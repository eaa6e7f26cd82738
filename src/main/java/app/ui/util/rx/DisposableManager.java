/*
 * One shared instance, made on the first getInstance call while holding lock, owns a map from tag
 * to CompositeDisposable, and add files each Disposable into its tag's group.
 */
package app.ui.util.rx;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Keeps each screen's RxJava work under the screen's tag, so the screen can clear it when it ends. */
public final class DisposableManager {
    public static final Object lock = new Object();
    public static DisposableManager instance;
    public final Map<String, CompositeDisposable> disposables = new HashMap<>();

    public DisposableManager(Object unused) {
    }

    public static DisposableManager getInstance() {
        synchronized (lock) {
            if (instance == null) instance = new DisposableManager(null);
            return instance;
        }
    }

    public void add(String tag, Disposable disposable) {
        CompositeDisposable set = disposables.get(tag);
        // A tag seen for the first time gets an empty group stored before the add, so later adds
        // under that tag share it.
        if (set == null) {
            set = new CompositeDisposable();
            disposables.put(tag, set);
        }
        set.add(disposable);
    }
}
