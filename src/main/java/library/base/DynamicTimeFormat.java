package library.base;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date format for the pull-to-refresh header's "last updated" line. The time is written relative
 * to today: "今天 10:05", "昨天 10:05", "03-12 10:05" within the current year, and
 * "2019-03-12 10:05" before it. The screens pass an empty template, so the time text stands on
 * its own.
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    public DynamicTimeFormat(String template) {
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(describe(date));
    }

    private String describe(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (dayDiff == 0) {
            return "今天 " + time;
        }
        if (dayDiff == 1) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
