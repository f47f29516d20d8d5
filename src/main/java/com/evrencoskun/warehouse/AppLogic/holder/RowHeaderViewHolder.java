/*
 * Finds the text view once at construction and exposes it as a public final field; the holder sets
 * no text or colors itself.
 */
package com.evrencoskun.warehouse.AppLogic.holder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.warehouse.R;

/**
 * RowHeaderViewHolder holds Row Header cell layout's Views.
 */
public class RowHeaderViewHolder extends AbstractViewHolder {
    /**
     * Left for the adapter to fill; it is null if the layout lacks row_header_textview.
     */
    public final TextView row_header_textview;

    public RowHeaderViewHolder(View itemView) {
        super(itemView);
        row_header_textview = itemView.findViewById(R.id.row_header_textview);
    }

}
