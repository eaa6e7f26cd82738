/*
 * Used as the listener of a tip's entrance animation to dismiss it in two stages; only the end
 * callback acts, while start, repeat and cancel are empty. The final removal is chained to the end
 * of the slide-back animation rather than run on a timer of its own.
 */
package app.common;

import android.animation.Animator;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import app.databinding.TipBinding;

/**
 * Three seconds after the animation ends, animates the content back to translationY 0
 * and then removes the root view from the container.
 */
public final class ViewRemoveListener implements Animator.AnimatorListener {
    /**
     * Supplies both the content that slides back and the root view that is removed from container.
     */
    public final TipBinding binding;
    public final ViewGroup container;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The no-argument Handler binds to the calling thread's Looper, so the delayed work runs
        // on the thread where the animation ended, 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewRemoveListener.this.binding.content.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    // Removal waits for the slide-back to finish, so the view stays attached while
                    // it moves.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ViewRemoveListener self=ViewRemoveListener.this;
                        self.container.removeView(self.binding.root);
                    }
                }).start();

            }
        }, TimeUnit.SECONDS.toMillis(3));
    }

    public ViewRemoveListener(TipBinding binding, ViewGroup container) {
        this.binding =binding;
        this.container =container;
    }
}
