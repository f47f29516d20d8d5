// Stand-in for the TableView library (com.evrencoskun.tableview): base of the cell and header holders.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AbstractViewHolder extends RecyclerView.ViewHolder {
    public enum SelectionState { SELECTED, UNSELECTED, SHADOWED }

    public AbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Unlike the library's holder, this one keeps no state for isSelected or isShadowed.
     */
    public void setSelected(SelectionState selectionState) {
        itemView.setSelected(selectionState == SelectionState.SELECTED);
    }

    public void setBackgroundColor(int color) {
        itemView.setBackgroundColor(color);
    }
}
