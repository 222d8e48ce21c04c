/*
 * Compound view that inflates a layout with hour, minute, second and day text views plus two
 * separators. It shows a millisecond span as zero-padded hours, minutes and seconds, with a day
 * label when needed. The digit views are kept in one list and the separators in another, so each
 * styling setter applies to a whole group in one loop; the day view is styled separately.
 */
package library.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.peltebex.weddingheadlines.R;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends FrameLayout {

    public TextView hourView;

    public TextView separator1;

    public TextView minuteView;

    public TextView separator2;

    public TextView secondView;

    public TextView dayView;

    /**
     * Hour, minute and second views, in that order, styled as a group.
     */
    private List<TextView> timeViews = new ArrayList<>();

    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates without attaching and then adds the result explicitly with addView, so the
        // layout root is placed inside this frame.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down, this, false);
        hourView = v.findViewById(R.id.tv_hour);
        separator1 = v.findViewById(R.id.tv_f1);
        minuteView = v.findViewById(R.id.tv_min);
        separator2 = v.findViewById(R.id.tv_f2);
        secondView = v.findViewById(R.id.tv_sec);
        dayView = v.findViewById(R.id.tv_day);

        timeViews.add(hourView);
        timeViews.add(minuteView);
        timeViews.add(secondView);

        separatorViews.add(separator1);
        separatorViews.add(separator2);
        addView(v);
    }

    public void setTime(long millis) {
        // Splits the span into days, hours within the day, minutes and seconds: 90,061,000 ms
        // gives day 1, "01", "01", "01" and the label "1天".
        long day = millis / (24 * 3600 * 1000);
        long h = (millis % (24 * 3600 * 1000)) / (3600 * 1000);
        String hour = h < 10 ? "0" + h : "" + h;
        long m = ((millis % (24 * 3600 * 1000)) % (3600 * 1000)) / (60 * 1000);
        String min = m < 10 ? "0" + m : "" + m;
        long s = (((millis % (24 * 3600 * 1000)) % (3600 * 1000)) % (60 * 1000)) / 1000;
        String sec = s < 10 ? "0" + s : "" + s;
        hourView.setText(hour);
        minuteView.setText(min);
        secondView.setText(sec);

        // The day label is hidden for spans under one day.
        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            dayView.setText(day + "天");
        } else {
            dayView.setVisibility(GONE);
        }
    }

    public void setTimeNoDay(long millis) {
        // Hours are not wrapped at a day: 90,061,000 ms shows 25:01:01, and the day view stays
        // hidden.
        long h = millis / (3600 * 1000);
        String hour = h < 10 ? "0" + h : "" + h;
        long m = (millis % (3600 * 1000)) / (60 * 1000);
        String min = m < 10 ? "0" + m : "" + m;
        long s = ((millis % (3600 * 1000)) % (60 * 1000)) / 1000;
        String sec = s < 10 ? "0" + s : "" + s;
        hourView.setText(hour);
        minuteView.setText(min);
        secondView.setText(sec);
        dayView.setVisibility(GONE);
    }


    //设置倒计时字号dp
    public void setTimeSize(int size) {
        // Size is set in dp on both digits and separators; setDaySize sizes the day label.
        for (TextView view : timeViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView view : separatorViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setTimeBold(boolean b) {
        for (TextView view : timeViews) {
            // Passing false resets the views to the default normal typeface, which replaces any
            // typeface set by the layout.
            view.setTypeface(b ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        for (TextView view : separatorViews) {
            view.setTypeface(b ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    //设置倒计时字号px
    public void setTimeSizePx(int size) {
        for (TextView view : timeViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        for (TextView view : separatorViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setDaySize(int size) {
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    //设置倒计时背景
    public void setTimeBackground(int resId) {
        // Sets the background on the digits only; the separators keep theirs.
        for (TextView view : timeViews) {
            view.setBackgroundResource(resId);
        }
    }

    public void setTimePadding(int left,
                               int top,
                               int right,
                               int bottom) {
        // Padding values are in pixels and apply to the digits only.
        for (TextView view : timeViews) {
            view.setPadding(left, top, right, bottom);
        }
    }

    //设置倒计时字号颜色
    public void setTimeColor(int colorId) {
        // Takes a color resource id, not a color value, and resolves it against this view's
        // context.
        for (TextView view : timeViews) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    /**
     * Also takes a color resource id, applied to both separators.
     */
    public void setSeparatorColor(int colorId) {
        for (TextView view : separatorViews) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public void setDayColor(int colorId) {
        dayView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends in initViews, so the child views exist whichever constructor is
        // used.
        super(context, attrs);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
