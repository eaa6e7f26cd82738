package com.tordato.comic.mvvm.view.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import app.tools.core.view.image.ImageLoader;

/**
 * Banner image loader; source is passed unchanged to the image library, so its accepted source types
 * apply.
 */
public final class WalletImageLoader implements ImageLoader {
    @Override
    public void load(Context context, Object source, ImageView imageView) {
        Glide.with(context).load(source).into(imageView);
    }
}
