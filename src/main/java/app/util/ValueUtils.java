/*
 * Static helpers that turn values into strings, compare them with null allowed, and box or unbox
 * whole long and int arrays.
 */
package app.util;

/**
 * 用途: 值的工具类(推荐被做一些通用的, 简单的值工具方法使用)
 */
public class ValueUtils {

    /**
     * 私有化构造函数
     */
    private ValueUtils() {
        // Throwing here also stops creation through reflection.
        throw new AssertionError();
    }

    /**
     * 用于通用打印的，方法里面内部进行了判空处理。
     *
     * @return 范例：如果传null进来，那么返回 ""；如果传String进来，那么原样返回；如果传整型进来，返回转为String的值。
     */
    public static String stringOf(Object o) {
        if (o == null) return "";
        return (o instanceof String) ? (String) o : o.toString();
    }

    public static boolean equalsSafe(Object o1, Object o2) {
        // Two nulls are equal, and a null never equals a non-null value.
        return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
    }

    public static Long[] toLongObjects(long[] array) {
        Long[] results = new Long[array.length];

        for (int i = 0; i < array.length; i++) {
            results[i] = array[i];
        }

        return results;
    }

    public static long[] toLongPrimitives(Long[] array) {
        long[] results = new long[array.length];

        for (int i = 0; i < array.length; i++) {
            // Each element is auto-unboxed, so a null element throws NullPointerException.
            results[i] = array[i];
        }

        return results;
    }

    public static Integer[] toIntegerObjects(int[] array) {
        Integer[] results = new Integer[array.length];

        for (int i = 0; i < array.length; i++) {
            results[i] = array[i];
        }

        return results;
    }

    public static int[] toIntPrimitives(Integer[] array) {
        int[] results = new int[array.length];

        for (int i = 0; i < array.length; i++) {
            results[i] = array[i];
        }

        return results;
    }

    public static <V> int compareNullable(V c1, V c2) {
        // Null sorts before any value: (null, 5) gives -1 and (5, null) gives 1. A non-null c1
        // must implement Comparable, or the cast throws ClassCastException.
        return c1 == null ? (c2 == null ? 0 : -1) : (c2 == null ? 1 : ((Comparable) c1).compareTo(c2));
    }

}
