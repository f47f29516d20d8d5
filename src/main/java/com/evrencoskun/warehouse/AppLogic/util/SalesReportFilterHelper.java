/*
 * Supplies the choice lists for the sales report's payment, check type and discount dropdowns, and
 * turns a chosen payment label into a LIKE pattern. All texts come from string resources, so each
 * list and each comparison follows the context's locale, and the first entry of every list is its
 * "all" choice.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.warehouse.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class SalesReportFilterHelper {
    private SalesReportFilterHelper() {
    }

    @NonNull
    public static ArrayList<String> buildPaymentTypeValues(@NonNull Context context) {
        // This order is what the dropdown shows; the first entry is the same "all" string that
        // callers compare against to skip the filter. The result is a mutable copy.
        return new ArrayList<>(Arrays.asList(
                context.getString(R.string.all),
                context.getString(R.string.kas_nal),
                context.getString(R.string.kas_bn),
                context.getString(R.string.kas_dolg),
                context.getString(R.string.kas_comb)
        ));
    }

    @NonNull
    public static ArrayList<String> buildCheckTypeValues(@NonNull Context context) {
        return new ArrayList<>(Arrays.asList(
                context.getString(R.string.report_check_type_all),
                context.getString(R.string.report_check_type_sale),
                context.getString(R.string.report_check_type_return)
        ));
    }

    @NonNull
    public static ArrayList<String> buildDiscountModeValues(@NonNull Context context) {
        return new ArrayList<>(Arrays.asList(
                context.getString(R.string.report_discount_mode_all),
                context.getString(R.string.report_discount_mode_with),
                context.getString(R.string.report_discount_mode_without)
        ));
    }

    // Maps a localized payment type label to a LIKE pattern on the stored payment kind.
    @NonNull
    public static String mapKasTypeToSqlPattern(@NonNull Context context, @Nullable String paymentType) {
        // Null maps to an empty pattern.
        if (paymentType == null) {
            return "";
        }
        // Compared without case against the same localized labels the dropdown offers; each maps
        // to a fixed prefix with a trailing % wildcard, so every stored kind starting with that
        // prefix matches.
        if (paymentType.equalsIgnoreCase(context.getString(R.string.kas_nal))) {
            return "Касс%";
        }
        if (paymentType.equalsIgnoreCase(context.getString(R.string.kas_bn))) {
            return "Безнал%";
        }
        if (paymentType.equalsIgnoreCase(context.getString(R.string.kas_dolg))) {
            return "Долг%";
        }
        if (paymentType.equalsIgnoreCase(context.getString(R.string.kas_comb))) {
            return "Комб%";
        }
        // Any other text, including the "all" label, is returned unchanged and used as a pattern
        // as it stands.
        return paymentType;
    }
}
