/*
 * Pages groups of cards in a ViewPager that looks endless, with up to three cards per page. Each
 * outer list element is one page. instantiateItem inflates item_pager_card, always fills the first
 * card, and fills the second and third only when the group has them. It then adds the view to the
 * container, and destroyItem removes it again. A tap reports that card's URL through the
 * OnCardClick registered with setOnCardClick.
 */
package com.midano.goldsteward.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midano.goldsteward.R;
import com.midano.goldsteward.home.model.BannerCardBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeCardVpAdapter extends PagerAdapter {

    /**
     * Each inner list is one page and needs at least one element, because its first card is read
     * unconditionally.
     */
    private ArrayList<List<BannerCardBean.DataBean>> list;
    private Context context;
    /**
     * Must be set before any card is tapped, since the click handlers call it without a null
     * check.
     */
    private OnCardClick onCardClick;

    public HomeCardVpAdapter(Context context, ArrayList<List<BannerCardBean.DataBean>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reports an effectively endless page count so the pager can keep scrolling. Real pages
        // repeat through the modulo in instantiateItem. An empty outer list has no pages.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the virtual position onto the real pages: 3 pages and position 7 give index 1.
        final int index = position % list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_card, null);
        RelativeLayout layout_card1 = (RelativeLayout) view.findViewById(R.id.layout_card1);
        RelativeLayout layout_card2 = (RelativeLayout) view.findViewById(R.id.layout_card2);
        RelativeLayout layout_card3 = (RelativeLayout) view.findViewById(R.id.layout_card3);
        TextView card_name1 = (TextView) view.findViewById(R.id.card_name1);
        TextView card_name2 = (TextView) view.findViewById(R.id.card_name2);
        TextView card_name3 = (TextView) view.findViewById(R.id.card_name3);
        TextView card_content1 = (TextView) view.findViewById(R.id.card_content1);
        TextView card_content2 = (TextView) view.findViewById(R.id.card_content2);
        TextView card_content3 = (TextView) view.findViewById(R.id.card_content3);
        TextView card_name_content1 = (TextView) view.findViewById(R.id.card_name_content1);
        TextView card_name_content2 = (TextView) view.findViewById(R.id.card_name_content2);
        TextView card_name_content3 = (TextView) view.findViewById(R.id.card_name_content3);
        ImageView img_card1 = (ImageView) view.findViewById(R.id.img_card1);
        ImageView img_card2 = (ImageView) view.findViewById(R.id.img_card2);
        ImageView img_card3 = (ImageView) view.findViewById(R.id.img_card3);

        final List<BannerCardBean.DataBean> dataBeans = list.get(index);
        // get(0) throws on an empty group.
        final BannerCardBean.DataBean dataBean = dataBeans.get(0);
        card_name1.setText(dataBean.getName());
        card_content1.setText(dataBean.getDescribe());
        card_name_content1.setText("申请人数:" + dataBean.getNum());
        // Picasso loads the image asynchronously and shows banner01 if the load fails.
        Picasso.with(context).load(dataBean.getImage()).error(R.drawable.banner01).into(img_card1);

        layout_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick.onCardClick(dataBean.getUrl());
            }
        });

        // A missing second or third card keeps the layout's own content and gets no click
        // listener.
        if (dataBeans.size() >= 2) {
            final BannerCardBean.DataBean dataBean1 = dataBeans.get(1);
            card_name2.setText(dataBean1.getName());
            card_content2.setText(dataBean1.getDescribe());
            card_name_content2.setText("申请人数:" + dataBean1.getNum());
            Picasso.with(context).load(dataBean1.getImage()).error(R.drawable.banner01).into(img_card2);
            layout_card2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClick.onCardClick(dataBean1.getUrl());
                }
            });
        }

        if (dataBeans.size() >= 3) {
            final BannerCardBean.DataBean dataBean2 = dataBeans.get(2);
            card_name3.setText(dataBean2.getName());
            card_content3.setText(dataBean2.getDescribe());
            card_name_content3.setText("申请人数:" + dataBean2.getNum());
            Picasso.with(context).load(dataBean2.getImage()).error(R.drawable.banner01).into(img_card3);
            layout_card3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClick.onCardClick(dataBean2.getUrl());
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the same view that instantiateItem added.
        container.removeView((View) object);
    }

    /**
     * One listener serves every page, including pages already built, because their handlers read
     * this field when clicked.
     */
    public void setOnCardClick(OnCardClick onCardClick) {
        this.onCardClick = onCardClick;
    }

    public interface OnCardClick {
        void onCardClick(String url);
    }
}
