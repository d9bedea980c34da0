/*
 * Renders credit history entries into RecyclerView rows. Detail, transaction type and date are
 * shown as received, and the credit amount and ending balance become two-decimal currency strings
 * after the R.string.Rs text. The adapter only reads the list and holds no selection or click
 * state.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.bean.responsebean.HistoryBean;

import java.util.List;

public class MyCreditAdapter extends RecyclerView.Adapter<MyCreditAdapter.ViewHolder> {
    private final List<HistoryBean> listData;
    /**
     * Used only to look up the currency string while binding.
     */
    private final Context context;

    public MyCreditAdapter(List<HistoryBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public MyCreditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemLayoutView = layoutInflater.inflate(R.layout.adapter_my_credit, parent, false);
        MyCreditAdapter.ViewHolder viewHolder = new MyCreditAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCreditAdapter.ViewHolder holder, int position) {
        HistoryBean historyBean = listData.get(position);
        holder.mDetailTV.setText(historyBean.detail);
        holder.mTransactionTypeTV.setText(historyBean.transaction_type);
        holder.mDateTV.setText(historyBean.date);
        // Both amounts must parse as doubles, e.g. "50" shows as "50.00". A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException, so the bind
        // fails for that row. The decimal separator follows the default locale.
        holder.mCreditAmontTV.setText(context.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(historyBean.credit_amount)));
        holder.mEndBalTV.setText(context.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(historyBean.end_balance)));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the five text views once, when the holder is created, so each bind only sets text
     * on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDetailTV;
        private final TextView mTransactionTypeTV;
        private final TextView mDateTV;
        private final TextView mCreditAmontTV;
        private final TextView mEndBalTV;


        public ViewHolder(View itemView) {
            super(itemView);
            mDetailTV = (TextView) itemView.findViewById(R.id.tv_detail);
            mTransactionTypeTV = (TextView) itemView.findViewById(R.id.tv_transaction_type);
            mDateTV = (TextView) itemView.findViewById(R.id.tv_date);
            mCreditAmontTV = (TextView) itemView.findViewById(R.id.tv_credit_bal);
            mEndBalTV = (TextView) itemView.findViewById(R.id.tv_end_bal);
        }
    }
}
