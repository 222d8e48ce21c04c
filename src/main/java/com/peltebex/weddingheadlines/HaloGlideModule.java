/*
 * Configures the app-wide Glide instance. Requests for GlideUrl models are routed through an
 * OkHttp client with 10-second connect, read and write timeouts, built by the APM instrumentation
 * helper, and every request defaults to ARGB_8888 decoding. Manifest parsing is switched off, so
 * Glide modules declared in the manifest are not loaded.
 */
package com.peltebex.weddingheadlines;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
@Instrumented
public class HaloGlideModule extends AppGlideModule {
    private static final int CONNECT_TIMEOUT_SECONDS = 10;
    private static final int READ_TIMEOUT_SECONDS = 10;
    private static final int WRITE_TIMEOUT_SECONDS = 10;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        OkHttpClient client;
        if (builder instanceof OkHttpClient.Builder) {
            // The client is produced by the APM instrumentation helper from the configured
            // builder, so the three timeouts above carry over.
            client = OkHttp3Instrumentation.build(builder);
        } else {
            client = builder.build();
        }
        // replace, not append, removes Glide's default GlideUrl-to-InputStream loader, so every
        // URL image load goes through this client and its timeouts.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // ARGB_8888 costs 4 bytes per pixel against 2 for RGB_565, so a 1000×1000 bitmap takes
        // about 4 MB instead of 2 MB.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        );
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
