package com.peltebex.haloui.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loads: hands back Glide's request manager for the given scope, so that
 * requests follow the lifecycle of the activity or fragment (or of the application for a plain
 * Context). Chains go on with Glide's own load/placeholder/error/into.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }
}
