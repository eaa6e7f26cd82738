package app.tools.core.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.shulin.tools.bean.Bean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import app.state.AppState;
import app.ui.util.rx.DisposableManager;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen's view model: owner is the screen (set by PermissionConstants.getViewModel), tag the
 * screen's DisposableManager tag. request fetches a comic server answer off the main thread and
 * hands it to the callbacks on the main thread.
 */
public abstract class BaseViewModel<V> extends ViewModel {
    /**
     * This posts to the main looper. observeOn wraps its post as an executor, so both onResult and
     * onError run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public V owner;
    public String tag;

    /** GET AppState.serverUrl + pathAndQuery, parsed as type (a Bean). */
    protected <T> void request(String pathAndQuery, Type type, Consumer<Bean<T>> onResult, Consumer<Throwable> onError) {
        Disposable d = Single.fromCallable(() -> {
                    Bean<T> bean = new Gson().fromJson(get(AppState.serverUrl + pathAndQuery), type);
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(MAIN::post))
                .subscribe(onResult, onError);
        // Filed under the screen's tag, so clearing that tag disposes a request still in flight.
        // PermissionConstants.getViewModel sets tag before the screen can call request.
        DisposableManager.getInstance().add(tag, d);
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // An HTTP error status makes getInputStream throw. The exception leaves the callable and
        // reaches onError.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read answers -1 at the end of the stream and cannot answer 0 for a non-empty buffer,
            // so the loop stops only there.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
