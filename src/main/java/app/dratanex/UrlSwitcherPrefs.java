/*
 * Static helpers over one private SharedPreferences file, PREFS_NAME. getValue and putValue pick
 * the typed getter or setter from the runtime type of the value, and putValue writes types it does
 * not handle as a Gson JSON string. Every write goes through EditorCompat, which calls
 * Editor.apply through reflection and falls back to a synchronous commit. The typed getters read
 * the same file directly.
 */
package app.dratanex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class UrlSwitcherPrefs {
  public static final String PREFS_NAME = "url_switcher_data";

  /**
   * Throwing here makes instances impossible, so the class is used only through its static
   * members.
   */
  public UrlSwitcherPrefs() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  /**
   * get object from SharedPreferences
   *
   * @param key
   *            must not be null.
   * @param defaultObject
   *            default value; its type selects the stored type.
   * @return the stored value, or null for an unsupported type
   *
   */

  public static Object getValue(Context context, String key, Object defaultObject) {
    // The type of defaultObject picks the getter. For example, Boolean.FALSE reads a boolean and
    // returns false when the key is absent. A null or unsupported default returns null without
    // reading anything. If the value stored under the key has a different type, the
    // SharedPreferences getter throws ClassCastException.
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    if (defaultObject instanceof String) {
      return sp.getString(key, (String) defaultObject);
    } else if (defaultObject instanceof Integer) {
      return sp.getInt(key, (Integer) defaultObject);
    } else if (defaultObject instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) defaultObject);
    } else if (defaultObject instanceof Float) {
      return sp.getFloat(key, (Float) defaultObject);
    } else if (defaultObject instanceof Long) {
      return sp.getLong(key, (Long) defaultObject);
    } else {
      return null;
    }
  }

  /**
   * put object to SharedPreferences; other types are stored as JSON
   *
   * @param key
   *            must not be null.
   * @param object
   *            value to store.
   */

  public static void putValue(Context context, String key, Object object) {
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();

    // A null object matches none of these branches and reaches Gson, which writes the string
    // "null".
    if (object instanceof String) {
      editor.putString(key, (String) object);
    } else if (object instanceof Integer) {
      editor.putInt(key, (Integer) object);
    } else if (object instanceof Boolean) {
      editor.putBoolean(key, (Boolean) object);
    } else if (object instanceof Float) {
      editor.putFloat(key, (Float) object);
    } else if (object instanceof Long) {
      editor.putLong(key, (Long) object);
    } else {
      // Values are written as a JSON string, for example a Double 1.5 becomes "1.5". getValue
      // reads such a value back only with a String default, and it returns the raw JSON.
      editor.putString(key, new Gson().toJson(object));
    }

    EditorCompat.applyOrCommit(editor);
  }

  /**
   * apply or commit compatible
   */
  private static class EditorCompat {
    /**
     * The lookup runs once, when the nested class is first used, and the result is shared by every
     * later write.
     */
    private static final Method applyMethod = findApplyMethod();
    /**
     * 获取SharedPreference.Editor类的apply方法
     * 没有该方法时返回null
     */
    private static Method findApplyMethod() {
      // Returns null when Editor has no public apply method, which makes applyOrCommit use commit.
      try {
        Class<SharedPreferences.Editor> clazz = SharedPreferences.Editor.class;
        return clazz.getMethod("apply");
      } catch (NoSuchMethodException e) {
      }
      return null;
    }
    /**
     * 反射调用apply方法，如果apply不存在，使用commit
     *
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
      // The early return stops the edit from being written twice. Any reflection failure falls
      // through to commit, so the edit is still written.
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
      // commit writes synchronously, and its boolean success result is ignored here.
      editor.commit();
    }
  }

  private static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Removes every key in PREFS_NAME only. Other preference files are left alone.
   */
  public static void clearAll(Context context) {
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.clear();
    EditorCompat.applyOrCommit(editor);
  }

  public static void remove(Context context, String key) {
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    EditorCompat.applyOrCommit(editor);
  }

  public static boolean contains(Context context, String key) {
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sp.contains(key);
  }

  /**
   * Like the other typed getters, this throws ClassCastException if the key holds a value of a
   * different type.
   */
  public static String getString(Context context, String key, String defaultVal) {
    return getPrefs(context).getString(key, defaultVal);
  }

  public static boolean getBoolean(Context context, String key, boolean defaultVal) {
    return getPrefs(context).getBoolean(key, defaultVal);
  }

  public static Map<String, ?> getAll(Context context) {
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sp.getAll();
  }

  public static float getFloat(Context context, String key, float defaultVal) {
    return getPrefs(context).getFloat(key, defaultVal);
  }

  public static int getInt(Context context, String key, int defaultVal) {
    return getPrefs(context).getInt(key, defaultVal);
  }
}
