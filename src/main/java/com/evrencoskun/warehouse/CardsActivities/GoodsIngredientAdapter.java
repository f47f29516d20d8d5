/*
 * Shows a list of ingredient items in a RecyclerView and reports taps through
 * OnIngredientClickListener. submitList copies the given items into the adapter's own list and
 * redraws everything. onBindViewHolder fills each row with a title, a quantity with a unit
 * caption, a code line with cost and price, and a totals line. Quantity precision depends on the
 * ei value: 0 gives whole numbers, other values up to three decimals.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.warehouse.AppLogic.data.GoodsIngredientItem;
import com.evrencoskun.warehouse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsIngredientAdapter extends RecyclerView.Adapter<GoodsIngredientAdapter.ViewHolder> {

    public interface OnIngredientClickListener {
        void onIngredientClick(GoodsIngredientItem item);
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final OnIngredientClickListener listener;
    private final List<GoodsIngredientItem> items = new ArrayList<>();

    public GoodsIngredientAdapter(Context context, OnIngredientClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears before adding, so a null argument empties the list. notifyDataSetChanged then rebinds
     * every row without item animations.
     */
    public void submitList(List<GoodsIngredientItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goods_ingredient, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsIngredientItem item = items.get(position);
        // Falls back to the code when the name is blank after trimming.
        holder.titleView.setText(item.name().trim().isEmpty() ? item.code() : item.name());
        holder.qtyView.setText(formatQuantity(item.quantity(), item.ei()) + " " + resolveEiTableCaption(item.ei()));
        holder.metaView.setText(
                item.code()
                        + " • " + context.getString(R.string.ss) + ": " + formatMoney(item.ss())
                        + " • " + context.getString(R.string.price) + ": " + formatMoney(item.price())
        );
        holder.sumView.setText(
                context.getString(R.string.card_goods_tech_total_ss) + ": " + formatMoney(item.sumSs())
                        + " • " + context.getString(R.string.card_goods_tech_total_price) + ": " + formatMoney(item.sumPrice())
        );
        // The listener receives the item bound to this row at bind time, so a recycled view
        // reports its current item.
        holder.itemView.setOnClickListener(v -> listener.onIngredientClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps ei 0, 1 and 2 to their table captions; any other value gets card_else_s.
     */
    private String resolveEiTableCaption(int ei) {
        if (ei == 0) {
            return context.getString(R.string.card_piece_table);
        }
        if (ei == 1) {
            return context.getString(R.string.card_weight_table);
        }
        if (ei == 2) {
            return context.getString(R.string.card_comp_table);
        }
        return context.getString(R.string.card_else_s);
    }

    private String formatMoney(double value) {
        // Locale.US keeps a dot as the decimal separator on every device locale; 3.5 becomes
        // "3.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * For ei 0 the value is rounded to a whole number, so 2.6 gives 3. Otherwise it is printed
     * with three decimals, then trailing zeros and a trailing dot are stripped: 1.500 gives 1.5
     * and 20.000 gives 20.
     */
    private String formatQuantity(double value, int ei) {
        if (ei == 0) {
            return String.format(Locale.US, "%d", Math.round(value));
        }
        String formatted = String.format(Locale.US, "%.3f", value);
        // The contains check stops stripping once the dot is gone, so integer-part zeros such as
        // the 0 in 20 survive. This depends on Locale.US producing a dot.
        while (formatted.contains(".") && (formatted.endsWith("0") || formatted.endsWith("."))) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView qtyView;
        final TextView metaView;
        final TextView sumView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ingredient_item_title);
            qtyView = itemView.findViewById(R.id.ingredient_item_qty);
            metaView = itemView.findViewById(R.id.ingredient_item_meta);
            sumView = itemView.findViewById(R.id.ingredient_item_sum);
        }
    }
}
