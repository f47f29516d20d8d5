/*
 * Fills the sales report filter dropdowns of a screen binding, then reads them and the check
 * number field back into a SQL condition string. Each chosen filter becomes a condition on
 * checkNumberColumn, mostly an IN subquery over `Cheks` by `Nc`; the conditions are joined with
 * AND and returned without the WHERE keyword. The dropdowns should be bound first so each shows
 * its "all" default. Passing the same user list to both methods lets a chosen name be turned back
 * into a user id. An invalid check number stops the build with an exception.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;

import java.util.ArrayList;
import java.util.List;

public final class SalesReportFormHelper {
    private SalesReportFormHelper() {
    }

    public static void bindSalesFilterDropdowns(
            @NonNull Context context,
            @NonNull ActivityCardTmcForDateBinding binding,
            @Nullable List<String> cashPlaces,
            @Nullable List<User> users
    ) {
        // Cash place, user and payment dropdowns default to the shared "all" label; check type and
        // discount use their own "all" strings, which buildSalesWhereClause compares against.
        bindDropdown(binding.cashPlaceTextView, buildCashPlaceValues(context, cashPlaces), context.getString(R.string.all));
        bindDropdown(binding.userTextView, buildUserValues(context, users), context.getString(R.string.all));
        bindDropdown(binding.paymentTypeTextView, SalesReportFilterHelper.buildPaymentTypeValues(context), context.getString(R.string.all));
        bindDropdown(binding.checkTypeTextView, SalesReportFilterHelper.buildCheckTypeValues(context), context.getString(R.string.report_check_type_all));
        bindDropdown(binding.discountModeTextView, SalesReportFilterHelper.buildDiscountModeValues(context), context.getString(R.string.report_discount_mode_all));
    }

    /**
     * checkNumberColumn is the caller's column holding the check number, and it is inserted
     * unquoted into every condition.
     */
    @NonNull
    public static String buildSalesWhereClause(
            @NonNull Context context,
            @NonNull ActivityCardTmcForDateBinding binding,
            @Nullable List<User> users,
            @NonNull String checkNumberColumn
    ) {
        StringBuilder where = new StringBuilder();

        String cashPlace = selectedText(binding.cashPlaceTextView);
        // Blank text or the "all" label means no filter; the comparison ignores case.
        if (!TextUtils.isEmpty(cashPlace) && !cashPlace.equalsIgnoreCase(context.getString(R.string.all))) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Kasm`='"
                    + ReportQueryHelper.sqlQuote(cashPlace) + "')");
        }

        String paymentType = selectedText(binding.paymentTypeTextView);
        if (!TextUtils.isEmpty(paymentType) && !paymentType.equalsIgnoreCase(context.getString(R.string.all))) {
            // The label goes through mapKasTypeToSqlPattern first and is quoted only after that.
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Kas` LIKE '"
                    + ReportQueryHelper.sqlQuote(SalesReportFilterHelper.mapKasTypeToSqlPattern(context, paymentType)) + "')");
        }

        String checkType = selectedText(binding.checkTypeTextView);
        // Only the exact sale or return labels add a condition, so the "all" label or any typed
        // text leaves the check type unfiltered.
        if (checkType.equalsIgnoreCase(context.getString(R.string.report_check_type_sale))) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Isreturn`=0)");
        } else if (checkType.equalsIgnoreCase(context.getString(R.string.report_check_type_return))) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Isreturn`=1)");
        }

        String discountMode = selectedText(binding.discountModeTextView);
        if (discountMode.equalsIgnoreCase(context.getString(R.string.report_discount_mode_with))) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Discount`>0)");
        } else if (discountMode.equalsIgnoreCase(context.getString(R.string.report_discount_mode_without))) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `Discount`=0)");
        }

        // A result of 0 covers "all", an unknown name and a missing list, so only positive ids add
        // a filter.
        long userId = resolveSelectedUserId(context, selectedText(binding.userTextView), users);
        if (userId > 0) {
            appendCondition(where, checkNumberColumn + " IN (SELECT `Nc` FROM `Cheks` WHERE `User`=" + userId + ")");
        }

        String checkNumber = selectedText(binding.checkNumberEditText);
        if (!checkNumber.isEmpty()) {
            // Digits only: "0042" is accepted and compared as the number 42, while "-5" or "12a"
            // throws IllegalArgumentException with a localized message, which the caller must
            // catch.
            if (!checkNumber.matches("\\d+")) {
                throw new IllegalArgumentException(context.getString(R.string.report_invalid_check_number));
            }
            appendCondition(where, checkNumberColumn + "=" + checkNumber);
        }

        return where.toString();
    }

    @NonNull
    private static ArrayList<String> buildCashPlaceValues(@NonNull Context context, @Nullable List<String> places) {
        ArrayList<String> values = new ArrayList<>();
        values.add(context.getString(R.string.all));
        if (places != null) {
            for (String place : places) {
                // Skips empty names and exact duplicates, including a place equal to the "all"
                // label, and keeps "all" first.
                if (!TextUtils.isEmpty(place) && !values.contains(place)) {
                    values.add(place);
                }
            }
        }
        return values;
    }

    @NonNull
    private static ArrayList<String> buildUserValues(@NonNull Context context, @Nullable List<User> users) {
        ArrayList<String> values = new ArrayList<>();
        values.add(context.getString(R.string.all));
        if (users != null) {
            for (User user : users) {
                // Null users, empty names and repeated names are left out, so two users sharing a
                // name appear once.
                if (user != null && !TextUtils.isEmpty(user.name()) && !values.contains(user.name())) {
                    values.add(user.name());
                }
            }
        }
        return values;
    }

    private static long resolveSelectedUserId(@NonNull Context context, @Nullable String selectedUserName, @Nullable List<User> users) {
        if (TextUtils.isEmpty(selectedUserName) || selectedUserName.equalsIgnoreCase(context.getString(R.string.all)) || users == null) {
            return 0;
        }
        for (User user : users) {
            // The match ignores case, and when names are shared the first matching user in the
            // list wins.
            if (user != null && user.name().equalsIgnoreCase(selectedUserName)) {
                return user.id();
            }
        }
        return 0;
    }

    private static void bindDropdown(
            @NonNull AppCompatAutoCompleteTextView textView,
            @NonNull List<String> values,
            @Nullable String defaultValue
    ) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(textView.getContext(), android.R.layout.simple_spinner_item, values);
        textView.setAdapter(adapter);
        // A non-empty default takes precedence; otherwise the first value is shown, and an empty
        // list leaves the text as it was.
        if (!TextUtils.isEmpty(defaultValue)) {
            textView.setText(defaultValue, false);
            return;
        }
        if (!values.isEmpty()) {
            textView.setText(values.get(0), false);
        }
    }

    @NonNull
    private static String selectedText(@NonNull TextView textView) {
        // Trimmed, so surrounding spaces never reach the comparisons or the SQL.
        return textView.getText() != null ? textView.getText().toString().trim() : "";
    }

    private static void appendCondition(@NonNull StringBuilder builder, @Nullable String condition) {
        // " AND " goes only between conditions, so the result never starts with it.
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        builder.append(condition);
    }
}
