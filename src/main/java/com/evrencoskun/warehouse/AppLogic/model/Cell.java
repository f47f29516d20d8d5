/*
 * Holds one table cell: an id, a content object and a style tag, which the table view reads
 * through the sorting and filtering interfaces it implements. The content also serves as the
 * filter keyword. That keyword is built from the content's string form the first time it is asked
 * for and is kept afterwards.
 */
package com.evrencoskun.warehouse.AppLogic.model;

import com.evrencoskun.tableview.filter.IFilterableModel;
import com.evrencoskun.tableview.sort.ISortableModel;

public class Cell implements ISortableModel,IFilterableModel {

    public static final String STYLE_NEUTRAL = "";
    public static final String STYLE_ACTIVE_USER = "active_user";
    public static final String STYLE_INVENTORY = "inventory";
    public static final String STYLE_OUTGOING = "outgoing";
    public static final String STYLE_INCOMING = "incoming";
    public static final String STYLE_COMPONENTS = "components";
    public static final String STYLE_POSITIVE = "positive";
    public static final String STYLE_NEGATIVE = "negative";

    private final String mId;
    private final Object mData;
    private final String mStyleTag;
    private String mFilterKeyword;

    /**
     * Cells made this way carry STYLE_NEUTRAL as their style tag.
     */
    public Cell(String id, Object data) {
        this(id, data, STYLE_NEUTRAL);
    }

    public Cell(String id, Object data, String styleTag) {
        this.mId = id;
        this.mData = data;
        this.mStyleTag = styleTag;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public Object getContent() {
        return mData;
    }

    public Object getData() {
        return mData;
    }

    public String getStyleTag() {
        return mStyleTag;
    }

    @Override
    public String getFilterableKeyword() {
        // The keyword is computed once, and mData is final, so the cached value never goes stale.
        // String.valueOf turns null data into the text "null".
        if (mFilterKeyword == null) mFilterKeyword = String.valueOf(mData);
        return mFilterKeyword;
    }
}
