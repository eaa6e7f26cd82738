/*
 * Wraps a context so that adding a toast's window through it does not throw. getApplicationContext
 * returns a wrapper whose window service is a SafeWindowManager. That manager's addView swallows
 * BadTokenException and any other throwable, while its other calls pass straight through. The
 * Toast passed to the constructor is not stored.
 */
package app.device.info;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

public final class ToastContextWrapper extends ContextWrapper {

    public static final int NO_FLAGS = 0;

    public ToastContextWrapper(Context base, Toast toast) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on every call, and each one delegates to the real application
        // context.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    public final class ApplicationContextWrapper extends ContextWrapper {

        public ApplicationContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Only the window service is replaced. Every other service name goes to the
                // wrapped application context unchanged.
                WindowManager windowManager = (WindowManager) getBaseContext().getSystemService(name);
                return new SafeWindowManager(windowManager);
            }
            return super.getSystemService(name);
        }
    }

    /**
     * Forwards each method to the real window manager. Only addView adds error handling, so
     * removeView and updateViewLayout can still throw.
     */
    public final class SafeWindowManager implements WindowManager {
        public final WindowManager delegate;

        public SafeWindowManager(WindowManager wm) {
            delegate = wm;
        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                delegate.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                // the window token is no longer valid; the view is silently not shown
            } catch (Throwable e) {
            }
        }

        @Override
        public void removeView(View view) {
            delegate.removeView(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            delegate.updateViewLayout(view, params);
        }

        @Override
        public void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }
    }
}
