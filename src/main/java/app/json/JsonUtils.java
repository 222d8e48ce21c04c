/*
 * Conversions to and from JSON through one Gson instance, created in the static block and shared
 * by every method. toJson returns null for a null input. Each parse method returns whatever Gson
 * builds for the given class or Type.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

  private static Gson gson = null;
  static {
    if (gson == null) {
      gson = new Gson();
    }
  }

  private JsonUtils() {

  }

  /**
   * 将对象转换成json格式
   */
  public static String toJson(Object ts) {
    String jsonStr = null;
    // Returns null here instead of letting Gson produce the text "null".
    if (ts == null) {
      return null;
    }
    if (gson != null) {
      jsonStr = gson.toJson(ts);
    }
    return jsonStr;
  }

  /**
   * 将Gson字符串 转成 Map
   */
  public static <T> Map<String, T> fromJsonMap(String gsonString, Type type) {
    Map<String, T> rMap = null;
    if (gson != null) {
      rMap = gson.fromJson(gsonString, type);
    }
    return rMap;
  }

  /**
   * 转成对象
   */
  public static <T> T fromJson(String gsonString, Class<T> cls) {
    T t = null;
    if (gson != null) {
      t = gson.fromJson(gsonString, cls);
    }
    return t;
  }

  /**
   * 转成list
   */
  public static <T> List<T> fromJsonList(String gsonString, Type cls) {
    List<T> rList = null;
    if (gson != null) {
      rList = gson.fromJson(gsonString, cls);
    }
    return rList;
  }

  /**
   * 转成list中有map的
   * T is erased at run time, so the value class is passed in and the type is built from it.
   */
  public static <T> List<Map<String, T>> fromJsonListOfMaps(String gsonString, Class<T> cls) {
    List<Map<String, T>> list = null;
    if (gson != null) {
      // Builds the element type at run time. For example, with cls Integer, "[{\"a\":1}]" becomes
      // a list with one map from "a" to 1.
      list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
    }
    return list;
  }
}
