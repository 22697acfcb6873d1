/*
 * Shows a merchant's bank cards as a list and, when opear_type is 0, hands the tapped card to a
 * SelectInfo listener. getInstance stores the merchant id in a static field, and onActivityCreated
 * sends one POST to the card list endpoint. The response refills two parallel lists: cards holds
 * the beans and rows holds the display strings the ArrayAdapter shows. Both lists are cleared
 * together and filled in the same loop, so a row's position is also its card's index.
 */
package com.midano.goldsteward.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.midano.goldsteward.App;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.NewCardBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户的银行卡列表; 选卡模式(opear_type 0)下点一张卡交给SelectInfo
 */
public class CardDetailsFragment extends Fragment {
    /**
     * Static, so every instance shares it and the latest getInstance call decides which merchant
     * any later request sends.
     */
    private static int merId;
    /**
     * Defaults to 1, which turns selection off; only 0 lets taps reach selectInfo.
     */
    private int opear_type = 1;
    private SelectInfo selectInfo;
    private List<NewCardBean.DataBean> cards = new ArrayList<>();
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyTv;

    public interface SelectInfo {
        void cardInfo(NewCardBean.DataBean bean);
    }

    /** Keeps the merchant whose cards the fragment in the layout lists. */
    public static CardDetailsFragment getInstance(int merId, int type) {
        CardDetailsFragment.merId = merId;
        return new CardDetailsFragment();
    }

    public void setOpear_type(int opear_type) {
        this.opear_type = opear_type;
    }

    public void setSelectInfo(SelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_details, container, false);
        ListView listView = (ListView) view.findViewById(R.id.card_list);
        emptyTv = (TextView) view.findViewById(R.id.card_empty);
        // The adapter wraps rows itself, so onResponse changes rows in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_card, R.id.item_card_text, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, or outside selection mode, a tap does nothing.
                if (opear_type == 0 && selectInfo != null) {
                    selectInfo.cardInfo(cards.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // merId is set by getInstance after the layout has created this fragment, so load here
        getCards();
    }

    private void getCards() {
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.URI + "/api/v1/card/list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        NewCardBean bean = new Gson().fromJson(s, NewCardBean.class);
                        // Both lists are cleared before the check, so a reply with a nonzero code
                        // or no data empties the list and shows the empty view.
                        cards.clear();
                        rows.clear();
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                            for (NewCardBean.DataBean card : bean.getData()) {
                                String no = card.getCardNo();
                                cards.add(card);
                                // Masks the number down to its last four characters, e.g.
                                // "6222021234" becomes "**** 1234"; a number shorter than four
                                // characters is shown whole because the start index is clamped at
                                // 0.
                                rows.add(card.getName() + "  **** " + no.substring(Math.max(0, no.length() - 4)));
                            }
                        }
                        emptyTv.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the rows are left as they were; only the empty view's text and
                // visibility change.
                emptyTv.setText("获取银行卡失败");
                emptyTv.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when the request body is built, so it carries whatever merId holds at send
                // time.
                params.put("merId", "" + merId);
                return params;
            }
        };
        App.getRequestQueue().add(request);
    }
}
