package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ItemGoodsQuickSearchBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Quick search results. A tap reports the item to the listener.
 */
public class GoodsQuickSearchAdapter extends RecyclerView.Adapter<GoodsQuickSearchAdapter.ViewHolder> {

    public interface OnItemPickedListener {
        void onItemPicked(GoodsQuickSearchItem item);
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final OnItemPickedListener listener;
    private final List<GoodsQuickSearchItem> items = new ArrayList<>();

    public GoodsQuickSearchAdapter(Context context, OnItemPickedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /** Copies the list, as the caller keeps reusing its own. */
    public void submitList(List<GoodsQuickSearchItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemGoodsQuickSearchBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsQuickSearchItem item = items.get(position);
        // A blank name falls back to the code.
        holder.binding.quickSearchItemTitle.setText(item.name().trim().isEmpty() ? item.code() : item.name());
        holder.binding.quickSearchItemMeta.setText(item.code()
                + " • " + context.getString(R.string.ss) + ": " + formatMoney(item.ss())
                + " • " + context.getString(R.string.price) + ": " + formatMoney(item.price()));
        // Piece goods show a whole number, others up to three decimals.
        holder.binding.quickSearchItemQty.setText(item.ei() == 0
                ? String.format(Locale.US, "%d", Math.round(item.quantity()))
                : String.format(Locale.US, "%.3f", item.quantity()).replaceAll("\\.?0+$", ""));
        holder.itemView.setOnClickListener(v -> listener.onItemPicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String formatMoney(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemGoodsQuickSearchBinding binding;

        ViewHolder(ItemGoodsQuickSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
