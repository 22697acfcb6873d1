/*
 * Shows the logged-in merchant's name, phone and level, and routes the four menu taps to their
 * screens. If the inherited bean is not already set, it is taken from the activity's "loginInfo"
 * intent extra. showInfo then fills the labels when the view is created and again each time the
 * fragment is unhidden. Every action except logout needs bean; without it the tap goes to
 * checkBean instead.
 */
package com.midano.goldsteward.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.goldsteward.BaseFragment;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;

/**
 * 我的：商户信息，实名认证、银行卡、设置、退出登录。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView mine_name, mine_phone, mine_level;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        if (bean == null) {
            bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        }
        mine_name = (TextView) view.findViewById(R.id.mine_name);
        mine_phone = (TextView) view.findViewById(R.id.mine_phone);
        mine_level = (TextView) view.findViewById(R.id.mine_level);
        view.findViewById(R.id.mine_realname).setOnClickListener(this);
        view.findViewById(R.id.mine_card).setOnClickListener(this);
        view.findViewById(R.id.mine_setting).setOnClickListener(this);
        view.findViewById(R.id.mine_logout).setOnClickListener(this);
        showInfo();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reads bean each time the fragment becomes visible, so changes to it show without
            // recreating the view.
            showInfo();
        }
    }

    private void showInfo() {
        if (bean == null) {
            return;
        }
        // Levels are 1-based: level 2 shows levelName[1], while 0, negative values or anything
        // past the array's length show an empty level.
        String[] levelName = getResources().getStringArray(R.array.name);
        int level = bean.getData().getLevel();
        mine_name.setText(bean.getData().getName());
        mine_phone.setText(bean.getData().getPhone());
        mine_level.setText("等级:" + (level >= 1 && level <= levelName.length ? levelName[level - 1] : ""));
    }

    @Override
    public void onClick(View v) {
        // Logout is let through without bean because its branch only clears stored data and never
        // reads bean.
        if (bean == null && v.getId() != R.id.mine_logout) {
            checkBean(v);
            return;
        }
        switch (v.getId()) {
            case R.id.mine_realname:
                startActivity(new Intent(getActivity(), UserInfoActivity.class)
                        .putExtra("id", bean.getData().getMerchantId())
                        .putExtra("checkState", bean.getData().getAuditState()));
                break;
            case R.id.mine_card:
                startActivity(new Intent(getActivity(), CardManageActivity.class)
                        .putExtra("merId", bean.getData().getMerchantId()).putExtra("type", 0));
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("phone", bean.getData().getPhone()));
                break;
            case R.id.mine_logout:
                // Stored data is cleared before MainActivity is started, so the next screen starts
                // from the cleared state.
                new PersonType(getActivity()).clearData(getActivity());
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }
}
