/*
 * Lists ingredient search results and highlights the row whose code matches selectedCode. Tapping
 * a row only passes its item to OnIngredientSelectedListener. The highlight moves only when the
 * caller passes a code to setSelectedCode, which redraws all rows. submitList replaces the rows
 * with a copy of the given list.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.warehouse.AppLogic.data.GoodsIngredientItem;
import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsIngredientSearchAdapter extends RecyclerView.Adapter<GoodsIngredientSearchAdapter.ViewHolder> {

    public interface OnIngredientSelectedListener {
        void onIngredientSelected(GoodsIngredientItem item);
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final OnIngredientSelectedListener listener;
    private final List<GoodsIngredientItem> items = new ArrayList<>();
    /**
     * Kept trimmed and non-null, and compared with each item's code ignoring case.
     */
    private String selectedCode = "";

    public GoodsIngredientSearchAdapter(Context context, OnIngredientSelectedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    public void submitList(List<GoodsIngredientItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Null becomes an empty string and surrounding spaces are dropped, so " ab1 " highlights an
     * item with code AB1.
     */
    public void setSelectedCode(String code) {
        selectedCode = code == null ? "" : code.trim();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goods_ingredient_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsIngredientItem item = items.get(position);
        // The code leads the title and is joined to the name by two spaces; a blank name leaves
        // only the code.
        String title = item.name().trim().isEmpty() ? item.code() : item.code() + "  " + item.name();
        String meta = resolveEiCaption(item.ei())
                + " • " + context.getString(R.string.ss) + ": " + formatMoney(item.ss())
                + " • " + context.getString(R.string.price) + ": " + formatMoney(item.price());
        boolean selected = item.code().equalsIgnoreCase(selectedCode);

        holder.titleView.setText(title);
        holder.metaView.setText(meta);
        // The selected row gets the accent stroke and soft accent fill, and other rows get the
        // border and surface colors. Both branches set colors on every bind, because recycled
        // views keep their last colors.
        holder.cardView.setStrokeColor(ContextCompat.getColor(context, selected ? R.color.modal_accent : R.color.modal_border));
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, selected ? R.color.modal_accent_soft : R.color.modal_surface));
        holder.itemView.setOnClickListener(v -> listener.onIngredientSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps ei 0, 1 and 2 to the short unit captions; any other value gets card_else_s.
     */
    private String resolveEiCaption(int ei) {
        if (ei == 0) {
            return context.getString(R.string.card_piece);
        }
        if (ei == 1) {
            return context.getString(R.string.card_weight);
        }
        if (ei == 2) {
            return context.getString(R.string.card_comp);
        }
        return context.getString(R.string.card_else_s);
    }

    /**
     * Two decimals with a dot separator on every locale, so 3.5 becomes "3.50".
     */
    private String formatMoney(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final MaterialCardView cardView;
        final TextView titleView;
        final TextView metaView;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.search_item_card);
            titleView = itemView.findViewById(R.id.search_item_title);
            metaView = itemView.findViewById(R.id.search_item_meta);
        }
    }
}
