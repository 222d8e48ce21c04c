/*
 * Loads an avatar path or URL into a CircleImageView through ImageLoader, with three variants.
 */
package com.peltebex.weddingheadlines.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.peltebex.haloui.view.ImageLoader;
import com.peltebex.weddingheadlines.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 加载头像
 */

public class AvatarLoader {
    /**
     * Shows the default avatar while loading and again if the load fails.
     */
    public static void loadAvatar(Context context, String path, CircleImageView iv) {
        ImageLoader.with(context)
                .load(path)
                .dontAnimate()
                .placeholder(R.drawable.my_avatar_default)
                .error(R.drawable.my_avatar_default)
                .into(iv);
    }

    /**
     * Sets neither a placeholder nor an error image, unlike the other two methods.
     */
    public static void loadAvatarWithoutPlaceholder(Context context, String path, CircleImageView iv) {
        ImageLoader.with(context)
                .load(path)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Same as the Context overload, but the loader is obtained from the Fragment.
     */
    public static void loadAvatar(Fragment f, String path, CircleImageView iv) {
        ImageLoader.with(f)
                .load(path)
                .dontAnimate()
                .placeholder(R.drawable.my_avatar_default)
                .error(R.drawable.my_avatar_default)
                .into(iv);
    }
}
