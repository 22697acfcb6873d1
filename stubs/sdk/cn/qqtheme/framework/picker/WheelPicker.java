/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/** A bottom dialog: 取消 | title | 确定 over one or more wheels; 确定 closes it and hands on the pick. */
public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private boolean cycleDisable = true;
    private int topBackgroundColor = Color.WHITE, topHeight = 40, topLineColor = 0xFFDDDDDD, topLineHeight = 1;
    private int titleTextColor = Color.BLACK, titleTextSize = 14;
    private int cancelTextColor = Color.BLACK, cancelTextSize = 14, submitTextColor = Color.BLACK, submitTextSize = 14;
    private int backgroundColor = Color.WHITE, textColor = Color.BLACK, textSize = 16;
    private WheelView.LineConfig lineConfig;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCycleDisable(boolean cycleDisable) { this.cycleDisable = cycleDisable; }
    public void setTopBackgroundColor(int color) { topBackgroundColor = color; }
    public void setTopHeight(int dp) { topHeight = dp; }
    public void setTopLineColor(int color) { topLineColor = color; }
    public void setTopLineHeight(int px) { topLineHeight = px; }
    public void setTitleTextColor(int color) { titleTextColor = color; }
    public void setTitleTextSize(int sp) { titleTextSize = sp; }
    public void setCancelTextColor(int color) { cancelTextColor = color; }
    public void setCancelTextSize(int sp) { cancelTextSize = sp; }
    public void setSubmitTextColor(int color) { submitTextColor = color; }
    public void setSubmitTextSize(int sp) { submitTextSize = sp; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setTextSize(int sp) { textSize = sp; }
    public void setLineConfig(WheelView.LineConfig config) { lineConfig = config; }

    /** The selected row's colour; the platform wheel draws every row in one colour. */
    public void setTextColor(int focusColor, int normalColor) { textColor = focusColor; }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", cancelTextColor, cancelTextSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = text("确定", submitTextColor, submitTextSize);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        top.addView(cancel);
        top.addView(text("", titleTextColor, titleTextSize), new LinearLayout.LayoutParams(0, -2, 1));
        top.addView(submit);
        root.addView(top, -1, dp(topHeight));
        addLine(root, topLineColor, topLineHeight, 0);
        LinearLayout center = new LinearLayout(activity);
        makeCenterView(center);
        root.addView(center);
        // The line config here gives one line under all the wheels, inset by the ratio at each
        // side, not the lines AndroidPicker's wheel view draws around the selected row of each
        // wheel.
        if (lineConfig != null) {
            addLine(root, lineConfig.getColor(), 1, lineConfig.getRatio());
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected abstract void makeCenterView(LinearLayout center);

    protected abstract void onSubmit();

    /** A wheel over the items, turned to the selected one. */
    protected NumberPicker wheel(String[] items, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        fill(wheel, items, selected);
        wheel.setWrapSelectorWheel(!cycleDisable);
        // NumberPicker only takes a text colour and size from API 29, so below that the wheels
        // keep the platform's look and ignore setTextColor and setTextSize, unlike AndroidPicker's
        // own wheel view, which draws its rows with them on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
        }
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    protected static void fill(NumberPicker wheel, String[] items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        wheel.setValue(selected);
    }

    private TextView text(String text, int color, int sp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private void addLine(LinearLayout root, int color, int height, float ratio) {
        View line = new View(activity);
        line.setBackgroundColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
        params.leftMargin = params.rightMargin = (int) (activity.getResources().getDisplayMetrics().widthPixels * ratio);
        root.addView(line, params);
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }
}
