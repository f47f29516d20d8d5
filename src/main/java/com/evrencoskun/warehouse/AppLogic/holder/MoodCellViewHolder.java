/*
 * Binds a number to one of two images in a table cell: ic_happy for the value 2 and ic_sad for any
 * other value.
 */
package com.evrencoskun.warehouse.AppLogic.holder;

import android.view.View;
import android.widget.ImageView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.warehouse.R;

/**
 * Cell holder that shows a happy or sad image.
 */
public class MoodCellViewHolder extends AbstractViewHolder {
    public final ImageView cell_image;
    
    public MoodCellViewHolder(View itemView) {
        super(itemView);
        cell_image = itemView.findViewById(R.id.cell_image);
    }
    
    public void setData(Object data) {
        // data must be a non-null Integer. The cast throws for null or any other type, and the
        // values 0, 1 and 3 all show ic_sad.
        int mood = (int) data == 2 ? R.drawable.ic_happy : R.drawable.ic_sad;
        
        this.cell_image.setImageResource(mood);
    }
}
