/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served by any registry): picks a date and time on wheels of year, month, day, hour, minute and second. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    /**
     * The first value of each wheel: year, month, day, hour, minute, second.
     */
    private static final int[] START = {1900, 1, 1, 0, 0, 0};
    private static final int[] COUNT = {201, 12, 31, 24, 60, 60};

    private final OnTimeSelectListener timeSelectListener;
    private final String[] labels;
    private final WheelView[] wheels = new WheelView[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        timeSelectListener = builder.timeSelectListener;
        labels = builder.labels;
        btnSubmit.setTextColor(builder.submitColor);
        btnCancel.setTextColor(builder.cancelColor);
        tvTitle.setTextColor(builder.titleColor);
        LinearLayout wheelLayout = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(values(i, COUNT[i])));
            wheels[i].setCyclic(false);
            // Colours every item, the centre one included; the library uses this colour only for
            // items off the centre.
            wheels[i].setTextColor(builder.textColorOut);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The day wheel follows the length of the month shown.
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wheels[0].setOnItemSelectedListener(monthChanged);
        wheels[1].setOnItemSelectedListener(monthChanged);
        contentContainer.addView(wheelLayout);
        setDate(Calendar.getInstance());
    }

    private List<String> values(int wheel, int count) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add((START[wheel] + i) + labels[wheel]);
        }
        return values;
    }

    private int value(int wheel) {
        return START[wheel] + wheels[wheel].getCurrentItem();
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(0), value(1) - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(value(2), days);
        wheels[2].setAdapter(new ArrayWheelAdapter<>(values(2, days)));
        wheels[2].setCurrentItem(day - 1);
    }

    public void setDate(Calendar date) {
        wheels[0].setCurrentItem(date.get(Calendar.YEAR) - START[0]);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(date.get(Calendar.SECOND));
    }

    /**
     * Hidden wheels keep the values setDate gave them; show() was given no view, so none is
     * passed.
     */
    @Override
    public void returnData() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        timeSelectListener.onTimeSelect(date.getTime(), null);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private int textColorOut = 0xFFA8A8A8;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleColor = 0xFF000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /**
         * Which of year, month, day, hour, minute and second are shown.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * The labels follow every item here, which is the library's look for false; true (label
         * only at the centre) is not drawn.
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * The wheels are platform number pickers, which draw their own divider and spacing, so
         * these two settings are not applied.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
