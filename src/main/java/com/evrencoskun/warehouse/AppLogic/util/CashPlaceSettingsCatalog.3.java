package com.evrencoskun.warehouse.AppLogic.util;

import android.content.res.Resources;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CashPlaceSettingsCatalog {

        /**
         * Describes one field shown on a setup page.
         * The fluent setters change this instance and return it.
         */
        public static final class FieldSpec {
                public final String key;
                public final String label;
                public final String description;
                public final int pageIndex;
                public final String groupName;
                public final FieldType type;
                /**
                 * These fields stay public and non-final so the fluent setters below can adjust a
                 * spec after construction, and any code holding the spec can change them too.
                 */
                public String emptyFallback;
                public String minPositiveFallback;
                public String zeroFallback;
                public boolean useAportOnSave;
                public boolean normalizeDprinter;
                public boolean formatAsInteger;
                public FieldSpecial special;
                public final List<String> options;

                /**
                 * The constructor and setters are package-private, so only code in this package
                 * builds and configures specs.
                 */
                FieldSpec(String key,
                          String label,
                          String description,
                          int pageIndex,
                          String groupName,
                          FieldType type,
                          List<String> options) {
                        this.key = key;
                        this.label = label;
                        this.description = description;
                        this.pageIndex = pageIndex;
                        this.groupName = groupName;
                        this.type = type;
                        // Fallbacks start as empty strings rather than null, so readers can use
                        // them without a null check unless a setter is given null.
                        this.emptyFallback = "";
                        this.minPositiveFallback = "";
                        this.zeroFallback = "";
                        this.useAportOnSave = false;
                        this.normalizeDprinter = false;
                        this.formatAsInteger = false;
                        this.special = FieldSpecial.NONE;
                        // A null options list becomes the shared empty list, so options is never
                        // null. Otherwise the list is copied before wrapping, so later changes to
                        // the caller's list do not reach this spec, and neither copy can be
                        // modified through this field.
                        this.options = options == null
                                ? Collections.EMPTY_LIST
                                : Collections.unmodifiableList(new ArrayList<>(options));
                }

                FieldSpec emptyFallback(String fallback) {
                        this.emptyFallback = fallback;
                        return this;
                }

                FieldSpec minPositiveFallback(String fallback) {
                        this.minPositiveFallback = fallback;
                        return this;
                }

                FieldSpec zeroFallback(String fallback) {
                        this.zeroFallback = fallback;
                        return this;
                }

                FieldSpec aport() {
                        useAportOnSave = true;
                        return this;
                }

                FieldSpec normalizeDprinter() {
                        normalizeDprinter = true;
                        return this;
                }

                FieldSpec integerFormat() {
                        formatAsInteger = true;
                        return this;
                }

                /**
                 * Each call replaces the previous value, so the last call wins.
                 */
                FieldSpec special(FieldSpecial nextSpecial) {
                        this.special = nextSpecial;
                        return this;
                }

                public String localizedLabel(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(label, resources);
                }

                public String localizedDescription(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(description, resources);
                }

                public String localizedGroupName(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(groupName, resources);
                }

                /**
                 * Builds a new mutable list on each call, in the same order as options. It is
                 * empty when the spec has no options.
                 */
                public List<String> localizedOptions(Resources resources) {
                        ArrayList<String> localized = new ArrayList<>(options.size());
                        for (String option : options) {
                                localized.add(CashPlaceSettingsCatalog.localize(option, resources));
                        }
                        return localized;
                }

        }

        public enum FieldType {
                TEXT,
                SECRET,
                BOOL,
                LIST
        }

        public enum FieldSpecial {
                NONE,
                DISPLAY_MODE,
                ACTIVITY_TYPE
        }

        public static final class PageSpec {
                public final int index;
                public final int titleResId;

                PageSpec(int index, int titleResId) {
                        this.index = index;
                        this.titleResId = titleResId;
                }
        }
}
