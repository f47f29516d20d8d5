/*
 * Draws one column header cell of the table: its text, a sort button and a background fill chosen
 * by selection state. The table calls setBackgroundColor with its shared selection-state colors,
 * and this holder swaps them for header-specific fills. A tap on the sort button asks the
 * ITableView to sort this column. The new sort state comes back through onSortingStatusChanged and
 * updates the arrow icon. Text color and bold style stay the same in every selection state.
 */
package com.evrencoskun.warehouse.AppLogic.holder;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder;
import com.evrencoskun.tableview.sort.SortState;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.R;

public class MainColumnHeaderViewHolder extends AbstractSorterViewHolder {
    
    private final LinearLayout columnHeaderContainer;
    private final TextView columnHeaderTextView;
    private final ImageButton columnHeaderSortButton;
    private final ITableView tableView;
    /**
     * Mutated copy of the container background, so setting a fill here does not recolor other
     * headers that were inflated from the same drawable resource.
     */
    private final GradientDrawable headerBackground;
    /**
     * The three table selection-state colors are used only as keys that setBackgroundColor
     * compares against.
     */
    private final int stateUnselected;
    private final int stateSelected;
    private final int stateShadow;

    private final int baseFill;
    private final int shadowFill;
    private final int selectedFill;
    private final int textColor;

    public MainColumnHeaderViewHolder(View itemView, ITableView tableView) {
        super(itemView);
        this.tableView = tableView;
        columnHeaderTextView = itemView.findViewById(R.id.column_header_textView);
        columnHeaderContainer = itemView.findViewById(R.id.column_header_container);
        columnHeaderSortButton = itemView.findViewById(R.id.column_header_sortButton);
        // The cast requires the layout's container background to be a GradientDrawable; any other
        // drawable throws ClassCastException when the holder is built.
        headerBackground = (GradientDrawable) columnHeaderContainer.getBackground().mutate();

        stateUnselected = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_unselected);
        stateSelected = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_selected);
        stateShadow = ContextCompat.getColor(itemView.getContext(), R.color.main_table_state_shadow);
        baseFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_header_fill);
        shadowFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_header_shadow_fill);
        selectedFill = ContextCompat.getColor(itemView.getContext(), R.color.main_table_header_selected_fill);
        textColor = ContextCompat.getColor(itemView.getContext(), R.color.main_table_header_text);

        // Field initializers run before the constructor body, so the listener declared further
        // down is already non-null here.
        columnHeaderSortButton.setOnClickListener(mSortButtonClickListener);
    }

    public void setColumnHeader(ColumnHeader columnHeader) {
        // A null header or null data shows an empty string; any other value goes through
        // String.valueOf, so an Integer 5 shows "5".
        columnHeaderTextView.setText(columnHeader != null && columnHeader.getData() != null ? String.valueOf(columnHeader.getData()) : "");
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Map the table's selection state colors to this header's own fills.
        if (color == stateSelected) {
            applySurface(selectedFill);
        } else if (color == stateShadow) {
            applySurface(shadowFill);
        } else if (color == stateUnselected) {
            applySurface(baseFill);
        } else {
            // A color that matches none of the three state colors is drawn unchanged.
            applySurface(color);
        }
    }
    
    @Override
    public void setSelected(SelectionState p_nSelectionState) {
        // Text color, bold style and the button alpha are reapplied after the base call; the
        // button is fully opaque only when SELECTED and 0.88 in every other state.
        super.setSelected(p_nSelectionState);
        columnHeaderTextView.setTextColor(textColor);
        columnHeaderTextView.setTypeface(Typeface.DEFAULT_BOLD);
        columnHeaderSortButton.setAlpha(p_nSelectionState == SelectionState.SELECTED ? 1.0f : 0.88f);
    }
    
    @Override
    public void onSortingStatusChanged(SortState pSortState) {
        super.onSortingStatusChanged(pSortState);
        controlSortState(pSortState);
    }
    
    /**
     * Ascending shows ic_down and descending shows ic_up. Any other state makes the button
     * INVISIBLE rather than GONE, so it keeps its layout space and the header text does not shift.
     */
    private void controlSortState(SortState pSortState) {
        if (pSortState == SortState.ASCENDING) {
            columnHeaderSortButton.setVisibility(View.VISIBLE);
            columnHeaderSortButton.setImageResource(R.drawable.ic_down);
        } else if (pSortState == SortState.DESCENDING) {
            columnHeaderSortButton.setVisibility(View.VISIBLE);
            columnHeaderSortButton.setImageResource(R.drawable.ic_up);
        } else {
            columnHeaderSortButton.setVisibility(View.INVISIBLE);
        }
    }

    private void applySurface(int color) {
        headerBackground.setColor(color);
        // A stroke width of 0 with a transparent color removes any border that the drawable
        // resource defines.
        headerBackground.setStroke(0, 0);
    }
    
    /**
     * Cycles the sort on each tap: ascending goes to descending, descending goes to ascending, and
     * any other state goes to descending, so the first tap on an unsorted column sorts it
     * descending.
     */
    private final View.OnClickListener mSortButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View p_rView) {
            // Without a table view the button does nothing.
            if (tableView == null) {
                return;
            }
            if (getSortState() == SortState.ASCENDING) {
                tableView.sortColumn(getBindingAdapterPosition(), SortState.DESCENDING);
            } else if (getSortState() == SortState.DESCENDING) {
                tableView.sortColumn(getBindingAdapterPosition(), SortState.ASCENDING);
            } else {
                tableView.sortColumn(getBindingAdapterPosition(), SortState.DESCENDING);
            }
        }
    };
}
