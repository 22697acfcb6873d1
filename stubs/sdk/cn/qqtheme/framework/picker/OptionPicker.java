/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** One wheel over a list of texts. */
public class OptionPicker extends WheelPicker {
    private final String[] items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    /** An index outside the list leaves the first entry selected. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeCenterView(LinearLayout center) {
        wheel = wheel(items, selectedIndex);
        center.addView(wheel);
    }

    @Override
    protected void onSubmit() {
        if (listener != null && items.length > 0) {
            listener.onOptionPicked(wheel.getValue(), items[wheel.getValue()]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
