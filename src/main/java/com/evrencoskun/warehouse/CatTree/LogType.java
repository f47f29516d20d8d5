package com.evrencoskun.warehouse.CatTree;

/** Kind of a tree node: LOG_TODO is a category, LOG_WARN a subcategory under it. */
public enum LogType {
    LOG_TODO,
    LOG_WARN
}
