/*
 * Describes which nomenclature fields an import can fill, and carries the import's data between
 * steps as Serializable holders: the parsed dataset, lookup lists, user options, the per-row
 * preview plan and the final result. Each field has a localized label, required and advanced
 * flags, and header keywords. allFields rebuilds one fixed, ordered field list from the Context on
 * every call, and the base and advanced filters, findField and the mapping helpers all derive from
 * that list. A column mapping is a LinkedHashMap from field key to an Integer, where every key
 * starts at -1.
 */
package com.evrencoskun.warehouse.AppLogic.imports;

import android.content.Context;

import com.evrencoskun.warehouse.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NomenclatureImportModels {
    /**
     * These key strings are what mappings and findField match on, while labels come from
     * resources. Renaming a constant means copyMapping drops a saved entry stored under the old
     * key, because only keys produced by createEmptyMapping survive the copy.
     */
    public static final String FIELD_CODE = "code";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_COST = "cost";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_QUANTITY = "quantity";
    public static final String FIELD_UNIT = "unit";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_PROVIDER = "provider";
    public static final String FIELD_MARKUP = "markup";
    public static final String FIELD_C2 = "c2";
    public static final String FIELD_NODISCOUNT = "nodiscount";
    public static final String FIELD_CRITICAL = "critical";
    public static final String FIELD_SHELF_LIFE = "shelf_life";
    public static final String FIELD_INCLOUD = "incloud";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_ETAX = "etax";
    public static final String FIELD_UKTZED = "uktzed";

    private NomenclatureImportModels() {
    }

    /**
     * Returns an unmodifiable list of 17 fields in a fixed order, which createEmptyMapping and
     * both filters inherit. Only code and name are required. The first six fields are base, and
     * category through uktzed are advanced. Each keyword is a lowercase Cyrillic or Latin
     * fragment, and the label is resolved from resources on each call.
     */
    public static List<Field> allFields(Context context) {
        List<Field> fields = new ArrayList<>();
        fields.add(new Field(FIELD_CODE, context.getString(R.string.import_field_code), true, false,
                "код", "code", "sku", "артикул", "штрихкод", "barcode"));
        fields.add(new Field(FIELD_NAME, context.getString(R.string.import_field_name), true, false,
                "найменування", "назва", "name", "товар", "product"));
        fields.add(new Field(FIELD_COST, context.getString(R.string.import_field_cost), false, false,
                "собіварт", "себест", "cost", "закуп", "purchase"));
        fields.add(new Field(FIELD_PRICE, context.getString(R.string.import_field_price), false, false,
                "ціна", "price", "роздр", "sale"));
        fields.add(new Field(FIELD_QUANTITY, context.getString(R.string.import_field_quantity), false, false,
                "кільк", "qty", "quant", "залиш", "остат"));
        fields.add(new Field(FIELD_UNIT, context.getString(R.string.import_field_unit), false, false,
                "одиниця", "од", "ед", "unit", "ei", "uom"));
        fields.add(new Field(FIELD_CATEGORY, context.getString(R.string.import_field_category), false, true,
                "катег", "група", "cat"));
        fields.add(new Field(FIELD_PROVIDER, context.getString(R.string.import_field_provider), false, true,
                "постач", "post", "supplier", "provider"));
        fields.add(new Field(FIELD_MARKUP, context.getString(R.string.import_field_markup), false, true,
                "націнка", "наценка", "markup", "margin", "nac"));
        fields.add(new Field(FIELD_C2, context.getString(R.string.import_field_c2), false, true,
                "c2", "другий чек", "второй чек"));
        fields.add(new Field(FIELD_NODISCOUNT, context.getString(R.string.import_field_no_discount), false, true,
                "без знижок", "без скид", "noskid"));
        fields.add(new Field(FIELD_CRITICAL, context.getString(R.string.import_field_critical), false, true,
                "критич", "crit", "мін", "мин"));
        fields.add(new Field(FIELD_SHELF_LIFE, context.getString(R.string.import_field_shelf_life), false, true,
                "строк", "термін", "sh", "срок"));
        fields.add(new Field(FIELD_INCLOUD, context.getString(R.string.import_field_incloud), false, true,
                "incloud", "меню", "хмара"));
        fields.add(new Field(FIELD_DESCRIPTION, context.getString(R.string.import_field_description), false, true,
                "опис", "description", "desc"));
        fields.add(new Field(FIELD_ETAX, context.getString(R.string.import_field_etax), false, true,
                "акциз", "etax"));
        fields.add(new Field(FIELD_UKTZED, context.getString(R.string.import_field_uktzed), false, true,
                "укт", "ukt", "uktzed"));
        return Collections.unmodifiableList(fields);
    }

    /**
     * Filters a fresh allFields list, so order is kept: code, name, cost, price, quantity, unit.
     */
    public static List<Field> baseFields(Context context) {
        List<Field> result = new ArrayList<>();
        for (Field field : allFields(context)) {
            if (!field.advanced) {
                result.add(field);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns the 11 fields that allFields marks advanced, from category through uktzed, in their
     * original order.
     */
    public static List<Field> advancedFields(Context context) {
        List<Field> result = new ArrayList<>();
        for (Field field : allFields(context)) {
            if (field.advanced) {
                result.add(field);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Does a linear, case-sensitive match on key over a freshly built list. An unknown key returns
     * null, and so does a null key, because equals(null) is false.
     */
    public static Field findField(Context context, String key) {
        for (Field field : allFields(context)) {
            if (field.key.equals(key)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Unlike the field lists, the returned map is mutable. Callers can set each key's value in
     * place, and iteration follows allFields order.
     */
    public static LinkedHashMap<String, Integer> createEmptyMapping(Context context) {
        LinkedHashMap<String, Integer> mapping = new LinkedHashMap<>();
        for (Field field : allFields(context)) {
            mapping.put(field.key, -1);
        }
        return mapping;
    }

    /**
     * Always starts from the full template, so the result has every known key in canonical order.
     * Source entries with an unknown key or a null value are ignored, and a null source yields the
     * template unchanged. Example: source {name=2, foo=5, cost=null} gives name=2, while cost and
     * every other key stay -1 and foo is dropped.
     */
    public static LinkedHashMap<String, Integer> copyMapping(Map<String, Integer> source, Context context) {
        LinkedHashMap<String, Integer> result = createEmptyMapping(context);
        if (source != null) {
            for (Map.Entry<String, Integer> entry : source.entrySet()) {
                if (result.containsKey(entry.getKey()) && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Immutable descriptor of one importable field. The constructor copies the varargs keywords
     * into its own ArrayList, and a null array gives an empty list rather than null.
     */
    public static final class Field implements Serializable {
        public final String key;
        public final String label;
        public final boolean required;
        public final boolean advanced;
        public final ArrayList<String> keywords;

        public Field(String key, String label, boolean required, boolean advanced, String... keywords) {
            this.key = key;
            this.label = label;
            this.required = required;
            this.advanced = advanced;
            this.keywords = new ArrayList<>();
            if (keywords != null) {
                Collections.addAll(this.keywords, keywords);
            }
        }
    }

    /**
     * Filled by NomenclatureImportParser.parse. headers and every rows entry have the same width,
     * the widest cleaned row. previewRows holds up to the first five cleaned rows, header row
     * included. rows holds only the rows after the header, capped at maxRows. originalRowCount
     * counts rows left after blank rows are removed, not physical file lines.
     */
    public static final class Dataset implements Serializable {
        public String sourceName = "";
        public boolean headerRowUsed;
        public int headerRowNumber = 1;
        public int originalRowCount;
        public int importedRowCount;
        public boolean truncatedToLimit;
        public String limitWarning = "";
        public ArrayList<String> headers = new ArrayList<>();
        public ArrayList<ArrayList<String>> previewRows = new ArrayList<>();
        public ArrayList<ArrayList<String>> rows = new ArrayList<>();

        public boolean hasRows() {
            return !rows.isEmpty();
        }
    }

    /**
     * Three independent id/label lists, each starting empty. The lists are final, so callers fill
     * them in place.
     */
    public static final class SetupData implements Serializable {
        public final ArrayList<LookupOption> providers = new ArrayList<>();
        public final ArrayList<LookupOption> contragents = new ArrayList<>();
        public final ArrayList<LookupOption> categories = new ArrayList<>();
    }

    /**
     * Pairs a numeric id with display text. Both are fixed at construction.
     */
    public static final class LookupOption implements Serializable {
        public final int id;
        public final String label;

        public LookupOption(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * New options default to creating missing items and updating existing ones. Every other flag
     * starts false, numeric ids start at 0 and text fields start empty, apart from waybillType.
     */
    public static final class Options implements Serializable {
        public boolean createMissing = true;
        public boolean updateExisting = true;
        public boolean createWaybill;
        public boolean waybillFiscal;
        public boolean waybillOnlyMode;
        public boolean forceMarkupEnabled;
        public double forceMarkupValue;
        public boolean forcePriceFromMarkup;
        public int defaultUnit;
        public int partyId;
        public int forceCategoryId;
        public String waybillType = "ПН";
        public String waybillExternalNumber = "";
        public String waybillComment = "";
    }

    /**
     * Aggregates per-row previews with warnings and counters. rowSelection is a LinkedHashMap, so
     * iterating it follows the order in which its Integer keys were put.
     */
    public static final class PreviewPlan implements Serializable {
        public final ArrayList<RowPreview> rows = new ArrayList<>();
        public final ArrayList<String> warnings = new ArrayList<>();
        public final LinkedHashMap<Integer, Boolean> rowSelection = new LinkedHashMap<>();
        public String waybillType = "";
        public int totalRows;
        public int enabledRows;
        public int processableRows;
        public int createdRows;
        public int updatedRows;
        public int skippedRows;
        public int errorRows;
        public int waybillOnlyRows;
    }

    /**
     * String fields default to empty rather than null, and statusKey starts as "skip". A row
     * therefore reads as skipped until something sets another status.
     */
    public static final class RowPreview implements Serializable {
        public int rowIndex;
        public int sourceRow;
        public boolean enabled;
        public boolean canToggle;
        public boolean waybillCandidate;
        public String statusKey = "skip";
        public String statusLabel = "";
        public String code = "";
        public String name = "";
        public double cost;
        public double price;
        public double quantity;
        public String unit = "";
        public boolean exists;
        public boolean changedName;
        public boolean changedCost;
        public boolean changedPrice;
        public String message = "";
    }

    /**
     * Counters start at zero and strings start empty. errors is final and is meant to be appended
     * to, not replaced.
     */
    public static final class ImportResult implements Serializable {
        public final ArrayList<String> errors = new ArrayList<>();
        public int processed;
        public int created;
        public int updated;
        public int skipped;
        public int waybillRows;
        public String waybillNumber = "";
        public String waybillType = "";
        public String summaryMessage = "";
    }
}
