/*
 * Binds a list of GradeBean level entries to rows of a list view, one row per bean, reusing
 * recycled rows through a ViewHolder stored in each row's tag. Row text comes partly from the bean
 * and partly from two string arrays loaded once from resources and read by row position. Each
 * row's button reports the bean's level to an OnUpgradeClick callback, which must be set with
 * setOnUpgradeClick before any button is tapped. Which detail views show and whether the button is
 * enabled both depend on the bean's level and on the first bean's levelvalue being the user's
 * current grade.
 */
package com.midano.goldsteward.home.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.goldsteward.R;
import com.midano.goldsteward.mine.model.GradeBean;

import java.util.List;

public class VpAdapter extends BaseAdapter{
    private Context context;
    private List<GradeBean> list;
    private LayoutInflater inflater;
    /**
     * Indexed by bean level, so levels must stay within 0 to 6 or the color lookup throws.
     */
    private int[] color = {R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6, R.color.c7};
    private OnUpgradeClick onUpgradeClick;
    /**
     * Both arrays are read by row position, not by level, so each must hold at least as many
     * entries as the list has items.
     */
    private String[] kjArray;
    private String[] zfbArray;

    public VpAdapter(Context context, List<GradeBean> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        kjArray = context.getResources().getStringArray(R.array.kj);
        zfbArray = context.getResources().getStringArray(R.array.zfb);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view){
            viewHolder = new ViewHolder();
            // The parent is passed only for layout params; false leaves attaching to the list
            // view.
            view = inflater.inflate(R.layout.recycler_item, viewGroup, false);
            viewHolder.face = (ImageView)view.findViewById(R.id.sj_icon);
            viewHolder.name = (TextView)view.findViewById(R.id.text_dj);
            viewHolder.submit = (TextView)view.findViewById(R.id.submit);
            viewHolder.line = view.findViewById(R.id.fen_line);
            viewHolder.content1 = (TextView)view.findViewById(R.id.content1);
            viewHolder.content2 = (TextView)view.findViewById(R.id.content2);
            viewHolder.content3 = (TextView)view.findViewById(R.id.content3);
            viewHolder.content4 = (TextView)view.findViewById(R.id.content4);
            viewHolder.content5 = (TextView)view.findViewById(R.id.content5);
            viewHolder.icon3 = (ImageView)view.findViewById(R.id.icon3);
            viewHolder.icon4 = (ImageView)view.findViewById(R.id.icon4);
            viewHolder.icon5 = (ImageView)view.findViewById(R.id.icon5);
            // The holder rides on the view so a recycled row skips the findViewById lookups.
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final GradeBean bean = list.get(i);
        // Grades up to one below levelvalue count as already passed; for levelvalue 3, preGrade is
        // 2, and a levelvalue of 0 is clamped to 0 so no level is disabled below.
        int preGrade = bean.getLevelvalue() - 1;
	    if (preGrade < 0) {
		    preGrade = 0;
	    }
        viewHolder.line.setBackgroundColor(context.getResources().getColor(color[bean.getLevel()]));
        viewHolder.face.setImageResource(bean.getType());
        viewHolder.content1.setText(bean.getTitle());
        viewHolder.content3.setText(bean.getContent());
        viewHolder.content2.setText(kjArray[i]);
        viewHolder.content5.setText(zfbArray[i]);
        viewHolder.content4.setText("额外获得恒远宝团队总分润的1%");
        viewHolder.name.setText(bean.getName());
        // A new listener is set on every bind so a recycled row never reports the level of the
        // bean it showed before; it sends the level, not the row position.
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpgradeClick.onClick(bean.getLevel());
            }
        });
        // Enabled state is always reset here because recycled rows carry the previous row's state.
        if (bean.isCurrent() == false){
            viewHolder.submit.setEnabled(true);
        } else{
            viewHolder.submit.setEnabled(false);
        }
        viewHolder.submit.setText("升级");
        // Each branch sets every optional view explicitly for the same recycling reason; level 0
        // shows only the basic lines and relabels the button, levels 1 and 2 add the fifth line,
        // higher levels show all.
        if (bean.getLevel() == 0){
            viewHolder.icon3.setVisibility(View.GONE);
            viewHolder.icon4.setVisibility(View.GONE);
            viewHolder.content3.setVisibility(View.GONE);
            viewHolder.content4.setVisibility(View.GONE);
            viewHolder.icon5.setVisibility(View.GONE);
            viewHolder.content5.setVisibility(View.GONE);
            viewHolder.submit.setText("默认");
        }else if(bean.getLevel() == 1 || bean.getLevel() == 2){
            viewHolder.icon3.setVisibility(View.GONE);
            viewHolder.icon4.setVisibility(View.GONE);
            viewHolder.content3.setVisibility(View.GONE);
            viewHolder.content4.setVisibility(View.GONE);
            viewHolder.icon5.setVisibility(View.VISIBLE);
            viewHolder.content5.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon3.setVisibility(View.VISIBLE);
            viewHolder.icon4.setVisibility(View.VISIBLE);
            viewHolder.content3.setVisibility(View.VISIBLE);
            viewHolder.content4.setVisibility(View.VISIBLE);
            viewHolder.icon5.setVisibility(View.VISIBLE);
            viewHolder.content5.setVisibility(View.VISIBLE);
            if (bean.getLevel() == 5)viewHolder.submit.setText("升级");
        }
        // levels below the user's current one can't be chosen
        if (bean.getLevel() > 0 && bean.getLevel() <= preGrade){
            viewHolder.submit.setEnabled(false);
        }
        return view;
    }

    public void setOnUpgradeClick(OnUpgradeClick onUpgradeClick){
        this.onUpgradeClick = onUpgradeClick;
    }

    /**
     * Receives the tapped row's level.
     */
    public interface OnUpgradeClick{
        void onClick(int level);
    }

    class ViewHolder{
        ImageView face;
        TextView name;
        TextView submit;
        View line;
        TextView content1;
        TextView content2;
        TextView content3;
        TextView content4;
        TextView content5;
        ImageView icon3;
        ImageView icon4;
        ImageView icon5;
    }
}
