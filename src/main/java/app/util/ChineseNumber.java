package app.util;

import java.math.BigDecimal;

/**
 * 转换数字为中文 100 => 一百
 */
public class ChineseNumber {

    // 负
    private static final String NEGATIVE_SIGN = "负";
    // 点
    private static final String POINT_SIGN = "点";
    // 中文数字
    private static final String DIGITS[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    // 个 1 十 10 百 100 千 1000
    // 万 10000 十 100000 百 1000000 千 10000000
    // 亿 100000000 十 1000000000 百 10000000000 千 100000000000
    private static final String UNITS[] = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

    /**
     * 数字转中文
     *
     * @param bd 待转换的数字
     * @return 汉字
     */
    public static String toChinese(BigDecimal bd) {
        if (bd == null) {
            return DIGITS[0];
        }
        StringBuffer sb = new StringBuffer();
        // Removing trailing zeros and using plain notation keeps exponents out. For example,
        // 100.00 becomes "100" rather than "1E+2", and -12.50 becomes "12.5".
        String str = bd.abs().stripTrailingZeros().toPlainString();
        String[] nums = str.split("\\.");
        // The integer part must fit in an int, or parseInt throws.
        sb.append(toChinese(Integer.parseInt(nums[0])));
        if (nums.length == 2) {
            sb.append(POINT_SIGN);
            char[] decimalDigits = nums[1].toCharArray();
            for (int i = 0; i < decimalDigits.length; i++) {
                int n = Integer.parseInt(String.valueOf(decimalDigits[i]));
                sb.append(DIGITS[n]);
            }
        }
        // The sign is added last because abs() dropped it above.
        if (bd.signum() == -1) {
            sb.insert(0, NEGATIVE_SIGN);
        }
        return sb.toString();
    }

    /**
     * 数字转中文
     *
     * @param num 待转换的数字
     * @return 汉字
     */
    public static String toChinese(int num) {
        // 0 has no digit for the loop below to write: it reads 零 (and 0.5 reads 零点五).
        if (num == 0) {
            return DIGITS[0];
        }
        // 数字转对应的汉字
        StringBuffer sb = new StringBuffer();
        // 是否为负
        boolean negative = false;
        if (num < 0) {
            negative = true;
            num = num * -1;
        }
        // i picks the unit for each digit, counting from the right. For example, 105 first builds
        // 一百零十五, and the cleanup below turns it into 一百零五.
        int i = 0;
        while (num > 0) {
            sb.insert(0, DIGITS[num % 10] + UNITS[i]);
            num = num / 10;
            i++;
        }
        if (negative) {
            sb.insert(0, NEGATIVE_SIGN);
        }
        // 整理零
        return sb.toString().replaceAll("零[千百十]", "零").replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿").replaceAll("亿万", "亿零").replaceAll("零+", "零")
                //去除末尾的零
                .replaceAll("零$", "");
    }

}
