/*
 * Lists AlreadyBean entries as rows showing each entry's server and start time values, read from
 * the list passed at construction; a null list counts as empty.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.ServerListBean;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

public class ServerListAdapter extends BaseAdapter {
    private Context context;
    private List<ServerListBean.DataBean.AlreadyBean> data;

    public ServerListAdapter(Context context, List<ServerListBean.DataBean.AlreadyBean> data) {
        this.context = context;
        this.data = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the holder stored
        // in the tag is never read back here and each row's views are looked up anew by name.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "suspend_openservice_item"), parent, false);
        MyViewHolder holder = new MyViewHolder();
        holder.server_district = view.findViewById(ResourceUtil.getIdResIDByName(context, "server_district"));
        holder.server_district_time = view.findViewById(ResourceUtil.getIdResIDByName(context, "server_district_time"));

        view.setTag(holder);
        holder.server_district.setText(data.get(position).getServer());
        holder.server_district_time.setText(data.get(position).getStartTime());
        return view;
    }

    /**
     * Plain holder for the two text views; unlike the holders in the other adapters it does not
     * extend View.
     */
    public static class MyViewHolder {
        TextView server_district;
        TextView server_district_time;
    }
}
