/*
 * Binds a list of pay-type entries to pay_item rows in a RecyclerView and reports row taps by
 * position to a listener set through setItemClickListener. For each row, onBindViewHolder picks
 * one of two title layouts from the entry's name, then fills slogan, price and discount image, and
 * last restyles the row by whether the entry is already paid, which can hide views the earlier
 * steps showed. Rows are recycled, so visibility, text colour and strike-through are set on both
 * sides of each branch, not only where they change.
 */
package com.dalnora.pack.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.R;
import com.dalnora.pack.pay.entry.PayEntry;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {

    /**
     * Held as passed in, not copied, so rows show whatever the caller's list holds when they are
     * next bound.
     */
    private List<PayEntry.DataBean.PayTypeListBean> datas;

    private Context mContext;

    /**
     * Null until setItemClickListener is called; taps before then do nothing because the row's
     * click handler checks for null.
     */
    private OnItemClickListener itemClickListener;

    public PayAdapter(List<PayEntry.DataBean.PayTypeListBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pay_item, parent, false);
        return new PayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        PayEntry.DataBean.PayTypeListBean bean = datas.get(position);
        LogUtils.d("updateUI", bean.getName().contains("\\n") + "  " + bean.getName());
        // A name holding a literal "\n" carries the title and the second line in one string
        if (bean.getName().contains("\\n")) {
            holder.originPriceView.setVisibility(View.VISIBLE);
            // Clears any strike-through left on a recycled view by a one-line row, since the
            // second line here is plain text and not an old price.
            holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // The Java-escaped pattern is a regex for a backslash followed by n, so a name with
            // one such separator gives two parts; any other count, such as three parts from two
            // separators, leaves the title and second line showing the view's previous text.
            String[] titles = bean.getName().split("\\\\n");
            if (titles.length == 2) {
                holder.titleView.setText(titles[0]);
                holder.originPriceView.setText(titles[1]);
            }
        } else {
            holder.titleView.setText(bean.getName());
            // Html.fromHtml renders any markup in the name for the hint view; in the two-line
            // branch this view is not updated.
            holder.titleHintView.setText(Html.fromHtml(bean.getName()));
            if (TextUtils.isEmpty(bean.getOrigin_price())) {
                holder.originPriceView.setVisibility(View.GONE);
            } else {
                holder.originPriceView.setVisibility(View.VISIBLE);
                holder.originPriceView.setText(bean.getOrigin_price());
                // Strike-through is added to the other paint flags; a two-line row clears it again.
                holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        if (TextUtils.isEmpty(bean.getSlogan())) {
            holder.discountView.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(bean.getSlogan());
        }
        holder.priceView.setText(bean.getPrice());
        if (TextUtils.isEmpty(bean.getDiscount_url())) {
            holder.discountImageView.setVisibility(View.GONE);
        } else {
            holder.discountImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.discountImageView, bean.getDiscount_url(), R.drawable.img_five);
        }
        // Paid styling comes last so it overrides the visibilities set above: a paid row never
        // shows slogan, old price or discount image, whatever its data holds.
        if (bean.getPaid()) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.pay_back_normal);
            holder.discountView.setVisibility(View.GONE);
            // Same purple as unpaid rows, but alpha 80 of 255 (about 31 percent opacity) dims an
            // option already bought.
            holder.titleView.setTextColor(Color.argb(80, 0x60, 0x3E, 0x8A));
            holder.priceView.setTextColor(Color.argb(80, 0x60, 0x3E, 0x8A));
            holder.unitView.setTextColor(Color.argb(80, 0x60, 0x3E, 0x8A));
            holder.originPriceView.setVisibility(View.GONE);
            holder.discountImageView.setVisibility(View.GONE);
        } else {
            holder.backgroundLayout.setBackgroundResource(R.drawable.pay_back_high);
            holder.titleView.setTextColor(Color.argb(255, 0x60, 0x3E, 0x8A));
            holder.priceView.setTextColor(Color.argb(255, 0x60, 0x3E, 0x8A));
            holder.unitView.setTextColor(Color.argb(255, 0x60, 0x3E, 0x8A));
        }

        // A new listener is set on each bind and reads itemClickListener at tap time, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view lookups.
     */
    class PayViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, originPriceView, priceView, discountView, unitView,titleHintView;
        private ImageView discountImageView;
        private RelativeLayout backgroundLayout;

        public PayViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            discountView = itemView.findViewById(R.id.tv_discount);
            originPriceView = itemView.findViewById(R.id.tv_price_high);
            priceView = itemView.findViewById(R.id.tv_price);
            unitView = itemView.findViewById(R.id.tv_unit);
            discountImageView = itemView.findViewById(R.id.img_five);
            backgroundLayout = itemView.findViewById(R.id.lay_bg);
            titleHintView = itemView.findViewById(R.id.tv_title_hint);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
