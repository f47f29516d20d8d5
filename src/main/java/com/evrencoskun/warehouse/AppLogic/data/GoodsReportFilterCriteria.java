/*
 * Immutable set of goods report filters. It holds text parts for code, name, category, parent
 * category and provider, min/max bounds for ss, price and quant, a nullable measureValue, seven
 * boolean flags and a string-to-string map of extra field values. The constructor trims every
 * string through safeString and copies the map, and the getters hand back the stored values, with
 * the map as a read-only view. Bounds stay as text, so whoever applies the filter has to parse
 * them.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GoodsReportFilterCriteria {

    private final String codePart;
    private final String namePart;
    private final String parentCategoryName;
    private final String categoryName;
    private final String providerName;
    /**
     * The one field that is not normalized: it is stored as given, so unlike the strings it may be
     * null.
     */
    private final Integer measureValue;
    /**
     * Bounds are kept as trimmed text, e.g. " 12.5 " is stored as "12.5" and a null bound as "";
     * nothing checks that they are numbers or that min is below max.
     */
    private final String minSs;
    private final String maxSs;
    private final String minPrice;
    private final String maxPrice;
    private final String minQuant;
    private final String maxQuant;
    private final boolean zeroCost;
    private final boolean zeroPrice;
    private final boolean costAbovePrice;
    private final boolean minusQuantity;
    private final boolean noDiscount;
    private final boolean additionalInfoOnly;
    private final boolean secondCheckOnly;
    /**
     * LinkedHashMap keeps the iteration order of the map passed in, so extra fields come back in
     * the caller's order.
     */
    private final LinkedHashMap<String, String> extraFieldValues;

    public GoodsReportFilterCriteria(String codePart, String namePart,
                                     String parentCategoryName, String categoryName,
                                     String providerName, Integer measureValue, String minSs,
                                     String maxSs, String minPrice, String maxPrice,
                                     String minQuant, String maxQuant, boolean zeroCost,
                                     boolean zeroPrice, boolean costAbovePrice, boolean minusQuantity,
                                     boolean noDiscount, boolean additionalInfoOnly,
                                     boolean secondCheckOnly, Map<String, String> extraFieldValues) {
        this.codePart = safeString(codePart);
        this.namePart = safeString(namePart);
        this.parentCategoryName = safeString(parentCategoryName);
        this.categoryName = safeString(categoryName);
        this.providerName = safeString(providerName);
        this.measureValue = measureValue;
        this.minSs = safeString(minSs);
        this.maxSs = safeString(maxSs);
        this.minPrice = safeString(minPrice);
        this.maxPrice = safeString(maxPrice);
        this.minQuant = safeString(minQuant);
        this.maxQuant = safeString(maxQuant);
        this.zeroCost = zeroCost;
        this.zeroPrice = zeroPrice;
        this.costAbovePrice = costAbovePrice;
        this.minusQuantity = minusQuantity;
        this.noDiscount = noDiscount;
        this.additionalInfoOnly = additionalInfoOnly;
        this.secondCheckOnly = secondCheckOnly;
        // Always a fresh map, so later changes to the caller's map don't affect this object; a
        // null argument leaves it empty.
        this.extraFieldValues = new LinkedHashMap<String, String>();
        if (extraFieldValues != null) {
            this.extraFieldValues.putAll(extraFieldValues);
        }
    }

    public String codePart() {
        return codePart;
    }

    public String namePart() {
        return namePart;
    }

    public String parentCategoryName() {
        return parentCategoryName;
    }

    public String categoryName() {
        return categoryName;
    }

    public String providerName() {
        return providerName;
    }

    public Integer measureValue() {
        return measureValue;
    }

    public String minSs() {
        return minSs;
    }

    public String maxSs() {
        return maxSs;
    }

    public String minPrice() {
        return minPrice;
    }

    public String maxPrice() {
        return maxPrice;
    }

    public String minQuant() {
        return minQuant;
    }

    public String maxQuant() {
        return maxQuant;
    }

    public boolean zeroCost() {
        return zeroCost;
    }

    public boolean zeroPrice() {
        return zeroPrice;
    }

    public boolean costAbovePrice() {
        return costAbovePrice;
    }

    public boolean minusQuantity() {
        return minusQuantity;
    }

    public boolean noDiscount() {
        return noDiscount;
    }

    public boolean additionalInfoOnly() {
        return additionalInfoOnly;
    }

    public boolean secondCheckOnly() {
        return secondCheckOnly;
    }

    /**
     * Read-only view; put or remove on it throws UnsupportedOperationException.
     */
    public Map<String, String> extraFieldValues() {
        return Collections.unmodifiableMap(extraFieldValues);
    }

    /**
     * Null and whitespace-only input both end up as "", so the two can't be told apart afterwards.
     */
    private static String safeString(String value) {
        return value != null ? value.trim() : "";
    }
}
