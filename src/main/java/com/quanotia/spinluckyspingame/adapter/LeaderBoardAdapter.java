/*
 * Binds leaderboard entries in list order, so the order of the server's list decides the ranks.
 */
package com.quanotia.spinluckyspingame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.model.CoinItem;

import java.util.List;

/**
 * Leaderboard rows: rank, user name and coins. The first topCount ranks (the leaderboard passes
 * "3") are shown in bold.
 */
public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {

    Context context;
    List<CoinItem> leaderBoardItems;
    int topCount;

    public LeaderBoardAdapter(Context context, List<CoinItem> leaderBoardItems, String topCount) {
        this.context = context;
        this.leaderBoardItems = leaderBoardItems;
        // Parsed once. Text that is not a whole number throws NumberFormatException here, when the
        // adapter is built.
        this.topCount = Integer.parseInt(topCount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rankText, nameText, coinText;

        public ViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank);
            nameText = itemView.findViewById(R.id.tv_user_name);
            coinText = itemView.findViewById(R.id.tv_user_coin);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leader_board, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoinItem item = leaderBoardItems.get(position);
        // The rank comes from the position, so position 0 shows "1". The empty string makes it
        // text, because setText with an int would be treated as a resource ID.
        holder.rankText.setText("" + (position + 1));
        holder.nameText.setText(item.getUserName());
        // The coin column keeps normal weight in every row.
        holder.coinText.setText(item.getCoin());
        // Both branches set a typeface because rows are recycled. With topCount 3, positions 0 to
        // 2 are bold and position 3 onward is normal.
        holder.rankText.setTypeface(null, position < topCount ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameText.setTypeface(null, position < topCount ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return leaderBoardItems.size();
    }
}
