package com.peltebex.weddingheadlines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Narrows RequestManager's loading methods to return GlideRequestBuilder or GlideRequests, so
 * chained calls keep this app's types. Each cast throws ClassCastException at run time if the
 * superclass returns another builder class.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> c() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<GifDrawable> e() {
        return (GlideRequestBuilder<GifDrawable>) super.e();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> f() {
        return (GlideRequestBuilder<File>) super.f();
    }

    @Override
    protected void c(@NonNull RequestOptions requestOptions) {
        // GlideRequestOptions pass through unchanged. Any other RequestOptions is first handed to
        // a new GlideRequestOptions through a(...), so the caller's plain object never reaches
        // super.c as it is.
        if (requestOptions instanceof com.peltebex.weddingheadlines.GlideRequestOptions) {
            super.c(requestOptions);
        } else {
            super.c(new com.peltebex.weddingheadlines.GlideRequestOptions().a(requestOptions));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequests b(@NonNull RequestOptions requestOptions) {
        // Synchronized like a(RequestOptions) below. The cast lets chaining continue on
        // GlideRequests.
        return (GlideRequests) super.b(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> d(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.d(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder<Bitmap>) super.b();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> d() {
        return (GlideRequestBuilder<File>) super.d();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> b(@Nullable Object model) {
        // Returns a File builder, not a Drawable one, even though it takes the same Object model
        // as a(Object).
        return (GlideRequestBuilder<File>) super.b(model);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // This is where this class creates GlideRequestBuilder instances directly. The casts in
        // the other overrides depend on every builder being of that class.
        return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    public synchronized GlideRequests a(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.a(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests a(RequestListener<Object> listener) {
        return (GlideRequests) super.a(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.a(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.a(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.a(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.a(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequestBuilder<Drawable> a(@Nullable URL url) {
        return (GlideRequestBuilder<Drawable>) super.a(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable byte[] bytes) {
        return (GlideRequestBuilder<Drawable>) super.a(bytes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }
}
