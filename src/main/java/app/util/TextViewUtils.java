/*
 * Small helpers for TextView content and visibility, query strings, text checks and measures, and
 * converting between String lists and arrays.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {
    /**
     * @param textView 文本显示布局
     * @param text     需要显示的内容
     */
    public static void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view. A blank string such as " " counts as text, so the
        // view is shown with the trimmed, empty result.
        if (!TextUtils.isEmpty(text)) {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text.toString().trim());
            }
        } else {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }
    public static String appendQueryParam(String url, String paramName, String value) {
        if (url == null) {
            return "";
        }
        // Example: ("a/p?x=1", "y", "2") gives "a/p?x=1&y=2", and without a "?" the first
        // parameter starts the query. The value is appended as given.
        if (url.contains("?")) {
            return url + "&" + paramName + "=" + value;
        } else {
            return url + "?" + paramName + "=" + value;
        }
    }

    //判断是否包含字母
    public static boolean containsLetter(String text) {
        // True when the text holds at least one ASCII letter anywhere.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 返回字符串在显示时所占的距离，中文按两个英文宽度计算
     *
     * @param str text文本
     * @return 返回字符所占的英文字符宽度数
     */
    public static int displayWidth(String str) {
        // Characters from U+4E00 to U+9FA5 count 1.0 and all others 0.5. The sum is rounded up and
        // doubled, so "ab中" gives 4 and "a" gives 2.
        double width = 0.0;
        for (int i = 0; i < str.length(); i++) {
            String tmp = str.substring(i, i + 1);
            if (tmp.matches("[\u4E00-\u9FA5]")) {// 判断为中文字时，加两个英文宽度
                width = width + 1.0;
            } else {
                width = width + 0.5;
            }
        }
        return (int) (Math.ceil(width) * 2);
    }

    /**
     * ArrayList<String>转换成String[]
     *
     * @param list     ArrayList<String>
     * @return  String[]
     */
    public static String[] toArray(ArrayList<String> list){
        String[] array=new String[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * String[]转换成ArrayList<String>
     *
     * @param arr    String[]
     * @return ArrayList<String>
     */
    public static ArrayList<String> toList(String[] arr){
        ArrayList<String> result = new ArrayList<String>(0);
        for (int i =0 ;i<arr.length;i++){
            result.add(arr[i]);
        }
        return result;
    }

    public static String ellipsize(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Non-empty input always gets "..." appended. Input longer than 100 characters is cut
            // to its first 100 first, so results are at most 103 characters.
            if (str.length() > 100) {
                return new StringBuilder().append(str.substring(0, 100)).append("...").toString();
            } else {
                return new StringBuilder().append(str).append("...").toString();
            }
        }
        return "";
    }

    public static void setTextOrHide(TextView textView, String text, boolean shouldHide) {
        // Text is cleared first so an old value is not left in place; for empty text, shouldHide
        // chooses between GONE and an empty visible view.
        textView.setText("");
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text.toString().trim());
        } else {
            if (shouldHide) {
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
