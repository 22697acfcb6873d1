/*
 * A horizontal strip of text tabs kept in step with a ViewPager. initData makes one TextView per
 * title, and tapping a tab moves the pager to its position. A page-change listener calls select,
 * which colors the chosen tab blue and the others dark gray and scrolls the strip to the chosen
 * tab's left edge. Pass the titles in the same order as the pager's pages, because tab i always
 * maps to page i.
 */
package com.midano.goldsteward.viewpageutils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏: 一个标题一页, 点标题切换页面, 翻页时选中的标题跟着变
 */
public class ViewPagerTitle extends HorizontalScrollView {
    private LinearLayout titleLayout;

    public ViewPagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView holds only one child, so the tabs go into this inner row.
        titleLayout = new LinearLayout(context);
        addView(titleLayout);
    }

    public void initData(String[] titles, final ViewPager pager, int index) {
        // Old tabs are cleared so repeated calls do not stack them. The pager listener below is
        // still added once per call.
        titleLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(30, 20, 30, 20);
            // Copied into a final local so each anonymous listener keeps its own index.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            titleLayout.addView(tv);
        }
        // add, not set: the activity sets its own listener afterwards
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The starting tab is highlighted here directly, because the listener only runs when the
        // pager reports a page change.
        select(index);
        pager.setCurrentItem(index);
    }

    private void select(int position) {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView tv = (TextView) titleLayout.getChildAt(i);
            tv.setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            tv.setSelected(i == position);
        }
        View selected = titleLayout.getChildAt(position);
        // getChildAt gives null for an index outside the tabs, such as -1 or titles.length. In
        // that case no scroll happens and every tab stays gray.
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }
}
