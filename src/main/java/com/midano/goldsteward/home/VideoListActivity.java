/*
 * Switches among three VideoFragment categories with a radio group, hiding the previous fragment
 * and showing or adding the chosen one in R.id.ll. The button for category 1 starts out as the
 * current fragment, placed by replace in onCreate. Each check change resets all three buttons to
 * the unselected style, then highlights the chosen one.
 */
package com.midano.goldsteward.home;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.home.view.VideoFragment;

public class VideoListActivity extends BaseActivity implements View.OnClickListener{
    private PercentRelativeLayout left_return;
    private RadioGroup fg;
    /**
     * Index 0 is the selected text colour and index 1 the unselected one.
     */
    private int[] color = new int[]{R.color.colorWhite,R.color.textgray};
    private Fragment fragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        fg = (RadioGroup) findViewById(R.id.rg);
        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(this);
        fg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Assumes the group's first three children are RadioButtons; the casts and
                // getChildAt depend on it.
                for (int i=0;i<3;i++){
                    RadioButton rb = (RadioButton) fg.getChildAt(i);
                    rb.setTextColor(getResources().getColor(color[1]));
                    rb.setBackground(null);
                }
                // Buttons map to categories in this way: xc (child 0) is 1, jx (child 1) is 2, and
                // js (child 2) is 3.
                switch (checkedId){
                    case R.id.xc:
                        fragment = VideoFragment.getInstance(1);
                        RadioButton rb = (RadioButton) fg.getChildAt(0);
                        rb.setTextColor(getResources().getColor(color[0]));
                        rb.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                        break;
                    case R.id.js:
                        fragment = VideoFragment.getInstance(3);
                        RadioButton rb2 = (RadioButton) fg.getChildAt(2);
                        rb2.setTextColor(getResources().getColor(color[0]));
                        rb2.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                        break;
                    case R.id.jx:
                        fragment = VideoFragment.getInstance(2);
                        RadioButton rb3 = (RadioButton) fg.getChildAt(1);
                        rb3.setTextColor(getResources().getColor(color[0]));
                        rb3.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                        break;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // An already added fragment is only shown, which keeps its state; otherwise it is
                // added into R.id.ll. The previous fragment is hidden either way.
                if(fragment.isAdded()) {
                    ft.hide(currentFragment).show(fragment).commit();
                }else{
                    ft.hide(currentFragment).add(R.id.ll,fragment).commit();
                }
                currentFragment = fragment;
            }
        });
        // currentFragment must be set before any check change, because the listener hides it in
        // each transaction.
        currentFragment = VideoFragment.getInstance(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll,currentFragment).commit();

    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes the activity.
        switch (v.getId()){
            case R.id.left_return:
                finish();
        }
    }
}
