/*
 * A concrete LiveData with no-op active and inactive hooks, so it can be created directly where
 * LiveData itself cannot.
 */
package app.ui.base;

import androidx.lifecycle.LiveData;

public final class ObservableLiveData<T> extends LiveData<T> {

    @Override
    protected void onActive() {
        // nothing
    }

    @Override
    protected void onInactive() {
        // nothing
    }

}
