/*
 * Creates or edits one discount card and returns it to the caller. onCreate reads the "User" and
 * "Discount_code" extras, sets up input masks and filters, disables Save and starts a load for the
 * code. postResult then either fills the form from the found card and locks its code, or starts a
 * blank "Add" card. Save checks the input and builds a Discount, carrying over the bonus and card
 * flag from the loaded record. For cards not flagged "Edit" it first runs a duplicate-code query,
 * and the result comes back through postResult. Dates are shown as dd.MM.yyyy but stored as
 * yyyy-MM-dd, and the helper methods at the end convert between the two.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Discount;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.DecimalDigitsInputFilter;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardDiscountActivityBinding;
import com.google.android.material.snackbar.Snackbar;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class CardDiscountActivity extends AppCompatActivity implements AsyncListener {

    /**
     * Stored (database) date form; UI_DATE_FORMAT below is the form shown in the birth date field.
     */
    private static final SimpleDateFormat SQL_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat UI_DATE_FORMAT =
            new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    /**
     * Fallback birth date in stored form, used whenever the field is empty or cannot be parsed.
     */
    private static final String DEFAULT_BIRTH_DATE = "1970-01-01";
    private static final String DEFAULT_PHONE_PREFIX = "+38";

    static {
        // Strict parsing makes an impossible date such as 31.02.2000 throw ParseException instead
        // of rolling over into March, which sends the value down the fallback paths.
        SQL_DATE_FORMAT.setLenient(false);
        UI_DATE_FORMAT.setLenient(false);
    }

    CardDiscountActivityBinding binding;
    User mUser;
    /**
     * Holds the most recently started task: the load, code generation or duplicate check. Each new
     * request replaces it, and onDestroy clears it.
     */
    static AsyncMain mAsyncMainA;
    /**
     * Card returned by the load. It stays null until that result arrives, and saveDiscount refuses
     * to save while it is null. Its Bonus and Cardflag values are copied into the saved card.
     */
    Discount edit_discount = null;
    /**
     * Card built by saveDiscount. It is kept in a field because the duplicate check finishes later
     * in postResult, which then returns this object.
     */
    Discount saveme = null;
    String edit_discount_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardDiscountActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setWindowSize();

        Intent sourceIntent = getIntent();
        mUser = sourceIntent.getParcelableExtra("User");

        edit_discount_code = sourceIntent.getStringExtra("Discount_code");
        if (edit_discount_code == null) {
            // The load is always run, with "-1" when no code was passed in.
            edit_discount_code = "-1";
        }

        configureInputs();
        configureButtons();

        // Save stays disabled until the load result sets edit_discount and fills the form.
        binding.btnSave.setEnabled(false);
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_DISCOUNT_FROMCODE);
        mAsyncMainA.execute(edit_discount_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAsyncMainA = null;
    }

    private void setWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(width * 72 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 94 / 100);
        }
    }

    private void configureInputs() {
        // The mask fixes the "+38(" prefix and digit groups of the phone field; the value listener
        // does nothing.
        MaskedTextChangedListener.Companion.installOn(
                binding.phoneNumber,
                "+38([000]) [000]-[00]-[00]",
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean b, String s, String s1) {
                    }
                }
        );

        InputFilter[] filterArray = new InputFilter[1];
        // The bonus percent field gets its own filter with 3 as the second argument, against 2 for
        // the other amounts. This matches setvals, which shows that field with 3 decimals and the
        // others with 2.
        filterArray[0] = new DecimalDigitsInputFilter(8, 2, false);
        InputFilter[] filterArrayC = new InputFilter[1];
        filterArrayC[0] = new DecimalDigitsInputFilter(8, 3, false);

        binding.discountPercent.setFilters(filterArray);
        binding.discountSumPurchases.setFilters(filterArray);
        binding.discountMaxDebt.setFilters(filterArray);
        binding.discountBonus.setFilters(filterArray);
        binding.discountBonusPercent.setFilters(filterArrayC);

        // The bonus cannot be edited: it has no key listener and cannot take focus. Save takes the
        // bonus from the loaded card, not from this field.
        binding.discountBonus.setKeyListener(null);
        binding.discountBonus.setCursorVisible(false);
        binding.discountBonus.setFocusable(false);
        binding.discountBonus.setFocusableInTouchMode(false);
        // Typing is blocked in the birth date field, so its value only changes through the date
        // picker opened on click.
        binding.discountBirthDate.setKeyListener(null);
        binding.discountBirthDate.setCursorVisible(false);
        binding.discountBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDatePicker();
            }
        });
    }

    private void configureButtons() {
        binding.btnMakecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The generated code arrives in postResult under MAKE_SINGLE_CODE_DISCOUNT and is
                // written into the code field.
                mAsyncMainA = new AsyncMain(CardDiscountActivity.this, AsyncAction.MAKE_SINGLE_CODE_DISCOUNT);
                mAsyncMainA.execute("99");
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDiscount();
            }
        });
    }

    private void saveDiscount() {
        // Checks run in order: code, then surname, then that the load has finished. The first
        // failure shows its message and stops the save.
        String code = safeText(binding.discountCode);
        if (code.isEmpty()) {
            showerror(getString(R.string.no_code));
            return;
        }

        if (safeText(binding.discountSurname).isEmpty()) {
            showerror(getString(R.string.discount_owner_required));
            return;
        }

        if (edit_discount == null) {
            showerror(getString(R.string.unexpected_error));
            return;
        }

        // The dropdown holds localized "yes"/"no" strings, so debt is allowed only when the text
        // equals the current "yes" string.
        boolean isDebt = safeText(binding.allowDebt).equals(getString(R.string.yes));
        saveme = Discount.create(
                code,
                safeText(binding.discountSurname),
                safeText(binding.discountName),
                safeText(binding.discountPatronymic),
                getBirthDateForStorage(),
                parseDecimal(binding.discountPercent),
                parseDecimal(binding.discountSumPurchases),
                isDebt,
                parseDecimal(binding.discountMaxDebt),
                edit_discount.Bonus(),
                normalizePhone(),
                parseDecimal(binding.discountBonusPercent),
                safeText(binding.discountAdditionalInfo),
                edit_discount.Cardflag()
        );

        // Cards not flagged "Edit", such as new "Add" cards, must not reuse an existing code. The
        // check runs asynchronously, so this returns and the screen stays open until CHECK_VALUE
        // finishes the save.
        if (!saveme.Cardflag().equalsIgnoreCase("Edit")) {
            String checkbarcode = "SELECT `Code` FROM `Discount_cards` WHERE `Code`=" + MySqlHelper.quote(code);
            mAsyncMainA = new AsyncMain(this, AsyncAction.CHECK_VALUE);
            mAsyncMainA.execute(checkbarcode);
            return;
        }

        // Edited cards keep their locked code, so they are returned without a duplicate check.
        Intent returnIntent = new Intent().putExtra("Discount_card", saveme);
        setResult(AC.CARD_DISCOUNT_SAVE, returnIntent);
        finish();
    }

    /**
     * Fills every field from the card. Amounts are formatted with a dot separator, and
     * parseDecimal reads them back the same way.
     */
    void setvals(Discount discount) {
        binding.discountCode.setText(discount.Code());
        binding.discountSurname.setText(discount.Df());
        binding.discountName.setText(discount.Di());
        binding.discountPatronymic.setText(discount.Do());
        binding.discountBirthDate.setText(formatDateForUi(discount.Db()));
        binding.discountAdditionalInfo.setText(discount.Dopinf());
        binding.discountPercent.setText(formatDecimal(discount.Disc(), 2));
        binding.discountSumPurchases.setText(formatDecimal(discount.Sumpok(), 2));
        binding.discountMaxDebt.setText(formatDecimal(discount.Maxdolg(), 2));
        binding.discountBonusPercent.setText(formatDecimal(discount.BonusP(), 3));
        binding.discountBonus.setText(formatDecimal(discount.Bonus(), 2));

        // A new card with no phone number starts with the mask prefix, so the user only types the
        // digits.
        if (discount.Cardflag().equalsIgnoreCase("Add") && discount.Tel().trim().isEmpty()) {
            binding.phoneNumber.setText(DEFAULT_PHONE_PREFIX);
        } else {
            binding.phoneNumber.setText(discount.Tel());
        }

        String allowedDebt = discount.Isdolg() ? getString(R.string.yes) : getString(R.string.no);
        // The dropdown always offers no/yes, preselected from Isdolg.
        zapcc(
                binding.allowDebt,
                new ArrayList<>(Arrays.asList(getString(R.string.no), getString(R.string.yes))),
                allowedDebt
        );
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(AsyncAction action, boolean IsExecuting) {
        binding.viewProgress.setVisibility(IsExecuting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult mResult) {
        // Errors use the lighter showtips snackbar. If the load itself fails, Save stays disabled
        // because only the LOAD_DISCOUNT_FROMCODE branch enables it.
        if (mResult.getError() != null) {
            showtips(mResult.getError().getLocalizedMessage());
            return;
        }

        Object[] AR;
        switch (action) {
            case CHECK_VALUE:
                AR = null;
                if (mResult.getResult() != null) {
                    AR = (Object[]) mResult.getResult();
                }

                String existcode = "";
                // Only the first element is read. A null result, an empty array or a null first
                // element all mean the code was not found.
                if (AR != null && AR.length > 0 && AR[0] != null) {
                    existcode = (String) AR[0];
                }

                // Any non-blank code returned by the SELECT means the code is already in use, so
                // the save is stopped.
                if (!existcode.trim().isEmpty()) {
                    showerror(getString(R.string.duplicate_code));
                    return;
                }

                Intent returnIntent = new Intent().putExtra("Discount_card", saveme);
                setResult(AC.CARD_DISCOUNT_SAVE, returnIntent);
                finish();
                break;
            case MAKE_SINGLE_CODE_DISCOUNT:
                AR = null;
                if (mResult.getResult() != null) {
                    AR = (Object[]) mResult.getResult();
                }
                String newCode = "";
                if (AR != null && AR.length > 0 && AR[0] != null) {
                    newCode = (String) AR[0];
                }
                // An empty or missing result clears the code field.
                binding.discountCode.setText(newCode);
                break;
            case LOAD_DISCOUNT_FROMCODE:
                Object[] DiscountARR = null;
                if (mResult.getResult() != null) {
                    DiscountARR = (Object[]) mResult.getResult();
                }

                edit_discount = null;
                // A found card has its code field and code generator disabled, so an edited card
                // keeps its key.
                if (DiscountARR != null && DiscountARR.length > 0) {
                    edit_discount = (Discount) DiscountARR[0];
                }

                if (edit_discount == null) {
                    // Nothing was found, so the screen starts a blank "Add" card with the default
                    // birth date and zero amounts. This is the card saveDiscount later checks for
                    // duplicates.
                    edit_discount = Discount.create("", "", "", "", DEFAULT_BIRTH_DATE, 0, 0, false, 0, 0, "", 0, "", "Add");
                } else {
                    binding.discountCode.setEnabled(false);
                    binding.btnMakecode.setEnabled(false);
                }

                setvals(edit_discount);
                binding.btnSave.setEnabled(true);
                break;
        }
    }

    /**
     * Binds the choices to the dropdown. Passing false to setText sets the text without filtering
     * the list. An empty selectedValue leaves the current text unchanged.
     */
    public void zapcc(AutoCompleteTextView dropdown, ArrayList<String> choices, String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        dropdown.setAdapter(adapter);
        if (!selectedValue.equalsIgnoreCase("")) {
            dropdown.setText(selectedValue, false);
        }
    }

    /**
     * Opens the picker on the field's current date. Calendar months are zero-based both when read
     * here and when set in onDateSet, so no month adjustment is needed.
     */
    private void showBirthDatePicker() {
        Calendar selectedDate = getBirthDateCalendar();
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar pickedDate = Calendar.getInstance();
                        // The time is zeroed; only the formatted day, month and year reach the
                        // field.
                        pickedDate.set(year, month, dayOfMonth, 0, 0, 0);
                        pickedDate.set(Calendar.MILLISECOND, 0);
                        binding.discountBirthDate.setText(UI_DATE_FORMAT.format(pickedDate.getTime()));
                    }
                },
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * Falls back in steps. An empty field uses the default date; an unparseable one uses the
     * default parsed in stored form. If that parse also failed, the current date from
     * Calendar.getInstance would remain.
     */
    private Calendar getBirthDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        String currentValue = safeText(binding.discountBirthDate);
        if (currentValue.isEmpty()) {
            currentValue = formatDateForUi(DEFAULT_BIRTH_DATE);
        }

        try {
            calendar.setTime(UI_DATE_FORMAT.parse(currentValue));
        } catch (ParseException ignored) {
            try {
                calendar.setTime(SQL_DATE_FORMAT.parse(DEFAULT_BIRTH_DATE));
            } catch (ParseException e) {
                // no-op
            }
        }
        return calendar;
    }

    /**
     * Converts the shown date to stored form, for example "31.12.1985" becomes "1985-12-31". An
     * empty or invalid field gives "1970-01-01".
     */
    private String getBirthDateForStorage() {
        String currentValue = safeText(binding.discountBirthDate);
        if (currentValue.isEmpty()) {
            return DEFAULT_BIRTH_DATE;
        }

        try {
            return SQL_DATE_FORMAT.format(UI_DATE_FORMAT.parse(currentValue));
        } catch (ParseException ignored) {
            return DEFAULT_BIRTH_DATE;
        }
    }

    /**
     * Accepts the stored form first and the shown form second: "1985-12-31" and "31.12.1985" both
     * give "31.12.1985". A null, blank or unparseable value gives 01.01.1970, built directly from
     * a Calendar so it cannot fail.
     */
    private String formatDateForUi(String storedDate) {
        String normalized = storedDate;
        if (normalized == null || normalized.trim().isEmpty()) {
            normalized = DEFAULT_BIRTH_DATE;
        } else {
            normalized = normalized.trim();
        }

        try {
            return UI_DATE_FORMAT.format(SQL_DATE_FORMAT.parse(normalized));
        } catch (ParseException ignored) {
            try {
                return UI_DATE_FORMAT.format(UI_DATE_FORMAT.parse(normalized));
            } catch (ParseException ignored2) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return UI_DATE_FORMAT.format(calendar.getTime());
            }
        }
    }

    /**
     * For example formatDecimal(12.5, 2) gives "12.50". Locale.US keeps a dot separator whatever
     * the device locale.
     */
    private String formatDecimal(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /**
     * A comma is accepted as the decimal separator, so "12,5" gives 12.5. Empty or non-numeric
     * text gives 0 rather than an error.
     */
    private double parseDecimal(TextView input) {
        String value = safeText(input).replace(',', '.');
        if (value.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * A phone number is kept only when its trimmed text is longer than 7 characters. The bare
     * prefix "+38" or a partial "+38(050" (7 characters) is stored as an empty string.
     */
    private String normalizePhone() {
        String value = safeText(binding.phoneNumber);
        if (value.length() > 7) {
            return value;
        }
        return "";
    }

    /**
     * Null-safe trimmed text of a field; every read of the form goes through this.
     */
    private String safeText(TextView input) {
        if (input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }

    void showtips(String errmsg) {
        // The display time grows with message length: 2000 ms plus 15 ms per character, so a
        // 40-character message shows for 2600 ms. A null message gets 2000 ms.
        int importance = 2000 + ((errmsg != null ? errmsg.length() : 0) * 15);
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), errmsg, Snackbar.LENGTH_INDEFINITE).setDuration(importance);
        View sbView = snackBar.getView();
        sbView.setBackgroundColor(Color.LTGRAY);

        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackBar.show();
    }

    /**
     * Fixed 4-second dark snackbar used for validation messages, with up to five centred white
     * lines.
     */
    void showerror(String errmsg) {
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), errmsg, Snackbar.LENGTH_INDEFINITE).setDuration(4000);
        View sbView = snackBar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);

        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackBar.show();
    }
}
