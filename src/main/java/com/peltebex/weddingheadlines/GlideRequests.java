/*
 * Narrows a Glide RequestManager so that each override here returns GlideRequestBuilder or
 * GlideRequests instead of the base types, which lets callers keep chaining app-level options
 * without casting. Builders are created in as(Class). The asX, load and download overrides call
 * the base method and cast the result. The casts hold because the base RequestManager builds its
 * builders through as(Class), which is overridden below. Options set on the manager are wrapped in
 * GlideRequestOptions by setRequestOptions before the base class stores them.
 */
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

public class GlideRequests extends RequestManager {
    /**
     * Passes all four arguments to RequestManager unchanged. The lifecycle decides when requests
     * made through this manager are started, paused and cleared.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        // The cast is valid because the base asDrawable delegates to as(Drawable.class), which
        // returns a GlideRequestBuilder.
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<GifDrawable> asGif() {
        // The base method goes through as(GifDrawable.class) and then applies Glide's GIF decode
        // option, so the returned builder already carries that option.
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // GlideRequestOptions pass through unchanged. Any other RequestOptions is first handed to
        // a new GlideRequestOptions through apply(...), so the caller's plain object never reaches
        // super.setRequestOptions as it is.
        if (requestOptions instanceof com.peltebex.weddingheadlines.GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new com.peltebex.weddingheadlines.GlideRequestOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Synchronized like applyDefaultRequestOptions below. The cast lets chaining continue on
        // GlideRequests.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        // Resolves through asDrawable().load(drawable), so the result has the Drawable builder
        // type.
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> downloadOnly() {
        // Same File builder type as asFile, but the base method also applies Glide's download-only
        // options, so no transformation or memory caching is set up for the file.
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> download(@Nullable Object model) {
        // Returns a File builder, not a Drawable one, even though it takes the same Object model
        // as load(Object).
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // This is the only place builders are created here. Passing this manager lets each builder
        // pick up the manager's default options and default listeners.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges into the existing defaults instead of replacing them as setDefaultRequestOptions
        // does. The result affects builders created after the call.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        // The listener joins the list of defaults kept by the manager, so builders made after this
        // call report to it as well.
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The annotations allow either a drawable resource id or a raw resource id.
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
        // Deprecated in the base class, and kept so that calls with a URL still return the app
        // builder type.
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequestBuilder<Drawable>) super.load(bytes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        // Catch-all model overload. Like the typed overloads, it resolves through asDrawable and
        // yields a Drawable builder.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }
}
