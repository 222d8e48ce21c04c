/*
 * Reads and writes user settings in the private SharedPreferences file named by PREF_NAME through
 * one shared instance from getInstance. Every accessor except clear opens the file on its first
 * call with the given Context and keeps it in prefs, and later Contexts are not used to reopen it.
 * Typed values go straight to SharedPreferences. Objects are Java-serialized, Base64-encoded and
 * stored as strings, and getObject reverses those steps. Each write calls commit, so the value is
 * saved before the method returns.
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

public class UserPreferenceUtil {

    private static final String TAG = "SharePreferenceUserUtil";

    /**
     * 保存在手机里面的文件名
     */
    public static final String PREF_NAME = "halo_user";

    /**
     * Text of the most recent exception caught in getObject; it is static and overwritten on each
     * failure.
     */
    public static String lastError;

    private static UserPreferenceUtil sharePrefUtil;
    /**
     * Null until the first accessor call; clear does nothing while it is still null.
     */
    private SharedPreferences prefs;

    private UserPreferenceUtil() {
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static UserPreferenceUtil getInstance() {
        if (sharePrefUtil == null)
            sharePrefUtil = new UserPreferenceUtil();
        return sharePrefUtil;
    }

    public Object getObject(Context context, String key) {
        if (prefs == null)
            prefs = getPrefs(context);
        // A missing key or an empty string returns null without touching lastError.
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
            // Data that will not decode or deserialize removes the key, so the next read returns
            // null at once.
            UserPreferenceUtil.getInstance().putObject(context, key, null);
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
        if (prefs == null)
            prefs = getPrefs(context);
        if (key != null && "uid".equals(key)) {
            return prefs.getString(key, null);
        }
        return prefs.getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        if (prefs == null)
            prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0, the same as a stored 0.
     */
    public int getInt(Context context, String key) {
        if (prefs == null)
            prefs = getPrefs(context);
        return prefs.getInt(key, 0);
    }

    public int getInt(Context context, String key, int defValue) {
        if (prefs == null)
            prefs = getPrefs(context);
        return prefs.getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        if (prefs == null)
            prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(Context context, String key) {
        if (prefs == null)
            prefs = getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (prefs == null)
            prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (prefs == null)
            prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Null removes the key; otherwise the object is serialized in memory and stored as one Base64
     * string that getObject can read back.
     */
    @SuppressLint("NewApi")
    public void putObject(Context context, String key, Object object) {
        if (prefs == null)
            prefs = getPrefs(context);
        //判断是够是有效对象
        if (object == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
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
     * Wipes every key in this file, but only once prefs has been loaded by an earlier call.
     */
    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

}
