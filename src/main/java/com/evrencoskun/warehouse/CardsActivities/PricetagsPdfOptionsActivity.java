/*
 * Collects the options for building a price-tag PDF: paper size, template, symbol count and a
 * quantity checkbox. The title shows the item count and source label from the intent. Picking a
 * paper size rebuilds the template list, and the chosen template's display text is mapped back to
 * an id when the user confirms. Confirming returns every option as extras with result code 1035,
 * while cancel or back returns 1006.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class PricetagsPdfOptionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by bindHeader to build the title.
     */
    public static final String EXTRA_ITEMS_COUNT = "ItemsCount";
    public static final String EXTRA_SOURCE_LABEL = "SourceLabel";

    private MaterialAutoCompleteTextView paperInput;
    private MaterialAutoCompleteTextView templateInput;
    private EditText symbolsInput;
    private MaterialCheckBox isQuantCheckbox;

    @Override
    public void onBackPressed() {
        setResult(1006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricetags_pdf_options);

        paperInput = findViewById(R.id.pricetags_paper_input);
        templateInput = findViewById(R.id.pricetags_template_input);
        symbolsInput = findViewById(R.id.pricetags_symbols_input);
        isQuantCheckbox = findViewById(R.id.pricetags_isquant_checkbox);

        Button cancelButton = findViewById(R.id.btn_cancel);
        Button createPdfButton = findViewById(R.id.btn_create_pdf);
        cancelButton.setOnClickListener(this);
        createPdfButton.setOnClickListener(this);

        bindHeader();
        bindPaperOptions();
        applyDialogWindowSize();
    }

    private void bindHeader() {
        TextView titleView = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        // Missing extras give a count of 0 and no source part in the title.
        int itemsCount = intent != null ? intent.getIntExtra(EXTRA_ITEMS_COUNT, 0) : 0;
        String sourceLabel = intent != null ? intent.getStringExtra(EXTRA_SOURCE_LABEL) : "";

        StringBuilder title = new StringBuilder();
        title.append(getString(R.string.pricetags_queue_items_template, itemsCount));
        // The " | " separator and source text are added only when a label is present.
        if (!TextUtils.isEmpty(sourceLabel)) {
            title.append(" | ").append(getString(R.string.pricetags_queue_source_template, sourceLabel));
        }
        titleView.setText(title);
    }

    private void bindPaperOptions() {
        List<String> paperValues = new ArrayList<>();
        paperValues.add("A4");
        paperValues.add("labelsize");
        paperValues.add("label20");
        paperValues.add("label20_1");
        paperInput.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paperValues));
        // Passing false sets the text without filtering, so the dropdown still lists every paper
        // size.
        paperInput.setText(paperValues.get(0), false);
        bindTemplateOptions(paperValues.get(0));

        // Each paper pick rebuilds the template list, which also resets the template to the first
        // entry.
        paperInput.setOnItemClickListener((parent, view, position, id) -> bindTemplateOptions(String.valueOf(parent.getItemAtPosition(position))));
    }

    private void bindTemplateOptions(String paperSize) {
        List<String> templateValues = new ArrayList<>();
        // The two label20 papers offer two templates; every other paper offers only the main
        // template.
        if ("label20".equalsIgnoreCase(paperSize) || "label20_1".equalsIgnoreCase(paperSize)) {
            templateValues.add(getString(R.string.pricetags_pdf_template_30_20));
            templateValues.add(getString(R.string.pricetags_pdf_template_30_20_1));
        } else {
            templateValues.add(getString(R.string.pricetags_pdf_template_main));
        }

        templateInput.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, templateValues));
        templateInput.setText(templateValues.get(0), false);
    }

    private void applyDialogWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Landscape uses 80% of the width, capped at 980 dp, and 88% of the height; portrait uses
        // the full width and 90% of the height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int maxWidth = dpToPx(980);
            int dlgwidth = Math.min(size.x * 80 / 100, maxWidth);
            int dlgheigth = size.y * 88 / 100;
            getWindow().setLayout(dlgwidth, dlgheigth);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y * 90 / 100);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void showerror(String error) {
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Maps the template's display text back to an id by comparing it with the same strings used to
     * fill the list: either 30×20 template gives "4", and the main template or any other text
     * gives "3".
     */
    private String resolveTemplateId(String selectedTemplate) {
        if (selectedTemplate == null) {
            return "3";
        }
        if (selectedTemplate.equalsIgnoreCase(getString(R.string.pricetags_pdf_template_30_20))
                || selectedTemplate.equalsIgnoreCase(getString(R.string.pricetags_pdf_template_30_20_1))) {
            return "4";
        }
        return "3";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            setResult(1006);
            finish();
            return;
        }

        // Empty paper text falls back to "A4"; otherwise the text is trimmed.
        String paperSize = TextUtils.isEmpty(paperInput.getText()) ? "A4" : paperInput.getText().toString().trim();
        String templateId = resolveTemplateId(String.valueOf(templateInput.getText()));
        // The symbol count defaults to 50, and unparsable input such as "abc" keeps that default.
        int symbolsCount = 50;
        if (!TextUtils.isEmpty(symbolsInput.getText())) {
            try {
                symbolsCount = Integer.parseInt(symbolsInput.getText().toString().trim());
            } catch (NumberFormatException ignored) { }
        }

        // Zero or negative input, such as "0" or "-5", shows an error and keeps the dialog open.
        if (symbolsCount <= 0) {
            showerror(getString(R.string.pricetags_pdf_symbols_invalid));
            return;
        }

        // The extra keys "paperSize", "templateId", "symbols" and "isQuant" are what the caller
        // reads from the 1035 result.
        Intent result = new Intent();
        result.putExtra("paperSize", paperSize);
        result.putExtra("templateId", templateId);
        result.putExtra("symbols", symbolsCount);
        result.putExtra("isQuant", isQuantCheckbox.isChecked());
        setResult(1035, result);
        finish();
    }
}
