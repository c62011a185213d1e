/*
 * Binds each CoinOffer of a shared list to a row showing the coins, the price in the given
 * currency and an optional bonus. The list is stored by reference, so the details screen's lookup
 * by index matches only while the list keeps the same order.
 */
package com.quanotia.spinluckyspingame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.model.CoinOffer;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinINDetails;

import java.util.List;

/**
 * Coin-in offers grid. A tap opens SpinLuckyWheelCoinINDetails with the offer's position in the
 * "index" extra; the details screen reads the offer from SpinLuckyWheelCoinINUser.coinList.
 */
public class CoinInAdapter extends RecyclerView.Adapter<CoinInAdapter.ViewHolder> {

    Context context;
    List<CoinOffer> coinList;
    String currency;

    public CoinInAdapter(Context context, List<CoinOffer> coinList, String currency) {
        this.context = context;
        this.coinList = coinList;
        this.currency = currency;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView coinText, amountText, bonusText;

        public ViewHolder(View itemView) {
            super(itemView);
            coinText = itemView.findViewById(R.id.tv_offer_coin);
            amountText = itemView.findViewById(R.id.tv_offer_amount);
            bonusText = itemView.findViewById(R.id.tv_offer_bonus);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coin_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoinOffer coinOffer = coinList.get(position);
        // For coin 500, amount 5 and bonus 50, the row shows "500 Coins", the currency followed by
        // " 5", and "+50 Bonus".
        holder.coinText.setText(coinOffer.getCoin() + " Coins");
        holder.amountText.setText(currency + " " + coinOffer.getAmount());
        // Only a positive bonus is shown; zero or a negative value hides the label.
        if (coinOffer.getBonus() > 0) {
            holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusText.setText("+" + coinOffer.getBonus() + " Bonus");
        } else {
            // Hidden explicitly because rows are recycled and may still show the bonus of an
            // earlier offer.
            holder.bonusText.setVisibility(View.GONE);
        }
        // Captured at bind time for the anonymous listener. The list must not be reordered without
        // rebinding, or the index would point at another offer.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SpinLuckyWheelCoinINDetails.class);
                intent.putExtra("index", index);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coinList.size();
    }
}
