/*
 * A View with a resource-based background setter and a read-only current-item index.
 */
package com.midano.goldsteward.myview.kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 滚轮（仅保留被调用的成员） */
public class WheelView extends View {
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelBackground(int resource) {
        // Replaces the whole background with the given drawable resource.
        setBackgroundResource(resource);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
