// Stand-in for the marqueen library's MarqueeFactory: builds one item view per data item for a
// MarqueeView to flip through.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    private final List<T> views = new ArrayList<>();

    /** The real factory keeps the context for its subclasses; they keep their own here. */
    public MarqueeFactory(Context context) {
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        views.clear();
        if (datas != null) {
            for (E data : datas) {
                views.add(generateMarqueeItemView(data));
            }
        }
    }

    List<T> getMarqueeViews() {
        return views;
    }
}
