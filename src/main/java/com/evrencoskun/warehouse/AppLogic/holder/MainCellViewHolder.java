/*
 * Table cell holder that shows a Cell's data as text and colours it. setCell stores the row
 * position, whether the text matches the localized saved-status string, and the cell's style tag.
 * setSelected and setBackgroundColor then read that stored state, so setCell has to run first for
 * each bind. Both use the same order of precedence: selection state, then saved status, then the
 * style tag, and for the background only, even/odd row striping. Every colour is resolved once in
 * the constructor and written to a mutated copy of the cell background.
 */
package com.evrencoskun.warehouse.AppLogic.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.R;

public class MainCellViewHolder extends AbstractViewHolder {
    private final TextView cellTextView;
    /**
     * mutate() gives this view its own drawable state, so setColor on it does not recolour other
     * cells sharing the same background resource. The cast requires cell_data's background to be a
     * GradientDrawable, or the constructor throws ClassCastException.
     */
    private final GradientDrawable cellBackground;
    private final int stateUnselected;
    /**
     * The colour passed to setBackgroundColor is compared by value with stateSelected and
     * stateShadow; this comparison is the only way a selected or shadowed cell is recognised
     * there.
     */
    private final int stateSelected;
    private final int stateShadow;
    private final int evenFill;
    private final int oddFill;
    private final int selectedFill;
    private final int shadowFill;
    private final int textColor;
    private final int mutedTextColor;
    private final int savedStatusFill;
    private final int savedStatusTextColor;
    private final int positiveFill;
    private final int positiveTextColor;
    private final int negativeFill;
    private final int negativeTextColor;
    private final int incomingFill;
    private final int incomingTextColor;
    private final int outgoingFill;
    private final int outgoingTextColor;
    private final int inventoryFill;
    private final int inventoryTextColor;
    private final int componentsFill;
    private final int componentsTextColor;
    private final int activeUserFill;
    private final int activeUserTextColor;
    /**
     * Used only for the even/odd parity check in setBackgroundColor.
     */
    private int rowPosition;
    private boolean isSavedStatus;
    /**
     * Starts empty so no tag branch matches before the first setCell; the "x".equals(styleTag)
     * checks also tolerate null.
     */
    private String styleTag = "";

    public MainCellViewHolder(View itemView) {
        super(itemView);

        cellTextView = itemView.findViewById(R.id.cell_data);
        cellBackground = (GradientDrawable) cellTextView.getBackground().mutate();
        stateUnselected = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_unselected);
        stateSelected = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_selected);
        stateShadow = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_shadow);
        evenFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_even_fill);
        oddFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_odd_fill);
        selectedFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_selected_fill);
        shadowFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_shadow_fill);
        textColor = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_text);
        mutedTextColor = ContextCompat.getColor(itemView.getContext(), R.color.main_table_cell_text_muted);
        // Saved status and the positive tag use the same green resources, so the two look
        // identical.
        savedStatusFill = ContextCompat.getColor(itemView.getContext(), R.color.green_50);
        savedStatusTextColor = ContextCompat.getColor(itemView.getContext(), R.color.green_700);
        positiveFill = ContextCompat.getColor(itemView.getContext(), R.color.green_50);
        positiveTextColor = ContextCompat.getColor(itemView.getContext(), R.color.green_700);
        negativeFill = ContextCompat.getColor(itemView.getContext(), R.color.red_50);
        negativeTextColor = ContextCompat.getColor(itemView.getContext(), R.color.red_700);
        incomingFill = ContextCompat.getColor(itemView.getContext(), R.color.amber_50);
        incomingTextColor = ContextCompat.getColor(itemView.getContext(), R.color.orange_800);
        outgoingFill = ContextCompat.getColor(itemView.getContext(), R.color.deep_orange_50);
        outgoingTextColor = ContextCompat.getColor(itemView.getContext(), R.color.deep_orange_700);
        inventoryFill = ContextCompat.getColor(itemView.getContext(), R.color.light_blue_50);
        inventoryTextColor = ContextCompat.getColor(itemView.getContext(), R.color.light_blue_700);
        componentsFill = ContextCompat.getColor(itemView.getContext(), R.color.blue_grey_50);
        componentsTextColor = ContextCompat.getColor(itemView.getContext(), R.color.blue_grey_700);
        activeUserFill = ContextCompat.getColor(itemView.getContext(), R.color.teal_50);
        activeUserTextColor = ContextCompat.getColor(itemView.getContext(), R.color.teal_700);
    }

    public void setCell(Cell cell, int rowPosition) {
        this.rowPosition = rowPosition;
        // A null cell or null data shows empty text; any other value goes through String.valueOf,
        // so a Double 12.5 shows as "12.5".
        String text = cell != null && cell.getData() != null ? String.valueOf(cell.getData()) : "";
        // The comparison ignores case and uses the localized wb_saved string, so the match follows
        // the device language.
        isSavedStatus = text.equalsIgnoreCase(itemView.getContext().getString(R.string.wb_saved));
        // getStyleTag may return null; later checks compare with "x".equals(styleTag), which is
        // false for null.
        styleTag = cell != null ? cell.getStyleTag() : "";

        cellTextView.setText(text);
        // Reset on every bind because holders are reused between rows.
        cellTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Example: a colour equal to stateSelected gives selectedFill whatever the tag is; an
        // unselected cell tagged "negative" gets negativeFill. Row 3 with no tag and no saved
        // status gives 3 % 2 = 1, so it gets oddFill. A negative position such as -1 gives -1 % 2
        // = -1 and also gets oddFill.
        if (color == stateSelected) {
            applySurface(selectedFill);
        } else if (color == stateShadow) {
            applySurface(shadowFill);
        } else if (isSavedStatus) {
            applySurface(savedStatusFill);
        } else if ("positive".equals(styleTag)) {
            applySurface(positiveFill);
        } else if ("negative".equals(styleTag)) {
            applySurface(negativeFill);
        } else if ("incoming".equals(styleTag)) {
            applySurface(incomingFill);
        } else if ("outgoing".equals(styleTag)) {
            applySurface(outgoingFill);
        } else if ("inventory".equals(styleTag)) {
            applySurface(inventoryFill);
        } else if ("components".equals(styleTag)) {
            applySurface(componentsFill);
        } else if ("active_user".equals(styleTag)) {
            applySurface(activeUserFill);
        } else if (rowPosition % 2 == 0) {
            applySurface(evenFill);
        } else {
            applySurface(oddFill);
        }
    }

    @Override
    public void setSelected(SelectionState p_nSelection) {
        // The base class updates its selection state before the text styling below.
        super.setSelected(p_nSelection);
        if (p_nSelection == SelectionState.SELECTED) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(textColor);
        } else if (p_nSelection == SelectionState.SHADOWED) {
            cellTextView.setTypeface(Typeface.DEFAULT);
            cellTextView.setTextColor(mutedTextColor);
        } else if (isSavedStatus) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(savedStatusTextColor);
        } else if ("positive".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(positiveTextColor);
        } else if ("negative".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(negativeTextColor);
        } else if ("incoming".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(incomingTextColor);
        } else if ("outgoing".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(outgoingTextColor);
        } else if ("inventory".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(inventoryTextColor);
        } else if ("components".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(componentsTextColor);
        } else if ("active_user".equals(styleTag)) {
            cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
            cellTextView.setTextColor(activeUserTextColor);
        } else {
            // Untagged, unselected cells return to regular weight and the normal text colour,
            // clearing any bold style left by a previous bind.
            cellTextView.setTypeface(Typeface.DEFAULT);
            cellTextView.setTextColor(textColor);
        }
    }

    private void applySurface(int color) {
        cellBackground.setColor(color);
        // A zero-width stroke removes any border the background resource defined.
        cellBackground.setStroke(0, Color.TRANSPARENT);
    }
}
