/*
 * Holds the choices for a filter screen: provider names, parent categories, subcategory lists
 * grouped by folder, and extra-field options. The constructor copies each input list, turning null
 * into an empty list, and each getter returns a new copy. Callers can therefore add to or remove
 * from what they receive without changing the lists stored here.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TmcFilterSetup
{
    private final ArrayList<String> providerNames;
    private final ArrayList<CatItem> parentCategories;
    private final ArrayList<ArrayList<CatItem>> subCategories;
    private final ArrayList<ExtraFieldFilterOption> extraFields;

    public TmcFilterSetup(
        List<String> providerNames,
        List<CatItem> tntCategories,
        List<ArrayList<CatItem>> subCategoriesByFolder,
        List<ExtraFieldFilterOption> extraFields)
    {
        // Copying keeps later changes to the caller's lists out of this object.
        this.providerNames = new ArrayList<>(providerNames == null ? Collections.emptyList() : providerNames);
        this.parentCategories = new ArrayList<>(tntCategories == null ? Collections.emptyList() : tntCategories);
        this.subCategories = new ArrayList<>(subCategoriesByFolder == null ? Collections.emptyList() : subCategoriesByFolder);
        this.extraFields = new ArrayList<>(extraFields == null ? Collections.emptyList() : extraFields);
    }

    public ArrayList<String> providerNames() {
        return new ArrayList<>(providerNames);
    }

    public ArrayList<CatItem> parentCategories() {
        return new ArrayList<>(parentCategories);
    }

    /**
     * The copy is shallow: the inner lists are the same objects held here, so adding to one of
     * them changes this object's data as well.
     */
    public ArrayList<ArrayList<CatItem>> subCategories() {
        return new ArrayList<>(subCategories);
    }

    public ArrayList<ExtraFieldFilterOption> extraFields() {
        return new ArrayList<>(extraFields);
    }
}
