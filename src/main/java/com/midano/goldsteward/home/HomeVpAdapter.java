/*
 * Feeds a ViewPager with banner images that repeat endlessly: the count is Integer.MAX_VALUE, and
 * each position maps onto the banner list by remainder. Each page is a new ImageView loaded by
 * Picasso, with a fallback drawable on error, and destroyItem removes it again. A tap hands the
 * banner's url to the listener set through setOnUpgradeClick, which must be set before any banner
 * is tapped.
 */
package com.midano.goldsteward.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midano.goldsteward.R;
import com.midano.goldsteward.home.model.BannerBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 轮播图: 无限页数, 按位置取模循环显示; 点击把链接交给 OnImageClick.
 */
public class HomeVpAdapter extends PagerAdapter {

    private ArrayList<BannerBean.DataBean> list;
    private Context context;
    private OnImageClick onImageClick;

    public HomeVpAdapter(Context context, ArrayList<BannerBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner. The list must not be
        // empty.
        final BannerBean.DataBean dataBean = list.get(position % list.size());
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(dataBean.getImage()).error(R.drawable.banner01).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick.onClick(dataBean.getUrl());
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnUpgradeClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    public interface OnImageClick {
        void onClick(String url);
    }
}
