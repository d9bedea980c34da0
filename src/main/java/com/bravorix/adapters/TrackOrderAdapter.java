/*
 * Draws an order's tracking steps as a vertical timeline, one row per step with its status text
 * and formatted date. The row's position decides which connector images show. The first row hides
 * its top connector and the last row drops its bottom one, so the line runs only between steps. In
 * a one-step list both connectors are hidden.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.bean.responsebean.TrackingdetailResponseBean;
import com.bravorix.utils.UtilFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for only shown track order status.
 */

public class TrackOrderAdapter extends RecyclerView.Adapter<TrackOrderAdapter.ViewHolder> {
    /**
     * Positions in this list map directly to timeline order; the first element is drawn at the
     * top.
     */
    private final List<TrackingdetailResponseBean> listdata;
    private Context context;

    public TrackOrderAdapter(ArrayList<TrackingdetailResponseBean> listData, Context context) {
        this.listdata = listData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_track_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The visible state is set explicitly in both branches because a holder recycled from
        // another position keeps its old visibility.
        if (position == 0) {
            //set 'top'  invisible for first item
            holder.topIV.setVisibility(View.INVISIBLE);
        } else {
            holder.topIV.setVisibility(View.VISIBLE);
        }
        // With a single step, position 0 is both first and last, so both connectors are hidden.
        // INVISIBLE keeps the top connector's space in the layout, while GONE frees the bottom
        // one's space.
        if (position == listdata.size() - 1) {
            //hide 'bottom' for last item
            holder.bottomIV.setVisibility(View.GONE);
        } else {
            holder.bottomIV.setVisibility(View.VISIBLE);
        }

        TrackingdetailResponseBean trackingdetailResponseBean = listdata.get(position);
        // The status text is shown as sent, with no formatting.
        holder.orderTrackStatusTV.setText(trackingdetailResponseBean.status);
        // The date is only shown when present; a row with no date is cleared.
        if (trackingdetailResponseBean.status_date != null && !trackingdetailResponseBean.status_date.equalsIgnoreCase("")) {
            // The raw server date is passed to UtilFunctions.formatDateFromServer for display.
            holder.dateTV.setText(UtilFunctions.formatDateFromServer(trackingdetailResponseBean.status_date));
        } else {
            holder.dateTV.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the row's views once per inflated layout so each bind only sets values and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView orderTrackStatusTV, dateTV;
        private ImageView statusIV, topIV, bottomIV;

        public ViewHolder(View itemView) {
            super(itemView);
            orderTrackStatusTV = itemView.findViewById(R.id.tv_order_status);
            dateTV = itemView.findViewById(R.id.tv_date);
            statusIV = itemView.findViewById(R.id.iv_track_order);
            topIV = itemView.findViewById(R.id.iv_top);
            bottomIV = itemView.findViewById(R.id.iv_bottom);

        }

        @Override
        public void onClick(View v) {
            v.getId();
        }


    }
}
