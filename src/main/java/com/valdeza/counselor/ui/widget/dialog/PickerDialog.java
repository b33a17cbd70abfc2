/*
 * Lets the user pick a signed span of time from three wheels (a direction word, a number and a
 * unit) and reports both a label and the span in days. onCreate sets the layout, binds the wheels
 * and then fills them from resource arrays, so bindViews must run first. Changing the unit swaps
 * the number wheel to the list for that unit. Submit computes the day count and label for the
 * listener and dismisses; cancel only dismisses.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PickerDialog extends Dialog implements View.OnClickListener {

    Button cancelButton, submitButton;

    List<String> monthValues;
    List<String> weekValues;
    List<String> dayValues;
    List<String> yearValues;
    List<String> timeValues;
    List<Unit> units = new ArrayList<>();
    /**
     * Holds the number lists in unit order: day, week, month, year. The unit wheel's index picks
     * the list here, so the unit resource arrays must use the same order.
     */
    List<List<String>> valueLists = new ArrayList<>();
    /**
     * The number list now on the value wheel; submit reads the chosen number from it.
     */
    List<String> currentValues;

    OnPickedListener listener;

    private WheelView valueWheel;
    private WheelView timeWheel;
    private WheelView unitWheel;

    /**
     * Only this constructor sets a listener; with the other one, submit just dismisses.
     */
    public PickerDialog(@NonNull Context context, OnPickedListener listener) {
        this(context, R.style.dialog_fullscreen);
        this.listener = listener;
    }

    public PickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void setupData() {
        // Clearing first keeps repeated setup from doubling the units and lists.
        units.clear();
        valueLists.clear();

        Resources resources = getContext().getResources();

        dayValues = Arrays.asList(resources.getStringArray(R.array.dayValue));
        weekValues = Arrays.asList(resources.getStringArray(R.array.weekValue));
        monthValues = Arrays.asList(resources.getStringArray(R.array.monthValue));
        yearValues = Arrays.asList(resources.getStringArray(R.array.yearValue));

        valueLists.add(dayValues);
        valueLists.add(weekValues);
        valueLists.add(monthValues);
        valueLists.add(yearValues);

        timeValues = Arrays.asList(resources.getStringArray(R.array.timeValue));
        String[] unitValues = resources.getStringArray(R.array.unitValue);
        int[] dayNumberValues = resources.getIntArray(R.array.unitNumberValue);
        // unitValue and unitNumberValue are parallel arrays: each name is paired with the day
        // count at the same index, so the number array must be at least as long.
        for (int i = 0; i < unitValues.length; i++) {
            String str = unitValues[i];
            int value = dayNumberValues[i];

            Unit unit = new Unit(str, value);
            units.add(unit);
        }

        // The value wheel starts on the first list, matching the unit wheel's first position.
        currentValues = valueLists.get(0);
        timeWheel.setAdapter(new ArrayWheelAdapter<String>(timeValues, 4));
        timeWheel.setCurrentItem(0);
        valueWheel.setAdapter(new ArrayWheelAdapter<String>(currentValues));
        valueWheel.setCurrentItem(timeWheel.getCurrentItem());
        unitWheel.setAdapter(new ArrayWheelAdapter<Unit>(units));
        unitWheel.setCurrentItem(unitWheel.getCurrentItem());

        timeWheel.setIsOptions(true);
        valueWheel.setIsOptions(true);
        unitWheel.setIsOptions(true);

        timeWheel.setCyclic(false);
        valueWheel.setCyclic(false);
        unitWheel.setCyclic(false);
    }

    private void bindViews() {
        timeWheel = (WheelView) findViewById(R.id.options1);
        valueWheel = (WheelView) findViewById(R.id.options2);
        unitWheel = (WheelView) findViewById(R.id.options3);

        unitWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int value = valueWheel.getCurrentItem();
                // The old text is read before the list is swapped, so it can be looked for in the
                // new list.
                String text = currentValues.get(value);
                currentValues = (List<String>) valueLists.get(index);
                valueWheel.setAdapter(new ArrayWheelAdapter<String>(currentValues));
                // If the old number is absent from the new list, the wheel goes back to its first
                // entry.
                if (!currentValues.contains(text)) {
                    valueWheel.setCurrentItem(0);
                }
            }
        });

        submitButton = (Button) findViewById(R.id.btnSubmit);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnSubmit) {
            int timeIndex = timeWheel.getCurrentItem();
            // Index 0 gives a negative sign and any other index gives a positive one.
            int timeFlag = timeIndex > 0 ? 1 : -1;
            int valueIndex = valueWheel.getCurrentItem();
            // The value strings must be whole numbers for Integer.valueOf.
            int value = Integer.valueOf(currentValues.get(valueIndex));

            int unitIndex = unitWheel.getCurrentItem();
            Unit unit = units.get(unitIndex);

            // For example, time index 1, value "3" and a unit of 7 days give 3 × 7 × 1 = 21; time
            // index 0 gives -21.
            int days = value * unit.days * timeFlag;
            LogUtil.e("选择的天数为:" + days);
            // The label joins the time text, the number and the unit text with no spaces.
            String val = timeValues.get(timeIndex) + value + unit.toString();
            if (listener != null)
                listener.onPicked(val, days);
        } else if (i != R.id.btnCancel) {
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickerview_options);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();
        setupData();
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    public interface OnPickedListener {
        void onPicked(String value, int days);
    }

}
