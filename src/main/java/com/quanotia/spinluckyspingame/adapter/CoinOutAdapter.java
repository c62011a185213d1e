/*
 * Binds each CoinOffer of the coin-out list to a row with its coins and amount, and a tap opens
 * the details screen. Rows have no bonus label, unlike the coin-in grid.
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
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinOutDetails;

import java.util.List;

/**
 * Coin-out offers grid. A tap opens SpinLuckyWheelCoinOutDetails with the offer's position in the
 * "index" extra; the details screen reads the offer from SpinLuckyWheelCoinOutUser.coinList.
 * The coin-out list always passes "0" as the currency, so amounts are shown in USD, as the details
 * screen does.
 */
public class CoinOutAdapter extends RecyclerView.Adapter<CoinOutAdapter.ViewHolder> {

    Context context;
    List<CoinOffer> coinList;

    public CoinOutAdapter(Context context, List<CoinOffer> coinList, String currency) {
        this.context = context;
        this.coinList = coinList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView coinText, amountText;

        public ViewHolder(View itemView) {
            super(itemView);
            coinText = itemView.findViewById(R.id.tv_offer_coin);
            amountText = itemView.findViewById(R.id.tv_offer_amount);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_coin_out, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoinOffer coinOffer = coinList.get(position);
        holder.coinText.setText(coinOffer.getCoin() + " Coins");
        // The amount is an int, so an offer of 10 shows "USD 10" with no decimals.
        holder.amountText.setText("USD " + coinOffer.getAmount());
        // Copied to a final local for the anonymous listener. It is the position at bind time,
        // which matches the offer only while the shared list keeps its order.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SpinLuckyWheelCoinOutDetails.class);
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
