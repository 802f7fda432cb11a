/*
 * Shows Strategy records in a RecyclerView, one strategy_item row each, with the stock name, time,
 * and buy, lowest and highest points as text. getImg picks an icon from the stock name, and the
 * trend code decides whether a colored trend button is shown and what it says. Holders come from
 * MyViewHolder, which looks up the row's views once.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Strategy;

import java.util.ArrayList;

public class StrategyAdapter extends RecyclerView.Adapter<StrategyAdapter.MyViewHolder> {

    private Context context;
    /**
     * Public and held by reference, so outside code can change the rows, but RecyclerView redraws
     * them only after a notify call.
     */
    public ArrayList<Strategy> list;

    public StrategyAdapter(Context context, ArrayList<Strategy> list) {
        this.context = context;
        this.list = list;

    }


    /**
     * Inflates with the constructor's context and attachToRoot false, so that RecyclerView
     * attaches the row itself.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.strategy_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }


    public void onBindViewHolder(MyViewHolder holder, int position) {

        Strategy strategy = list.get(position);

        // getImg returns 0 for any name it doesn't list.
        holder.strategy_item_markeimg.setImageResource(getImg(strategy.getStockName()));
        holder.strategy_item_stockName.setText(strategy.getStockName());
        holder.strategy_item_time.setText(strategy.getStrategyTime());
        holder.strategy_item_jiancang.setText(strategy.getStrategyBuyPoint());
        holder.strategy_item_zhisun.setText(strategy.getStrategyLowestPoint());
        holder.strategy_item_zhiying.setText(strategy.getStrategyHighestPoint());
        String st = strategy.getStrategyTrend();

        // Trend "1" shows the green button labelled 做空, "3" shows the red one labelled 做多, and any
        // other code, null included, hides it; for example, "2" gives no button. Each branch sets
        // visibility because rows are reused.
        if ("1".equals(st)) {
            holder.strategy_item_duokong.setVisibility(View.VISIBLE);
            holder.strategy_item_duokong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_green_cri));
            holder.strategy_item_duokong.setText("做空");
        } else if ("3".equals(st)) {
            holder.strategy_item_duokong.setVisibility(View.VISIBLE);
            holder.strategy_item_duokong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_red_cri));
            holder.strategy_item_duokong.setText("做多");
        } else {
            holder.strategy_item_duokong.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view once per inflated row so that binds skip findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView strategy_item_stockName;
        TextView strategy_item_time;
        TextView strategy_item_jiancang;
        TextView strategy_item_zhisun;
        TextView strategy_item_zhiying;
        ImageView strategy_item_markeimg;
        Button strategy_item_duokong;

        public MyViewHolder(View itemView) {
            super(itemView);

            strategy_item_stockName = (TextView) itemView.findViewById(R.id.strategy_item_stockName);
            strategy_item_time = (TextView) itemView.findViewById(R.id.strategy_item_time);
            strategy_item_jiancang = (TextView) itemView.findViewById(R.id.strategy_item_jiancang);
            strategy_item_zhisun = (TextView) itemView.findViewById(R.id.strategy_item_zhisun);
            strategy_item_zhiying = (TextView) itemView.findViewById(R.id.strategy_item_zhiying);
            strategy_item_markeimg = (ImageView) itemView.findViewById(R.id.strategy_item_markeimg);
            strategy_item_duokong = (Button) itemView.findViewById(R.id.strategy_item_duokong);
        }
    }


    /**
     * Maps a stock name to an icon by exact match: "沥青" gives icon_tian, "青商油", "青贵银" and "青商沥青"
     * give icon_qing, "长安PP" gives icon_shan, and anything else gives 0. The name must not be
     * null, since a String switch throws NullPointerException on null.
     */
    int getImg(String name) {
        int drawable_id = 0;
        switch (name) {
            case "沥青":
                drawable_id = R.drawable.icon_tian;
                break;
            case "青商油":
                drawable_id = R.drawable.icon_qing;
                break;
            case "青贵银":
                drawable_id = R.drawable.icon_qing;
                break;
            case "青商沥青":
                drawable_id = R.drawable.icon_qing;
                break;
            case "长安PP":
                drawable_id = R.drawable.icon_shan;
                break;
            default:
                break;
        }


        return drawable_id;
    }
}
