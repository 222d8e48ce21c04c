/*
 * Reads and writes settings in the SharedPreferences file named by PREF_NAME through one shared
 * instance from getInstance. Typed values are stored directly. Objects are Java-serialized,
 * Base64-encoded and kept as strings, and getObject reverses those steps. Clearing an object
 * stores an empty string instead of removing the key, and getObject reads that as null. Each write
 * calls commit, so the value is saved before the method returns.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceUtil {

    private static final String TAG = "SharePreferenceUtil";

    /**
     * 保存在手机里面的文件名
     */
    public static final String PREF_NAME = "halo_process";

    /**
     * Text of the most recent exception caught in getObject; it is static and overwritten on each
     * failure.
     */
    public static String lastError;

    private static PreferenceUtil sharePrefUtil;
    /**
     * Every typed getter and setter replaces this, so getObject, putObject and clear work on
     * whichever instance was fetched last; it is null until the first call.
     */
    private SharedPreferences prefs;

    private PreferenceUtil() {
    }

    private SharedPreferences getPrefs(Context context) {
        // With MODE_MULTI_PROCESS, fetching again checks for changes written by other processes.
        // The typed getters and setters refetch on each call, while getObject, putObject and
        // clear reuse the cached instance.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PreferenceUtil getInstance() {
        if (sharePrefUtil == null)
            sharePrefUtil = new PreferenceUtil();
        return sharePrefUtil;
    }

    public Object getObject(Context context, String key) {
        if (prefs == null)
            prefs = getPrefs(context);
        // A missing key and an empty string, which putObject(null) writes, both return null
        // without touching lastError.
        String productBase64 = prefs.getString(key, "");
        if (TextUtils.isEmpty(productBase64)) {
            return null;
        }
        try {
            Object object;
            //读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            object = bis.readObject();
            return object;
        } catch (Exception e) {
            // A value that fails to decode or deserialize is overwritten with an empty string, so
            // the next read returns null without retrying.
            PreferenceUtil.getInstance().putObject(context, key, null);
            lastError = e.toString();
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Only "uid" defaults to null, so callers can tell a missing uid from an empty one; other
     * missing keys read as an empty string.
     */
    public String getString(Context context, String key) {
        prefs = getPrefs(context);
        if (key != null && "uid".equals(key)) {
            return prefs.getString(key, null);
        }
        return prefs.getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0, the same as a stored 0.
     */
    public int getInt(Context context, String key) {
        prefs = getPrefs(context);
        return prefs.getInt(key, 0);
    }

    public int getInt(Context context, String key, int defaultValue) {
        prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(Context context, String key) {
        prefs = getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Null stores an empty string under key rather than removing it; otherwise the object is
     * serialized in memory and stored as one Base64 string.
     */
    @SuppressLint("NewApi")
    public void putObject(Context context, String key, Object object) {
        if (prefs == null)
            prefs = getPrefs(context);
        //判断是够是有效对象
        if (object == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, "");
            editor.commit();
            return;
        }
        //创建字节输出流
        ByteArrayOutputStream baos = null;
        // If serialization throws, nothing is written and the previous value stays.
        String productBase64 = "";
        try {
            baos = new ByteArrayOutputStream();
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成base64的字符窜
            byte[] base64 = baos.toByteArray();
            productBase64 = Base64.encodeToString(base64, Base64.DEFAULT);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, productBase64);
        editor.commit();
    }

    /**
     * Wipes every key in the file, but only when prefs has been loaded by an earlier call.
     */
    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }
}
