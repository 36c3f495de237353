/*
 * Shows notice, activity or vip entries in an adapter-backed list, picking the row layout from a
 * view type string fixed at construction. Rows are reused through a holder kept in the view tag,
 * and each fill sets date, title, optional message and picture for the current position. Tapping a
 * row, when its layout has a clickable container, passes the whole entry to the DetailInterface
 * callback.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.ActivityListBean;
import com.ixnetia.hjyGameSs.utils.ImageUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityListBean.DataBean> data;
    private String viewtype;
    private DetailInterface detailInterface;

    public NoticeListAdapter(Context context, List<ActivityListBean.DataBean> data, String viewtype, DetailInterface detailInterface) {
        this.context = context;
        this.data = data;
        this.viewtype = viewtype;
        this.detailInterface = detailInterface;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // viewtype must be non-null: notice and activity pick their own layouts and any other
            // value falls back to the vip layout. The type never changes after construction, so a
            // recycled row always already has the matching layout.
            if (viewtype.equals("notice")) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "suspend_notice_item"), parent, false);
            } else if (viewtype.equals("activity")) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "suspend_activity_item"), parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "suspend_vip_item"), parent, false);
            }
            holder = new MyViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder and is filled again for this position.
            holder = (MyViewHolder) convertView.getTag();
        }
            holder.notice_time.setText(data.get(position).getDateline());
            holder.notice_title.setText(data.get(position).getTitle());
            // Not every layout has this view; findViewById returns null when the id is absent, so
            // the message is set only where the view exists.
            if (holder.game_gift_bag_percent != null) {
                holder.game_gift_bag_percent.setText(data.get(position).getMessage());
            }

            // The entry's picture value and the row's image view are handed to ImageUtils on every
            // fill, recycled rows included.
            ImageUtils.loadPic(context, data.get(position).getPic(), holder.suspend_vip_sdv);
            // The listener is replaced on each fill so it reports the entry at the current
            // position; layouts without rl_item get no click handling at all.
            if (holder.rl_item!=null){
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailInterface.Details(data.get(position));
                }
            });}

        return convertView;
    }

    public static class MyViewHolder extends View{
        TextView notice_time;
        TextView notice_title;
        TextView game_gift_bag_percent;
        RelativeLayout rl_item;
        ImageView suspend_vip_sdv;
        public MyViewHolder(Context context,View view) {
            super(context);
            notice_time = view.findViewById(ResourceUtil.getIdResIDByName(context, "notice_time"));
            notice_title = view.findViewById(ResourceUtil.getIdResIDByName(context, "notice_title"));
            game_gift_bag_percent=view.findViewById(ResourceUtil.getIdResIDByName(context, "game_gift_bag_percent"));
            rl_item = view.findViewById(ResourceUtil.getIdResIDByName(context, "rl_item"));
            suspend_vip_sdv=view.findViewById(ResourceUtil.getIdResIDByName(context, "suspend_vip_sdv"));
        }

    }
    /**
     * Receives the full entry of the tapped row, not just an id.
     */
    public interface DetailInterface {
        public void Details(ActivityListBean.DataBean notice);
    }
}
