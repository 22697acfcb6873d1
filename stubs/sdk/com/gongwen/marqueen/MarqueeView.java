// Stand-in for the marqueen library's MarqueeView: a ViewFlipper over the views of its factory.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimInAndOut(int inAnimResId, int outAnimResId) {
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
    }

    /**
     * Copies the factory's views only once, so a later setData does not change what is shown; the
     * real library refreshes the view when the factory's data changes.
     */
    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
    }

    public void setInterval(int interval) {
        setFlipInterval(interval);
    }
}
