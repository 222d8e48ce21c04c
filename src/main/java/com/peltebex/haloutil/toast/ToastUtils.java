package com.peltebex.haloutil.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context. A new toast replaces the one still showing, an empty
 * text shows nothing, and a call from a background thread is posted to the main thread.
 */
public class ToastUtils {

    private static Context appContext;
    private static Toast toast;
    private static Handler mainHandler;

    private ToastUtils() {
    }

    /**
     * Gives the context that show(text) uses.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Needs init; before it nothing is shown.
     */
    public static void show(CharSequence text) {
        show(appContext, text);
    }

    public static void show(Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context ctx = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(ctx, text);
        } else {
            synchronized (ToastUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(ctx, text);
                }
            });
        }
    }

    private static void showNow(Context context, CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
