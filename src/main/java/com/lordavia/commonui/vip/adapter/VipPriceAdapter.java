/*
 * Shows a list of VIP price options as selectable cards and reports which one the user picks.
 * setPrices copies the given prices, preselects the first promotional entry (or else the first
 * entry) and rebinds the list. Each bind fills the card's labels, marks it selected when it is the
 * current choice, and sizes it from the screen size read in the constructor. A tap replaces the
 * selection, rebinds every row and notifies the listener. The card layout and size depend on the
 * VIP style set in CommonUiConfig.
 */
package com.lordavia.commonui.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.commonapi.entiy.VipPrice;
import com.lordavia.commonui.CommonUiConfig;
import com.lordavia.commonui.R;

import java.util.ArrayList;
import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.PriceViewHolder> {
    /**
     * Owned by the adapter: setPrices copies entries in, so later changes to the caller's list are
     * not shown until setPrices is called again.
     */
    private List<VipPrice> prices = new ArrayList<>();
    private Context context;
    private int screenWidth;
    private int screenHeight;
    /**
     * Matched by reference in onBindViewHolder, so it must be one of the objects held in prices,
     * not an equal copy.
     */
    private VipPrice selectedPrice;
    private OnPriceSelectedListener priceSelectedListener;

    public VipPriceAdapter(Context context) {
        this.context = context;

        // Screen size is read once here and used in every bind to size cards as a fraction of the
        // screen.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public VipPrice getSelectedPrice() {
        return selectedPrice;
    }

    @NonNull
    @Override
    public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PriceViewHolder holder;
        // Both comparison styles inflate the two-row item layout; any other style uses the plain
        // item layout.
        if (CommonUiConfig.getInstance().getVipStyle() == CommonUiConfig.VipStyle.STYLE_COMPARISON_TWO_ROW) {
            holder = new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_price_item_two_row, parent, false));
        } else if (CommonUiConfig.getInstance().getVipStyle() == CommonUiConfig.VipStyle.STYLE_COMPARISON_ONE_ROW) {
            holder = new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_price_item_two_row, parent, false));
        } else {
            holder = new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_price_item, parent, false));
        }
        return holder;
    }

    /**
     * Selection rule: the first entry with the promotion flag wins; with no promotion and no
     * earlier selection, the first entry is chosen, so the list must then hold at least one price.
     */
    public void setPrices(List<VipPrice> prices) {
        this.prices.clear();
        this.prices.addAll(prices);

        for (VipPrice price : this.prices) {
            if (price.isIs_promotion()) {
                selectedPrice = price;
                break;
            }
        }
        if (selectedPrice == null) {
            selectedPrice = this.prices.get(0);
        }

        // Rebinds every row so the selected state and the new entries appear together.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final PriceViewHolder holder, int position) {
        final VipPrice item = prices.get(position);
        if (selectedPrice == item) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.timeView.setText(item.getName());
        // A non-empty display price means preformatted text and unit are used; otherwise the raw
        // amounts are read as hundredths, e.g. a stored 1999 shows as 19.99 and an original of
        // 2999 as 29.99.
        if (!TextUtils.isEmpty(item.getShowPrice())) {
            holder.unitView.setText(item.getShowUnit());
            holder.priceView.setText(item.getShowPrice());
            holder.originPriceView.setText(context.getString(R.string.price_org, item.getShowOriginalPrice()));
            // The original price is struck through only when it differs from the price actually
            // charged.
            if (item.getOriginal_price() != item.getPrice()) {
                holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            holder.unitView.setText(context.getString(R.string.currency_unit));
            holder.priceView.setText(String.valueOf(item.getPrice() / 100f));
            holder.originPriceView.setText(context.getString(R.string.price_org, String.format("%.2f", (float) item.getOriginal_price() / 100f)));
            if (item.getOriginal_price() != item.getPrice()) {
                holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // The discount label appears only on promotional entries; recycled holders need the GONE
        // branch to hide a label left from an earlier binding.
        if (!item.isIs_promotion()) {
            holder.discountView.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(R.string.flash_sales);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured at bind time,
                // since rows may move. A negative value means the holder no longer maps to an
                // item, and the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                selectedPrice = prices.get(position);
                // A full rebind is needed so the previously selected card also loses its selected
                // state.
                notifyDataSetChanged();
                if (priceSelectedListener != null) {
                    priceSelectedListener.onPriceSelected(selectedPrice);
                }
            }
        });
        // With a 1080-pixel-wide screen, two-row cards get 464 px (1080 × 0.43) and the other
        // styles 248 px (1080 × 0.23). Only the plain style also sets height, e.g. 608 px on a
        // 2340-pixel-tall screen.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (CommonUiConfig.getInstance().getVipStyle() == CommonUiConfig.VipStyle.STYLE_COMPARISON_TWO_ROW) {
            params.width = (int) (screenWidth * 0.43f);
        } else if (CommonUiConfig.getInstance().getVipStyle() == CommonUiConfig.VipStyle.STYLE_COMPARISON_ONE_ROW) {
            params.width = (int) (screenWidth * 0.23f);
        }else {
            params.height = (int) (screenHeight * 0.26f);
            params.width = (int) (screenWidth * 0.23f);
        }
        holder.itemView.setLayoutParams(params);
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        priceSelectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public interface OnPriceSelectedListener {
        public void onPriceSelected(VipPrice selectedPrice);
    }

    /**
     * Looks up the card's text views once so binding does not search the view tree each time.
     */
    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView unitView;
        TextView priceView;
        TextView originPriceView;
        TextView discountView;
        View itemView;

        PriceViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.vip_time_tv);
            unitView = itemView.findViewById(R.id.vip_price_unit);
            priceView = itemView.findViewById(R.id.price_tv);
            originPriceView = itemView.findViewById(R.id.origin_price);
            discountView = itemView.findViewById(R.id.discount_tv);
            this.itemView = itemView;
        }
    }
}
