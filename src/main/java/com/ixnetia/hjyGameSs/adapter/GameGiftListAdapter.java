/*
 * Feeds gift entries into an adapter-backed list, one row per entry showing name, content, a
 * remaining-percent bar and label, and a claim control. getView reuses rows through a holder kept
 * in the view tag, and each fill rebinds the texts and the click listener for the current
 * position. A click hands the entry's id and the claim view to the ReceiveInterface given at
 * construction, so the caller decides what claiming does.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.GameGiftBean;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

public class GameGiftListAdapter extends BaseAdapter {
    private Context context;
    private List<GameGiftBean.DataBean> data;
    private String viewtype;
    private ReceiveInterface receiveInterface;

    public GameGiftListAdapter(Context context, List<GameGiftBean.DataBean> data, ReceiveInterface receiveInterface) {
        this.context = context;
        this.data = data;
        this.receiveInterface = receiveInterface;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list; getItem and getView read data directly, so they are
        // only reached while the list holds rows.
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
        final MyViewHolder finalHolder;
        if (convertView == null) {
                // The layout and, in the holder, each child id are looked up by name through
                // ResourceUtil at run time rather than through generated constants.
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "suspend_giftbag_item"), parent, false);
                finalHolder = new MyViewHolder(context, convertView);
                convertView.setTag(finalHolder);
        } else {
            // A recycled row keeps its holder and is filled again for this position.
            finalHolder = (MyViewHolder) convertView.getTag();
        }
                // One percent value drives both the bar and the label: a percent of 35 sets the
                // bar to 35 and the label to 剩余35%.
                finalHolder.progressBar.setProgress(data.get(position).getPercent());
                finalHolder.game_gift_bag_name.setText(data.get(position).getName());
                finalHolder.game_gift_bag_content.setText(data.get(position).getContent());
                finalHolder.game_gift_bag_percent.setText("剩余" + data.get(position).getPercent() + "%");
            // The listener is set only while the claim view reads 领取; this method never writes
            // that text, so it comes from the layout or from code holding the view, such as a
            // Receive handler.
            if (finalHolder.receive.getText().toString().equals("领取")){
                finalHolder.receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveInterface.Receive(data.get(position)
                                .getId(), finalHolder.receive);
                    }
                });
            } else {
                // Clearing the listener keeps a recycled row from firing a click bound to an
                // earlier position.
                finalHolder.receive.setOnClickListener(null);
            }


        return convertView;
    }

    public static class MyViewHolder extends View {
        TextView game_gift_bag_name;
        TextView game_gift_bag_content;
        TextView game_gift_bag_percent;
        TextView receive;
        ProgressBar progressBar;

        public MyViewHolder(Context context, View convertView) {
            super(context);
                game_gift_bag_name = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "game_gift_bag_name"));
                game_gift_bag_content = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "game_gift_bag_content"));
                game_gift_bag_percent = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "game_gift_bag_percent"));
                receive = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "receive"));
                progressBar = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "pb_horizontal"));

        }

    }

    /**
     * Callback for claim clicks, given the entry id and the clicked view so the handler can update
     * that view.
     */
    public interface ReceiveInterface {
        public void Receive(String giftId,View view);
    }
}
