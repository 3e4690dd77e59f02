/*
 * Shows a list of health-inspect items in a RecyclerView, each row with a name and, when an icon
 * path is present, an icon loaded by Glide from a fixed host prefix. The list starts empty and
 * grows through notifyData, which can clear it first and then triggers a full refresh. Row clicks
 * are forwarded to the supplied listener together with adapterViewId, so one listener can serve
 * several adapters.
 */
package com.prilavo.kiwi_common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilavo.kiwi_common.R;
import com.prilavo.kiwi_common.R2;
import com.prilavo.kiwi_common.common.OnItemClickListener;
import com.prilavo.kiwi_common.entity.HealthInspect;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeHealthInspectAdapter extends RecyclerView.Adapter<HomeHealthInspectAdapter.ViewHolder> {

    /**
     * The setter stores the caller's list as given, so notifyData later clears or appends to that
     * same list object.
     */
    private List<HealthInspect> healthInspects;
    /**
     * Passed back unchanged on every click so the shared listener knows which list was tapped.
     */
    private int adapterViewId;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeHealthInspectAdapter(int adapterViewId, Context context, OnItemClickListener onItemClickListener) {
        this.healthInspects = new ArrayList<>();
        this.adapterViewId = adapterViewId;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public List<HealthInspect> getHealthInspect() {
        return healthInspects;
    }

    public void setHealthInspect(List<HealthInspect> healthInspects) {
        this.healthInspects = healthInspects;
    }

    @NonNull
    @Override
    public HomeHealthInspectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_health_inspect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeHealthInspectAdapter.ViewHolder holder, int position) {
        final HealthInspect healthInspect = healthInspects.get(position);
        // Logs every bound item once per bind, including rebinds after scrolling.
        Logger.i(healthInspect.toString());

        // 健康检测类型
        holder.itemHealthInspectTitle.setText(healthInspect.getName());

        // 类型图标
        if (!TextUtils.isEmpty(healthInspect.getIconPath())) {
            String photoUrl = "https://www.cdn-host.example/" + healthInspect.getIconPath();
            Glide.with(context)
                    .load(photoUrl)
                    .into(holder.itemHealthInspectPhoto);
        }

        // onItemClickListener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects inserts or removals
                    // made after binding, and it may be RecyclerView.NO_POSITION while a layout is
                    // pending.
                    onItemClickListener.onItemViewClick(adapterViewId, holder.itemView, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when setHealthInspect was given null.
        return (healthInspects == null) ? 0 : healthInspects.size();
    }

    public HealthInspect getItem(int position) {
        return healthInspects.get(position);
    }

    public void notifyData(List<HealthInspect> healthInspects, boolean needClean) {
        // For example, with three items held, passing two new items gives five when needClean is
        // false and two when it is true; a null or empty argument only refreshes, or empties the
        // list if needClean is set.
        if (needClean) {
            this.healthInspects.clear();
        }
        if (null == healthInspects || healthInspects.isEmpty()) {
        } else {
            this.healthInspects.addAll(healthInspects);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull HomeHealthInspectAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * R2 ids are used in the annotations because a library module's R fields aren't
         * compile-time constants.
         */
        @BindView(R2.id.item_health_inspect_photo)
        QMUIRadiusImageView itemHealthInspectPhoto;
        @BindView(R2.id.item_health_inspect_title)
        QMUIAlphaTextView itemHealthInspectTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
