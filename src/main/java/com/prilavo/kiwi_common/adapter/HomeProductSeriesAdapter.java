/*
 * Shows product series in a RecyclerView, binding each row's series name and an icon URI built
 * from a fixed host prefix plus the item's icon path and loaded with Glide. The list starts empty
 * and is filled through notifyData, which optionally clears it before appending and then refreshes
 * every row. Row taps go to the supplied listener along with adapterViewId and the row's current
 * adapter position.
 */
package com.prilavo.kiwi_common.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilavo.kiwi_common.R;
import com.prilavo.kiwi_common.R2;
import com.prilavo.kiwi_common.common.OnItemClickListener;
import com.prilavo.kiwi_common.entity.SeriesProduct;
import com.prilavo.kiwi_common.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeProductSeriesAdapter extends RecyclerView.Adapter<HomeProductSeriesAdapter.ViewHolder> {

    /**
     * A list given to the setter is kept by reference and later changed in place by notifyData.
     */
    private List<SeriesProduct> seriesProducts;
    private int adapterViewId;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeProductSeriesAdapter(int adapterViewId, Context context, OnItemClickListener onItemClickListener) {
        this.seriesProducts = new ArrayList<>();
        this.adapterViewId = adapterViewId;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public List<SeriesProduct> getSeriesProducts() {
        return seriesProducts;
    }

    public void setSeriesProducts(List<SeriesProduct> seriesProducts) {
        this.seriesProducts = seriesProducts;
    }

    @NonNull
    @Override
    public HomeProductSeriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_kiwi_series, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeProductSeriesAdapter.ViewHolder holder, int position) {
        final SeriesProduct seriesProduct = seriesProducts.get(position);

        // With a null context nothing is bound, so a recycled holder keeps the text, image and
        // click listener from its previous item.
        if (context != null) {

            // 产品系列名称
            if (holder.itemHomeKiwiSeriesName != null) {
                holder.itemHomeKiwiSeriesName.setText(seriesProduct.getSeriesName());
            }

            // 产品系列图标
            if (holder.itemHomeKiwiSeriesIcon != null) {
                // The icon path is not checked for emptiness here, so a URI is built and loaded
                // for every item.
                Uri uri = Uri.parse("https://www.cdn-host.example/" + seriesProduct.getIconPath());
                Glide.with(context)
                        .load(uri)
                        .into(holder.itemHomeKiwiSeriesIcon);
            }

            // onItemClickListener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Position is read when the tap happens rather than captured at bind time,
                        // so it stays correct after items shift; it can be
                        // RecyclerView.NO_POSITION during a pending layout.
                        onItemClickListener.onItemViewClick(adapterViewId, holder.itemView, holder.getAdapterPosition());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when the setter was given null.
        return (seriesProducts == null) ? 0 : seriesProducts.size();
    }

    public SeriesProduct getItem(int position) {
        return seriesProducts.get(position);
    }

    public void notifyData(List<SeriesProduct> seriesProducts, boolean isNeedClean) {
        // For example, holding four series and calling with three gives seven rows without
        // cleaning and three with it; a null or empty argument leaves the list as is, or emptied
        // if cleaning was asked.
        if (isNeedClean) {
            this.seriesProducts.clear();
        }
        if (null == seriesProducts || seriesProducts.isEmpty()) {
        } else {
            this.seriesProducts.addAll(seriesProducts);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull HomeProductSeriesAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound through R2 ids; ButterKnife.bind in the constructor fills all three fields from
         * the inflated row.
         */
        @BindView(R2.id.item_home_kiwi_series)
        ConstraintLayout itemHomeKiwiSeries;
        @BindView(R2.id.item_home_kiwi_series_icon)
        AppCompatImageView itemHomeKiwiSeriesIcon;
        @BindView(R2.id.item_home_kiwi_series_name)
        MarqueeTextView itemHomeKiwiSeriesName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
