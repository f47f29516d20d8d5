package com.evrencoskun.warehouse.CatTree;

import android.view.View;

import com.amrdeveloper.treeview.TreeNode;
import com.amrdeveloper.treeview.TreeViewHolder;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ListItemLogBinding;

/**
 * Row of the category tree: the name, an up/down state icon for nodes with children and an icon
 * for the node type.
 */
public class LogViewHolder extends TreeViewHolder {

    private final ListItemLogBinding binding;

    public LogViewHolder(View itemView) {
        super(itemView);
        binding = ListItemLogBinding.bind(itemView);
    }

    @Override
    public void bindTreeNode(TreeNode node) {
        super.bindTreeNode(node);
        binding.logName.setText(String.valueOf(node.getValue()));
        if (node.getChildren().isEmpty()) {
            binding.logStateIcon.setVisibility(View.INVISIBLE);
        } else {
            binding.logStateIcon.setVisibility(View.VISIBLE);
            binding.logStateIcon.setImageResource(node.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down);
        }
        boolean category = !(node instanceof Log) || ((Log) node).getLogType() == LogType.LOG_TODO;
        binding.logTypeIcon.setImageResource(category ? android.R.drawable.ic_menu_agenda : android.R.drawable.ic_menu_view);
    }
}
