/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served by any registry): picks one item of a list. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    /**
     * One wheel only; the library can show up to three linked levels.
     */
    private final WheelView wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        optionsSelectListener = builder.optionsSelectListener;
        wheel = new WheelView(context);
        wheel.setCyclic(false);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(List<?> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wheel.setCurrentItem(0);
    }

    /**
     * Only one level of options is shown, so the second and third are always 0; show() was given
     * no view, so none is passed.
     */
    @Override
    public void returnData() {
        optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
