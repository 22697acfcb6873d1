/*
 * Adapts a list of StoreBean into RecyclerView rows inflated from item_shanghu_layout, each
 * showing only the store's full name. A click on a row's touch area is reported, with that row's
 * position, to the ItemClickListener set through setItemClickListener. Without a listener, clicks
 * do nothing. The type and read-more values are stored, but binding does not consult them.
 */
package com.midano.goldsteward.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midano.goldsteward.R;
import com.midano.goldsteward.bean.StoreBean;

import java.util.List;

/**
 * 订单列表的列表适配器
 */

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private  String Tag = "XiCheHomeListAdapter";
    private List<StoreBean> dataList;
    private Context context;
    private ItemClickListener itemClickListener;
    private boolean isReadMore = false;
    private int type;
    /**
     * The adapter keeps the caller's list reference and its row count follows that list's current
     * size, so changes to the list must be announced through the RecyclerView notify methods
     * before they show.
     */
    public OrderListAdapter(Context context, List<StoreBean> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type=type;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReadMore(boolean readMore) {
        isReadMore = readMore;
    }

    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shanghu_layout, parent, false);
        return new ViewHolder(itemView);
    }

    private StoreBean getItem(int position) {
        return dataList.get(position);

    }

    @Override
    public void onBindViewHolder(final OrderListAdapter.ViewHolder holder, final int position) {
        StoreBean data = getItem(position);
        String name =data.getStore_fullName();
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        holder.nameTv.setText(""+name);
        holder.touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position reported is the one captured when this row was last bound.
                    itemClickListener.onItemClicked(view, position);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView  nameTv,timeTv,priceTv,orderNumberTv,phoneTv,btn;
        private  LinearLayout touch;


        public ViewHolder(View itemView) {
            super(itemView);

            // Only the name label and the touch area are looked up from the layout. The other view
            // fields stay null and must be found here before they are used.
            nameTv =(TextView) itemView.findViewById(R.id.item_store_list_name);
            touch=(LinearLayout)itemView.findViewById(R.id.item_store_list_touch);
        }
    }


    public interface ItemClickListener {
        void onItemClicked(View v, int position);

        void onBtnClicked(View v, int position);
    }

}
