/*
 * Draws one row header cell: its text on a background whose fill depends on the table's
 * selection-state color. Unselected rows are striped, using two fills chosen by whether the row
 * position is even or odd. setRowHeader stores that position, and setBackgroundColor reads it.
 * Binding must therefore happen before the background is set, or the stripe follows the previous
 * row. Text color and bold style do not change with selection.
 */
package com.evrencoskun.warehouse.AppLogic.holder;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.R;

public class MainRowHeaderViewHolder extends AbstractViewHolder {
    
    private final TextView rowHeaderTextView;
    private final GradientDrawable rowHeaderBackground;
    private final int stateUnselected;
    private final int stateSelected;
    private final int stateShadow;

    private final int baseFill;
    private final int altFill;
    private final int selectedFill;
    private final int shadowFill;
    private final int textColor;
    /**
     * Last position passed to setRowHeader; it is 0 before the first bind, so an unbound holder
     * gets the base fill.
     */
    private int rowPosition;
    
    public MainRowHeaderViewHolder(View p_nItemView) {
        super(p_nItemView);
        rowHeaderTextView = p_nItemView.findViewById(R.id.row_header_textview);
        // Mutating gives this holder its own drawable state, so recoloring one row header leaves
        // the others alone. The background must be a GradientDrawable, or the cast throws.
        rowHeaderBackground = (GradientDrawable) rowHeaderTextView.getBackground().mutate();

        stateUnselected = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_state_unselected);
        stateSelected = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_state_selected);
        stateShadow = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_state_shadow);
        baseFill = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_row_header_fill);
        altFill = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_row_header_alt_fill);
        selectedFill = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_row_header_selected_fill);
        shadowFill = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_row_header_shadow_fill);
        textColor = ContextCompat.getColor(p_nItemView.getContext(), R.color.main_table_row_header_text);
    }
    
    public void setRowHeader(RowHeader p_nRowHeader, int pRowPosition) {
        rowPosition = pRowPosition;
        rowHeaderTextView.setText(p_nRowHeader != null && p_nRowHeader.getData() != null ? String.valueOf(p_nRowHeader.getData()) : "");
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Map selection state colors to own fills; unselected rows alternate between two fills.
        if (color == stateSelected) {
            applySurface(selectedFill);
        } else if (color == stateShadow) {
            applySurface(shadowFill);
        } else if (color == stateUnselected) {
            // Positions 0, 2 and 4 get baseFill, and positions 1, 3 and 5 get altFill.
            applySurface((rowPosition % 2 == 0) ? baseFill : altFill);
        } else {
            applySurface(color);
        }
    }
    
    @Override
    public void setSelected(SelectionState p_nSelectionState) {
        super.setSelected(p_nSelectionState);
        // Text color and bold style are reset for every selection state, so selection changes only
        // the background.
        rowHeaderTextView.setTextColor(textColor);
        rowHeaderTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void applySurface(int color) {
        rowHeaderBackground.setColor(color);
        // A zero width and a transparent color remove any border that the drawable resource
        // defines.
        rowHeaderBackground.setStroke(0, 0);
    }
}
