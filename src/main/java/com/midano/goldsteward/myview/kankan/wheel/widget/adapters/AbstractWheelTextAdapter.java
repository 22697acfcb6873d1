/*
 * Builds wheel item views from a layout resource and fills one TextView inside with text from the
 * subclass. Subclasses supply the item count and the text for each index, and getItem reuses a
 * passed-in view when there is one.
 */
package com.midano.goldsteward.myview.kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 滚轮的文字适配器：按布局生成条目并填入文字 */
public abstract class AbstractWheelTextAdapter {
    private Context context;
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view skips inflation, but it still needs a TextView with the current
        // itemTextResourceId, since setItemTextResource may have changed that id.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        ((TextView) convertView.findViewById(itemTextResourceId)).setText(getItemText(index));
        return convertView;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
