/*
 * Filter option made of a name and its possible values; null becomes "" or an empty list. values()
 * returns a fresh copy on each call, so callers may change it freely.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExtraFieldFilterOption {

    private final String name;
    private final ArrayList<String> values;

    public ExtraFieldFilterOption(String name, List<String> values) {
        this.name = name == null ? "" : name;
        this.values = new ArrayList<String>(values == null ? Collections.<String>emptyList() : values);
    }

    public String name() {
        return name;
    }

    public ArrayList<String> values() {
        return new ArrayList<String>(values);
    }
}
