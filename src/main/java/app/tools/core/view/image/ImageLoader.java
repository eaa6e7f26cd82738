package app.tools.core.view.image;

import android.content.Context;
import android.widget.ImageView;

/** Loads a banner image (a url or any source the loader takes) into the view. */
public interface ImageLoader {
    /**
     * source is left untyped so each loader decides what it accepts.
     */
    void load(Context context, Object source, ImageView imageView);
}
