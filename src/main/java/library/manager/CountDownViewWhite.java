/*
 * Works like CountDownView but inflates a different layout and offers fewer setters: the time with
 * an optional day label, plus group size, background and colors. Its child views are private, so
 * callers style them only through these setters.
 */
package library.manager;

import android.content.Context;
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

public class CountDownViewWhite extends FrameLayout {

    private TextView hourView;

    private TextView separator1;

    private TextView minuteView;

    private TextView separator2;

    private TextView secondView;

    private TextView dayView;

    private List<TextView> timeViews = new ArrayList<>();

    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownViewWhite(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down_white, this, false);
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

    /**
     * 93,600,000 ms gives day 1, "02", "00", "00" and the label "1天"; under one day the label is
     * hidden.
     */
    public void setTime(long millis) {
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

        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            dayView.setText(day + "天");
        } else {
            dayView.setVisibility(GONE);
        }
    }

    //设置倒计时字号dp
    public void setTimeSize(int size) {
        // Size is set in dp on both digits and separators.
        for (TextView view : timeViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView view : separatorViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    //设置倒计时背景
    public void setTimeBackground(int resId) {
        // Sets the background on the digits only.
        for (TextView view : timeViews) {
            view.setBackgroundResource(resId);
        }
    }

    //设置倒计时字号颜色
    public void setTimeColor(int colorId) {
        // Takes color resource ids; digits and separators are colored separately.
        for (TextView view : timeViews) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public void setSeparatorColor(int colorId) {
        for (TextView view : separatorViews) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Each constructor ends in initViews, so the child views exist whichever constructor is
        // used.
        super(context, attrs);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
