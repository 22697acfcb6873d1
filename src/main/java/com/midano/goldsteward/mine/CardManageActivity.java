/*
 * Hosts a card-list fragment declared in the layout and, depending on the "type" extra, either
 * just shows it or lets the user pick a card to hand back. In pick mode the activity registers
 * itself as the fragment's SelectInfo, so a tapped card arrives in cardInfo. cardInfo checks the
 * bank against the channel text passed as "sub_title2", then returns the card to the caller with a
 * result code chosen by whether a "storeNum" extra was given. A rejected bank shows a one-button
 * dialog and keeps the screen open.
 */
package com.midano.goldsteward.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.NewCardBean;
import com.midano.goldsteward.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CardManageActivity extends BaseActivity implements CardDetailsFragment.SelectInfo {

    private TabLayout tab_layout;
    private ViewPager viewpager;
    List<Fragment> fragmentList = new ArrayList<>();
    private int merId,type; //1--选择银行卡
    private CardDetailsFragment fragment,card;
    private PercentRelativeLayout left_return;
    private TextView title;
    private String sub_title2,shanghuNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        title = (TextView) findViewById(R.id.title);
        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardManageActivity.this.finish();
            }
        });

        getResources().getStringArray(R.array.tab_card);
        merId = getIntent().getIntExtra("merId",0);
        type = getIntent().getIntExtra("type",0);
        sub_title2 = getIntent().getStringExtra("sub_title2");
        // The fragment is looked up in the inflated layout, so setContentView must run first; the
        // calls below configure that instance directly.
        card = (CardDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.layout_card);
        shanghuNumber = getIntent().getStringExtra("storeNum");
        // Type 0, also the default when the extra is absent, sets operation type 1 and registers
        // no listener, so taps never reach cardInfo; any other value than 0 or 1 leaves the
        // fragment as the layout created it.
        if (type == 0){
            CardDetailsFragment.getInstance(merId,2);
            card.setOpear_type(1);
        }else if (type == 1){
            CardDetailsFragment.getInstance(merId,2);
            card.setOpear_type(0);
            card.setSelectInfo(this);
            title.setText("选择银行卡");
        }
    }

    @Override
    public void cardInfo(NewCardBean.DataBean bean) {
        LogUtils.e("name:"+bean.getName());
        LogUtils.e("sub_title2:"+sub_title2);
        // Without a sub_title2 extra every bank is accepted.
        if (sub_title2==null){

        }else{
            String chooseName = bean.getName();
            // Only the first two characters of the bank name are matched, e.g. "ABCD Bank" becomes
            // "AB" and passes if sub_title2 contains "AB"; a one-character name is matched whole,
            // and an empty name passes because indexOf("") is 0.
            if (chooseName.length()>1)
                chooseName =  chooseName.substring(0,2);
            if (sub_title2.indexOf(chooseName) > -1){

            }else {
                showLoginOut("抱歉，此通道不支持该银行","","我知道了");
                return;
            }
        }
        // Result code 1 with the store number attached when storeNum was passed, otherwise 2222
        // with the store number cleared; either way the bean travels as the "bean" extra.
        if (shanghuNumber!=null){
            bean.setStoreNum(shanghuNumber);
            setResult(1, new Intent().putExtra("bean",bean));
        }else {
            bean.setStoreNum(null);
            setResult(2222, new Intent().putExtra("bean",bean));
        }
        finish();
    }
    /**
     * Shows a modal tip with only the confirm button visible; touching outside does not close it
     * and confirming just dismisses it, so the user stays on the card list.
     */
    private void showLoginOut(String title, String cancel, String sure){
        final Dialog mDialog = new Dialog(this, R.style.CustomDialogTheme);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.tip_dailog_custom, null);
        mDialog.setContentView(layoutView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        TextView text = (TextView) layoutView.findViewById(R.id.text);
        TextView bt_cancel = (TextView) layoutView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) layoutView.findViewById(R.id.bt_sure);

        bt_cancel.setVisibility(View.GONE);
        text.setText(title);
        bt_cancel.setText(cancel);
        bt_sure.setText(sure);
        
        
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }
}
