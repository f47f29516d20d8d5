/*
 * Tree node that renders with the list_item_log layout and keeps a fixed LogType alongside its
 * content.
 */
package com.evrencoskun.warehouse.CatTree;

import com.amrdeveloper.treeview.TreeNode;
import com.evrencoskun.warehouse.R;

public class Log extends TreeNode {

    private final LogType logType;

    public Log(Object content, LogType logType) {
        super(content, R.layout.list_item_log);
        this.logType = logType;
    }

    public LogType getLogType() {
        return logType;
    }

}
