/*
 * Builds the view for one marquee item: three card slots, each filled from one bean of the given
 * list with a name, a description, an applicant-count label and an image loaded by Picasso.
 * Tapping a filled slot passes that bean's URL to the OnCardClick listener stored by
 * setOnCardClick. The listener field is read when a card is tapped, not when the view is built, so
 * it may be set before or after items are generated, but it must be set before any tap.
 */
package com.midano.goldsteward.home.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midano.goldsteward.R;
import com.gongwen.marqueen.MarqueeFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ComplexViewMF extends MarqueeFactory<View, List<BannerCardBean.DataBean>> {

    /**
     * Kept for Picasso, which is given this context for every image load.
     */
    private Context context;
    /**
     * Created once from the context and reused for every item's inflation.
     */
    private LayoutInflater inflater;
    private OnCardClick onCardClick;

    public ComplexViewMF(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The marquee base class calls this once per data element; here each element is a list of
     * cards, and only the first three are shown. The list must hold at least one bean, since the
     * first is read without a size check.
     */
    @Override
    public View generateMarqueeItemView(List<BannerCardBean.DataBean> dataList) {
        //组合控件
        View mView = inflater.inflate(R.layout.item_pager_card, null);
        // These views are looked up in the layout just inflated, so each call gets its own set and
        // no view is shared between items.
        RelativeLayout layout_card1 = (RelativeLayout) mView.findViewById(R.id.layout_card1);
        RelativeLayout layout_card2 = (RelativeLayout) mView.findViewById(R.id.layout_card2);
        RelativeLayout layout_card3 = (RelativeLayout) mView.findViewById(R.id.layout_card3);
        TextView card_name1 = (TextView) mView.findViewById(R.id.card_name1);
        TextView card_name2 = (TextView) mView.findViewById(R.id.card_name2);
        TextView card_name3 = (TextView) mView.findViewById(R.id.card_name3);
        TextView card_content1 = (TextView) mView.findViewById(R.id.card_content1);
        TextView card_content2 = (TextView) mView.findViewById(R.id.card_content2);
        TextView card_content3 = (TextView) mView.findViewById(R.id.card_content3);
        TextView card_name_content1 = (TextView) mView.findViewById(R.id.card_name_content1);
        TextView card_name_content2 = (TextView) mView.findViewById(R.id.card_name_content2);
        TextView card_name_content3 = (TextView) mView.findViewById(R.id.card_name_content3);
        ImageView img_card1 = (ImageView) mView.findViewById(R.id.img_card1);
        ImageView img_card2 = (ImageView) mView.findViewById(R.id.img_card2);
        ImageView img_card3 = (ImageView) mView.findViewById(R.id.img_card3);

        final BannerCardBean.DataBean dataBean = dataList.get(0);
        card_name1.setText(dataBean.getName());
        card_content1.setText(dataBean.getDescribe());
        // The label is built as prefix, number, unit; a bean whose getNum() gives 12 shows
        // "申请人数:12万".
        card_name_content1.setText("申请人数:" + dataBean.getNum()+"万");
        // If the image fails to load, the banner01 drawable is shown instead.
        Picasso.with(context).load(dataBean.getImage()).error(R.drawable.banner01).into(img_card1);
        // dataBean is final so the anonymous listener can capture it; each slot's listener
        // therefore keeps its own bean's URL.
        layout_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardClick.onCardClick(dataBean.getUrl());
            }
        });

        // Slots two and three are filled only when the list is long enough; otherwise they keep
        // the layout's own content and get no click listener.
        if (dataList.size() >= 2){
            final BannerCardBean.DataBean dataBean1 = dataList.get(1);
            card_name2.setText(dataBean1.getName());
            card_content2.setText(dataBean1.getDescribe());
            card_name_content2.setText("申请人数:" + dataBean1.getNum()+"万");
            Picasso.with(context).load(dataBean1.getImage()).error(R.drawable.banner01).into(img_card2);
            layout_card2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardClick.onCardClick(dataBean1.getUrl());
                }
            });
        }

        if (dataList.size() >= 3){
            final BannerCardBean.DataBean dataBean2 = dataList.get(2);
            card_name3.setText(dataBean2.getName());
            card_content3.setText(dataBean2.getDescribe());
            card_name_content3.setText("申请人数:" + dataBean2.getNum()+"万");
            Picasso.with(context).load(dataBean2.getImage()).error(R.drawable.banner01).into(img_card3);
            layout_card3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardClick.onCardClick(dataBean2.getUrl());
                }
            });
        }

        return mView;
    }

    public void setOnCardClick(OnCardClick onCardClick){
        this.onCardClick = onCardClick;
    }

    public interface OnCardClick {
        void onCardClick(String url);
    }
}
