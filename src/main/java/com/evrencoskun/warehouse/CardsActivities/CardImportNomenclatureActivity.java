/*
 * Runs a three-step wizard that imports nomenclature rows from a picked spreadsheet file: the user
 * chooses a file and header row, maps fields to columns, then reviews a preview and starts the
 * import. File parsing runs in the inner ParseImportTask and yields a Dataset. Setup loading,
 * preview building and the import itself go through AsyncMain, and their results come back to
 * postResult by AsyncAction. The shared state is dataset, currentMapping (field key to column
 * index, -1 for none) and previewPlan. previewPlan is reset to null whenever the file, header row
 * or waybill options change, so the last step always needs a fresh preview.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.imports.NomenclatureImportHelper;
import com.evrencoskun.warehouse.AppLogic.imports.NomenclatureImportModels;
import com.evrencoskun.warehouse.AppLogic.imports.NomenclatureImportParser;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardImportNomenclatureActivityBinding;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CardImportNomenclatureActivity extends AppCompatActivity implements AsyncListener {
    /**
     * Request code sent with the file chooser and matched again in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int REQUEST_PICK_IMPORT_FILE = 6011;
    /**
     * Number of preview rows shown per page; getPreviewPageCount and renderPreview both slice
     * plan.rows with it.
     */
    private static final int PREVIEW_PAGE_SIZE = 10;
    /**
     * Screen width in dp from which mapping fields are laid out two per row instead of one.
     */
    private static final int COMPACT_MAPPING_SCREEN_WIDTH_DP = 600;
    /**
     * Passed to the parser as the row limit for each parsed file.
     */
    private static final int IMPORT_ROW_LIMIT = 100;
    /**
     * Caps both the header-row spinner options and the raw rows shown in the source preview table,
     * so a header row can only be chosen among the first five rows.
     */
    private static final int SOURCE_PREVIEW_VISIBLE_ROWS = 5;

    private CardImportNomenclatureActivityBinding binding;

    private AsyncMain mAsyncMain;

    /**
     * Starts as an empty instance rather than null, so spinner setup in onCreate has an object to
     * read before LOAD_IMPORT_SETUP returns and postResult replaces it.
     */
    private NomenclatureImportModels.SetupData setupData = new NomenclatureImportModels.SetupData();
    /**
     * Null until a file has been parsed; each successful ParseImportTask replaces it.
     */
    private NomenclatureImportModels.Dataset dataset;
    /**
     * Holds the last preview; validateBeforeImport refuses to run while it is null, so any change
     * that could make it stale sets it back to null.
     */
    private NomenclatureImportModels.PreviewPlan previewPlan;

    /**
     * The three maps share the same field keys and are filled together in addMappingRows: the
     * spinner for the field, the column index behind each spinner position, and the chosen column
     * (-1 when unmapped).
     */
    private final LinkedHashMap<String, Spinner> mappingSpinners = new LinkedHashMap<>();
    private final LinkedHashMap<String, ArrayList<Integer>> spinnerIndexes = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> currentMapping = new LinkedHashMap<>();
    private User mUser;

    private Uri currentImportUri;
    /**
     * Party choices behind the party spinner; position 0 is always the "not selected" placeholder
     * with id 0.
     */
    private ArrayList<NomenclatureImportModels.LookupOption> currentPartyOptions = new ArrayList<>();
    /**
     * Wizard page index in the range 0 to 2, kept in step with the tab bar and the page switcher
     * by switchToPage.
     */
    private int currentPage = 0;
    private int currentPreviewPage = 0;
    /**
     * Number of options in the header-row spinners; lets updateHeaderRowSpinners skip rebuilding
     * adapters when the count has not changed.
     */
    private int currentHeaderRowOptionCount;
    /**
     * Set while the code itself moves the header-row spinners, so onHeaderRowSelected ignores
     * callbacks that arrive during that time.
     */
    private boolean syncingHeaderRowSpinners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must be inflated before any setup method runs, since every one of them
        // reaches views through it.
        super.onCreate(savedInstanceState);
        binding = CardImportNomenclatureActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The User extra is only forwarded with the import request; nothing else here reads it.
        mUser = getIntent().getParcelableExtra("User");

        // The setup calls need this order: mapping rows and file section render against a null
        // dataset first, then the waybill and footer state reflect the default checkbox and page
        // values.
        configureWindow();
        setupTabs();
        setupButtons();
        initSpinners();
        buildMappingRows();
        updateFileSection();
        updateWaybillOptionsVisibility();
        updateFooterButtons();

        // Loads the lookup data (categories, providers, contragents) in the background; postResult
        // stores it in setupData and refreshes the category and party spinners.
        mAsyncMain = new AsyncMain(this, AsyncAction.LOAD_IMPORT_SETUP);
        mAsyncMain.execute();
    }

    /**
     * Sizes the window to full width and 94 percent of the display height; for a 2000 px tall
     * display the height becomes 2000 * 94 / 100 = 1880 px.
     */
    private void configureWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (size.y * 94) / 100;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * Creates the three step tabs in page order, so a tab's position is the page index passed to
     * switchToPage.
     */
    private void setupTabs() {
        binding.importTabs.removeAllTabs();
        binding.importTabs.addTab(binding.importTabs.newTab().setText(R.string.import_step_file));
        binding.importTabs.addTab(binding.importTabs.newTab().setText(R.string.import_step_mapping));
        binding.importTabs.addTab(binding.importTabs.newTab().setText(R.string.import_step_preview));
        binding.importTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    switchToPage(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> finish());
        // Back never goes below page 0; the button is hidden on page 0 anyway by
        // updateFooterButtons.
        binding.btnBack.setOnClickListener(v -> switchToPage(Math.max(0, currentPage - 1)));
        binding.btnNext.setOnClickListener(v -> handlePrimaryAction());
        binding.btnChooseFile.setOnClickListener(v -> chooseImportFile());
        binding.btnAutoMap.setOnClickListener(v -> applyAutoMapping());
        binding.btnImportPreviewPrev.setOnClickListener(v -> changePreviewPage(-1));
        binding.btnImportPreviewNext.setOnClickListener(v -> changePreviewPage(1));
        binding.btnHelp.setOnClickListener(v -> showInfoDialog(getString(R.string.import_nomenclature_help_title), getString(R.string.import_nomenclature_help_body)));

        // Any waybill option change invalidates the current preview, because the preview plan
        // depends on these options and an old plan must not be imported.
        CompoundButton.OnCheckedChangeListener waybillListener = (buttonView, isChecked) -> {
            updateWaybillOptionsVisibility();
            previewPlan = null;
            renderPreview(null);
        };
        binding.importCreateWaybill.setOnCheckedChangeListener(waybillListener);
        // Turning on waybill-only mode forces waybill creation on and turns off creating and
        // updating items; turning it off leaves the other boxes as they are.
        binding.importWaybillOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.importCreateWaybill.setChecked(true);
                binding.importCreateMissing.setChecked(false);
                binding.importUpdateExisting.setChecked(false);
            }
            updateWaybillOptionsVisibility();
            previewPlan = null;
            renderPreview(null);
        });
    }

    /**
     * The default unit spinner's position is sent as options.defaultUnit, so the order of the
     * three labels here matters.
     */
    private void initSpinners() {
        ArrayList<String> unitValues = new ArrayList<>();
        unitValues.add(getString(R.string.card_piece_table));
        unitValues.add(getString(R.string.card_weight_table));
        unitValues.add(getString(R.string.card_comp_table));
        binding.importDefaultUnitSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, unitValues));

        // Fills the header-row spinners with the first five row numbers, with row 1 selected,
        // before any file exists.
        updateHeaderRowSpinners(SOURCE_PREVIEW_VISIBLE_ROWS, 1);

        // One listener serves both header-row spinners; the view id tells onHeaderRowSelected
        // which spinner moved so the other one can follow.
        AdapterView.OnItemSelectedListener headerRowListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onHeaderRowSelected(parent.getId(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.importHeaderRowSpinner.setOnItemSelectedListener(headerRowListener);
        binding.importMappingHeaderRowSpinner.setOnItemSelectedListener(headerRowListener);

        ArrayList<String> waybillTypes = new ArrayList<>();
        waybillTypes.add(getString(R.string.import_waybill_type_inc));
        waybillTypes.add(getString(R.string.import_waybill_type_exp));
        waybillTypes.add(getString(R.string.import_waybill_type_inv));
        binding.importWaybillTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, waybillTypes));
        // Changing the waybill type rebuilds the party list, since each type draws parties from a
        // different lookup list.
        binding.importWaybillTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePartySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clears both containers and builds the base and advanced field rows again, registering one
     * spinner per field key.
     */
    private void buildMappingRows() {
        binding.importBaseMappingContainer.removeAllViews();
        binding.importAdvancedMappingContainer.removeAllViews();
        addMappingRows(NomenclatureImportModels.baseFields(this), binding.importBaseMappingContainer);
        addMappingRows(NomenclatureImportModels.advancedFields(this), binding.importAdvancedMappingContainer);
    }

    /**
     * Packs fields into horizontal rows of one or two items, depending on screen width, and
     * registers a spinner for each field with no column mapped.
     */
    private void addMappingRows(List<NomenclatureImportModels.Field> fields, LinearLayout container) {
        int fieldsPerRow = getMappingFieldsPerRow();
        LinearLayout currentRow = null;
        for (int i = 0; i < fields.size(); i++) {
            // A new row starts at the first field and whenever the current row already holds
            // fieldsPerRow items; with two per row and five fields this gives rows of 2, 2 and 1.
            if (currentRow == null || currentRow.getChildCount() >= fieldsPerRow) {
                currentRow = new LinearLayout(this);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = dpToPx(12);
                currentRow.setLayoutParams(rowParams);
                container.addView(currentRow);
            }

            NomenclatureImportModels.Field field = fields.get(i);
            View inflatedRow = getLayoutInflater().inflate(R.layout.item_import_mapping_row, container, false);
            TextView labelView = inflatedRow.findViewById(R.id.import_mapping_label);
            Spinner spinner = inflatedRow.findViewById(R.id.import_mapping_spinner);
            // Required fields get a trailing asterisk on their label.
            labelView.setText(field.label + (field.required ? " *" : ""));

            // In two-column mode each item takes half the row through weight 1 with zero width;
            // only the first item gets an end margin to space it from the second.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                fieldsPerRow > 1 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            if (fieldsPerRow > 1) {
                itemParams.weight = 1f;
                if (currentRow.getChildCount() == 0) {
                    itemParams.setMarginEnd(dpToPx(12));
                }
            }
            inflatedRow.setLayoutParams(itemParams);
            currentRow.addView(inflatedRow);

            mappingSpinners.put(field.key, spinner);
            spinnerIndexes.put(field.key, new ArrayList<>());
            // Each field starts unmapped; updateSpinnerOptions then selects the "not selected"
            // entry at position 0.
            currentMapping.put(field.key, -1);
            updateSpinnerOptions(field.key);

            // When the last field is alone in a two-column row, an empty weighted view fills the
            // second half so that field keeps half width instead of stretching.
            if (fieldsPerRow > 1 && i == fields.size() - 1 && currentRow.getChildCount() < fieldsPerRow) {
                View spacer = new View(this);
                currentRow.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
    }

    /**
     * Rebuilds one field's spinner from the current dataset headers and keeps the field's stored
     * column selected where it still exists. Position 0 is always "not selected" with index -1,
     * and position i+1 is column i. So with three headers, a field mapped to column 2 is shown at
     * position 3.
     */
    private void updateSpinnerOptions(String fieldKey) {
        Spinner spinner = mappingSpinners.get(fieldKey);
        if (spinner == null) {
            return;
        }

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        labels.add(getString(R.string.import_lookup_not_selected));
        indexes.add(-1);

        // Without a parsed dataset only the "not selected" entry is offered.
        if (dataset != null && dataset.headers != null) {
            for (int i = 0; i < dataset.headers.size(); i++) {
                labels.add(buildColumnOptionLabel(i));
                indexes.add(i);
            }
        }

        // spinnerIndexes is stored alongside the adapter so syncMappingFromUi can turn a spinner
        // position back into a column index.
        spinnerIndexes.put(fieldKey, indexes);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));

        Integer selectedColumn = currentMapping.get(fieldKey);
        // Falls back to position 0 ("not selected") when the field has no stored column or its
        // column is no longer among the headers.
        int selectedPosition = 0;
        if (selectedColumn != null) {
            for (int i = 0; i < indexes.size(); i++) {
                if (indexes.get(i) == selectedColumn) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // Selecting without animation applies the stored mapping to the freshly built adapter.
        spinner.setSelection(selectedPosition, false);
    }

    private void updateAllMappingOptions() {
        for (String fieldKey : mappingSpinners.keySet()) {
            updateSpinnerOptions(fieldKey);
        }
    }

    /**
     * Opens a chooser for any openable content, with the extra MIME list narrowing the offer to
     * CSV and Excel files.
     */
    private void chooseImportFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/csv", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
        startActivityForResult(Intent.createChooser(intent, getString(R.string.import_choose_file)), REQUEST_PICK_IMPORT_FILE);
    }

    /**
     * Only a successful pick with this activity's request code is handled; the new file is parsed
     * with auto-mapping forced on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMPORT_FILE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                showtips(getString(R.string.import_error_no_file));
                return;
            }
            currentImportUri = uri;
            parseCurrentImportFile(true);
        }
    }

    /**
     * Runs the primary button by page. Page 0 needs a parsed file with rows. Page 1 validates the
     * mapping and asks for a preview, and the switch to page 2 happens only when the preview
     * result arrives. Page 2 validates and starts the import.
     */
    private void handlePrimaryAction() {
        if (currentPage == 0) {
            if (dataset == null || !dataset.hasRows()) {
                showtips(getString(R.string.import_validate_file_first));
                return;
            }
            switchToPage(1);
        } else if (currentPage == 1) {
            if (validateSetupBeforePreview()) {
                requestPreview();
            }
        } else {
            if (validateBeforeImport()) {
                requestImport();
            }
        }
    }

    /**
     * Reads the spinners into currentMapping first, so the check sees what the user currently has
     * selected.
     */
    private boolean validateSetupBeforePreview() {
        syncMappingFromUi();
        Integer codeColumn = currentMapping.get("code");
        Integer nameColumn = currentMapping.get("name");
        // The fields keyed "code" and "name" must both map to a column; a missing key counts the
        // same as -1.
        if (codeColumn == null || codeColumn < 0 || nameColumn == null || nameColumn < 0) {
            return showValidation(getString(R.string.import_validate_required_mapping));
        }
        boolean waybillEnabled = binding.importCreateWaybill.isChecked() || binding.importWaybillOnly.isChecked();
        // A party must be chosen whenever a waybill is created, except for the "ІВ" type, whose
        // party spinner is disabled and holds only the placeholder.
        if (waybillEnabled && !"ІВ".equals(resolveWaybillTypeCode()) && resolveSelectedPartyId() <= 0) {
            return showValidation(getString(R.string.import_validate_party_required));
        }
        return true;
    }

    /**
     * Checks the stored preview rather than the UI: there must be a preview with rows, at least
     * one enabled row, a party where the waybill type needs one, and a markup value when forced
     * markup is on.
     */
    private boolean validateBeforeImport() {
        if (previewPlan == null || previewPlan.rows.isEmpty()) {
            return showValidation(getString(R.string.import_validate_preview_first));
        }
        if (previewPlan.enabledRows <= 0) {
            return showValidation(getString(R.string.import_validate_rows_selected));
        }
        boolean waybillEnabled = binding.importCreateWaybill.isChecked() || binding.importWaybillOnly.isChecked();
        if (waybillEnabled && resolveSelectedPartyId() <= 0 && !"ІВ".equals(resolveWaybillTypeCode())) {
            return showValidation(getString(R.string.import_validate_party_required));
        }
        if (binding.importForceMarkup.isChecked() && StringUtils.isBlank(binding.importForceMarkupValue.getText())) {
            return showValidation(getString(R.string.import_validate_markup_required));
        }
        return true;
    }

    /**
     * Shows the message and returns false, so validators can return its result directly.
     */
    private boolean showValidation(String message) {
        showtips(message);
        return false;
    }

    /**
     * The preview runs on the in-memory dataset with the current mapping and options; postResult
     * receives the PreviewPlan.
     */
    private void requestPreview() {
        NomenclatureImportModels.Options options = buildOptions();
        mAsyncMain = new AsyncMain(this, AsyncAction.PREVIEW_NOMENCLATURE_IMPORT);
        mAsyncMain.execute(dataset, NomenclatureImportModels.copyMapping(currentMapping, this), options);
    }

    /**
     * The row selection comes from the preview plan's checkboxes and is copied into a new map
     * before being handed to the background action.
     */
    private void requestImport() {
        NomenclatureImportModels.Options options = buildOptions();
        LinkedHashMap<Integer, Boolean> rowSelection = new LinkedHashMap<>(previewPlan.rowSelection);
        mAsyncMain = new AsyncMain(this, AsyncAction.RUN_NOMENCLATURE_IMPORT);
        mAsyncMain.execute(dataset, NomenclatureImportModels.copyMapping(currentMapping, this), options, rowSelection, mUser);
    }

    /**
     * Gathers every import option from the widgets at the moment of the call; preview and import
     * both build options this way, so the widgets must not change between them without a new
     * preview.
     */
    private NomenclatureImportModels.Options buildOptions() {
        NomenclatureImportModels.Options options = new NomenclatureImportModels.Options();
        options.createMissing = binding.importCreateMissing.isChecked();
        options.updateExisting = binding.importUpdateExisting.isChecked();
        options.createWaybill = binding.importCreateWaybill.isChecked();
        options.waybillOnlyMode = binding.importWaybillOnly.isChecked();
        options.defaultUnit = binding.importDefaultUnitSpinner.getSelectedItemPosition();
        options.forceCategoryId = resolveSelectedCategoryId();
        options.forceMarkupEnabled = binding.importForceMarkup.isChecked();
        // A markup text that does not parse gives 0 instead of null; validateBeforeImport only
        // rejects a blank text, not one that fails to parse.
        options.forceMarkupValue = NomenclatureImportHelper.parseDouble(String.valueOf(binding.importForceMarkupValue.getText()), 2) != null
            ? NomenclatureImportHelper.parseDouble(String.valueOf(binding.importForceMarkupValue.getText()), 2)
            : 0d;
        options.forcePriceFromMarkup = binding.importForcePriceFromMarkup.isChecked();
        options.waybillType = resolveWaybillTypeCode();
        options.partyId = resolveSelectedPartyId();
        options.waybillFiscal = binding.importWaybillFiscal.isChecked();
        options.waybillExternalNumber = String.valueOf(binding.importWaybillNumber.getText()).trim();
        options.waybillComment = String.valueOf(binding.importWaybillComment.getText()).trim();
        return options;
    }

    /**
     * Maps the category spinner position onto setupData.categories; any position outside the list
     * gives 0.
     */
    private int resolveSelectedCategoryId() {
        int position = binding.importForceCategorySpinner.getSelectedItemPosition();
        if (position >= 0 && position < setupData.categories.size()) {
            return setupData.categories.get(position).id;
        }
        return 0;
    }

    /**
     * Position 0 is the placeholder with id 0, so an unchosen party yields 0 and fails the
     * validators' "<= 0" check.
     */
    private int resolveSelectedPartyId() {
        int position = binding.importWaybillPartySpinner.getSelectedItemPosition();
        if (position >= 0 && position < currentPartyOptions.size()) {
            return currentPartyOptions.get(position).id;
        }
        return 0;
    }

    /**
     * Turns the waybill type spinner position into the code sent in options: 1 gives "РН", 2 gives
     * "ІВ", and 0 or no selection (-1) gives "ПН".
     */
    private String resolveWaybillTypeCode() {
        int position = binding.importWaybillTypeSpinner.getSelectedItemPosition();
        if (position == 1) {
            return "РН";
        }
        if (position == 2) {
            return "ІВ";
        }
        return "ПН";
    }

    /**
     * Copies each mapping spinner's position into currentMapping as a column index through
     * spinnerIndexes; a missing index list or an out-of-range position stores -1.
     */
    private void syncMappingFromUi() {
        for (Map.Entry<String, Spinner> entry : mappingSpinners.entrySet()) {
            ArrayList<Integer> indexes = spinnerIndexes.get(entry.getKey());
            int position = entry.getValue().getSelectedItemPosition();
            currentMapping.put(entry.getKey(), indexes != null && position >= 0 && position < indexes.size() ? indexes.get(position) : -1);
        }
    }

    /**
     * Replaces the whole mapping with the helper's suggestion for the current dataset and redraws
     * all spinners. Fields left out of the suggestion go back to "not selected".
     */
    private void applyAutoMapping() {
        if (dataset == null) {
            showtips(getString(R.string.import_validate_file_first));
            return;
        }
        LinkedHashMap<String, Integer> suggested = NomenclatureImportHelper.suggestMapping(this, dataset);
        currentMapping.clear();
        currentMapping.putAll(suggested);
        updateAllMappingOptions();
    }

    /**
     * The waybill card is shown when either waybill checkbox is on, and the party list is rebuilt
     * so it matches the current type.
     */
    private void updateWaybillOptionsVisibility() {
        boolean enabled = binding.importCreateWaybill.isChecked() || binding.importWaybillOnly.isChecked();
        binding.importWaybillOptionsCard.setVisibility(enabled ? View.VISIBLE : View.GONE);
        updatePartySpinner();
    }

    /**
     * Builds the party list from the placeholder plus providers for "ПН", or contragents for "РН";
     * "ІВ" gets only the placeholder. Setting a new adapter replaces the earlier list, and the
     * earlier party choice is not restored.
     */
    private void updatePartySpinner() {
        currentPartyOptions = new ArrayList<>();
        currentPartyOptions.add(new NomenclatureImportModels.LookupOption(0, getString(R.string.import_lookup_not_selected)));
        String waybillType = resolveWaybillTypeCode();
        if ("ПН".equals(waybillType)) {
            currentPartyOptions.addAll(setupData.providers);
            binding.importWaybillPartyLabel.setText(R.string.provider);
        } else if ("РН".equals(waybillType)) {
            currentPartyOptions.addAll(setupData.contragents);
            binding.importWaybillPartyLabel.setText(R.string.contragent);
        } else {
            binding.importWaybillPartyLabel.setText(R.string.provider);
        }

        ArrayList<String> labels = new ArrayList<>();
        for (NomenclatureImportModels.LookupOption option : currentPartyOptions) {
            labels.add(option.label);
        }
        binding.importWaybillPartySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        // The party spinner is disabled for "ІВ", and the fiscal checkbox is enabled only for
        // "ПН".
        binding.importWaybillPartySpinner.setEnabled(!"ІВ".equals(waybillType));
        binding.importWaybillFiscal.setEnabled("ПН".equals(waybillType));
    }

    /**
     * Fills the category spinner from setupData, first adding a single "not selected" entry with
     * id 0 when the loaded list is empty.
     */
    private void updateLookupSpinners() {
        ArrayList<String> categoryLabels = new ArrayList<>();
        if (setupData.categories.isEmpty()) {
            setupData.categories.add(new NomenclatureImportModels.LookupOption(0, getString(R.string.import_lookup_not_selected)));
        }
        for (NomenclatureImportModels.LookupOption option : setupData.categories) {
            categoryLabels.add(option.label);
        }
        binding.importForceCategorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryLabels));

        updatePartySpinner();
    }

    /**
     * Shows the file name, the imported row count, the header count and any row-limit warning, or
     * resets them when no dataset exists; the raw source preview is redrawn in both cases.
     */
    private void updateFileSection() {
        if (dataset == null) {
            binding.importSelectedFile.setText(R.string.import_file_not_selected);
            binding.importFileDetails.setText("");
            binding.importFileWarning.setVisibility(View.GONE);
        } else {
            binding.importSelectedFile.setText(dataset.sourceName);
            binding.importFileDetails.setText(getString(
                R.string.import_file_details_template,
                dataset.importedRowCount,
                dataset.headers != null ? dataset.headers.size() : 0
            ));
            if (StringUtils.isNotBlank(dataset.limitWarning)) {
                binding.importFileWarning.setText(dataset.limitWarning);
                binding.importFileWarning.setVisibility(View.VISIBLE);
            } else {
                binding.importFileWarning.setVisibility(View.GONE);
            }
        }
        renderSourcePreview(dataset);
    }

    /**
     * A null plan clears the preview area. Otherwise the summary, warnings and pager are
     * refreshed, and a scrollable table is built for the current page only.
     */
    private void renderPreview(NomenclatureImportModels.PreviewPlan plan) {
        binding.importPreviewContainer.removeAllViews();
        if (plan == null) {
            binding.importPreviewSummary.setText("");
            binding.importPreviewWarning.setVisibility(View.GONE);
            binding.importPreviewPager.setVisibility(View.GONE);
            return;
        }

        applyPreviewSummary(plan);
        if (!plan.warnings.isEmpty()) {
            binding.importPreviewWarning.setText(StringUtils.join(plan.warnings, '\n'));
            binding.importPreviewWarning.setVisibility(View.VISIBLE);
        } else {
            binding.importPreviewWarning.setVisibility(View.GONE);
        }
        updatePreviewPager(plan);

        // The table sits in a horizontal scroller with its width set to wrap content, so wide
        // columns scroll instead of being squeezed.
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setHorizontalScrollBarEnabled(true);

        TableLayout table = new TableLayout(this);
        table.setStretchAllColumns(false);
        table.setShrinkAllColumns(false);
        scrollView.addView(table, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        // Header cells use the same gravity and minimum and maximum widths as the data cells below
        // them, which keeps the columns aligned.
        TableRow header = new TableRow(this);
        header.addView(buildPreviewTextCell(getString(R.string.import_preview_col_enabled), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.CENTER, 64, 72));
        header.addView(buildPreviewTextCell(getString(R.string.import_preview_col_status), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.START | Gravity.CENTER_VERTICAL, 120, 140));
        header.addView(buildPreviewTextCell(getString(R.string.import_preview_col_row), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.CENTER, 64, 72));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_code), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.START | Gravity.CENTER_VERTICAL, 120, 150));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_name), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.START | Gravity.CENTER_VERTICAL, 180, 240));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_cost), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_price), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_quantity), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
        header.addView(buildPreviewTextCell(getString(R.string.import_field_unit), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.START | Gravity.CENTER_VERTICAL, 86, 100));
        header.addView(buildPreviewTextCell(getString(R.string.import_preview_col_message), true, false, false,
            ContextCompat.getColor(this, R.color.main_table_header_text), Gravity.START | Gravity.CENTER_VERTICAL, 220, 320));
        table.addView(header);

        // Slices one page from plan.rows; with 25 rows, page 2 (index 2) covers rows 20 to 24
        // because end is capped at the list size.
        int start = currentPreviewPage * PREVIEW_PAGE_SIZE;
        int end = Math.min(plan.rows.size(), start + PREVIEW_PAGE_SIZE);
        for (int i = start; i < end; i++) {
            NomenclatureImportModels.RowPreview row = plan.rows.get(i);
            // Striping follows the row's own rowIndex, not its position on the page, so a row
            // keeps its shade across pages.
            boolean zebra = (row.rowIndex % 2) == 1;
            TableRow tableRow = new TableRow(this);
            tableRow.addView(buildPreviewCheckCell(plan, row, zebra));
            tableRow.addView(buildPreviewTextCell(row.statusLabel, false, zebra, false, resolveStatusColor(row.statusKey),
                Gravity.START | Gravity.CENTER_VERTICAL, 120, 140));
            tableRow.addView(buildPreviewTextCell(String.valueOf(row.sourceRow), false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.CENTER, 64, 72));
            tableRow.addView(buildPreviewTextCell(row.code, false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.START | Gravity.CENTER_VERTICAL, 120, 150));
            tableRow.addView(buildPreviewTextCell(row.name, false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.START | Gravity.CENTER_VERTICAL, 180, 240));
            // Money values are shown with two decimals and quantity with three, using a US locale
            // so the decimal separator is always a dot.
            tableRow.addView(buildPreviewTextCell(String.format(Locale.US, "%.2f", row.cost), false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
            tableRow.addView(buildPreviewTextCell(String.format(Locale.US, "%.2f", row.price), false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
            tableRow.addView(buildPreviewTextCell(String.format(Locale.US, "%.3f", row.quantity), false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.END | Gravity.CENTER_VERTICAL, 96, 110));
            tableRow.addView(buildPreviewTextCell(resolvePreviewUnitShort(row.unit), false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.START | Gravity.CENTER_VERTICAL, 86, 100));
            tableRow.addView(buildPreviewTextCell(row.message, false, zebra, false,
                ContextCompat.getColor(this, R.color.main_table_cell_text), Gravity.START | Gravity.CENTER_VERTICAL, 220, 320));
            table.addView(tableRow);
        }
        binding.importPreviewContainer.addView(scrollView);
    }

    /**
     * Counts the true entries in rowSelection into enabledRows and refreshes the summary text;
     * validateBeforeImport reads enabledRows.
     */
    private void recountEnabledRows(NomenclatureImportModels.PreviewPlan plan) {
        int enabled = 0;
        for (Boolean value : plan.rowSelection.values()) {
            if (Boolean.TRUE.equals(value)) {
                enabled++;
            }
        }
        plan.enabledRows = enabled;
        applyPreviewSummary(plan);
    }

    /**
     * Picks a fixed ARGB text color for the status keys "error", "add", "update" and
     * "waybill_only"; any other key gets a dark gray.
     */
    private int resolveStatusColor(String statusKey) {
        if ("error".equals(statusKey)) {
            return 0xFFFF0000;
        }
        if ("add".equals(statusKey)) {
            return 0xFF0F7A3B;
        }
        if ("update".equals(statusKey)) {
            return 0xFF0D47A1;
        }
        if ("waybill_only".equals(statusKey)) {
            return 0xFF00695C;
        }
        return 0xFF444444;
    }

    /**
     * Handles a user change in either header-row spinner. It first mirrors the choice to the other
     * spinner. It re-parses only when the chosen row differs from the dataset's header row:
     * spinner position 2 means header row 3. The mapping is saved from the UI and the preview is
     * dropped before the re-parse.
     */
    private void onHeaderRowSelected(int viewId, int position) {
        if (syncingHeaderRowSpinners) {
            return;
        }
        syncHeaderRowSpinners(viewId, position);
        if (dataset == null || dataset.headerRowNumber != position + 1) {
            if (currentImportUri != null) {
                syncMappingFromUi();
                previewPlan = null;
                currentPreviewPage = 0;
                renderPreview(null);
                // The re-parse keeps the existing mapping and hides the loader; the mapping is
                // replaced only when none of its fields points at a column.
                parseCurrentImportFile(false, false);
            }
        }
    }

    /**
     * Rebuilds the header-row options for a row count clamped to 1 through 5 and selects a 1-based
     * row number as a 0-based position. For example, 12 source rows with header row 1 give five
     * options and position 0, and zero rows still give one option.
     */
    private void updateHeaderRowSpinners(int rowCount, int selectedPosition) {
        int safeRowCount = Math.max(1, Math.min(SOURCE_PREVIEW_VISIBLE_ROWS, rowCount));
        int selectedIndex = Math.max(0, Math.min(safeRowCount - 1, selectedPosition - 1));
        // The flag is raised around the adapter swaps and selections so that callbacks arriving
        // meanwhile are not treated as user choices.
        syncingHeaderRowSpinners = true;
        if (currentHeaderRowOptionCount != safeRowCount
            || binding.importHeaderRowSpinner.getAdapter() == null
            || binding.importMappingHeaderRowSpinner.getAdapter() == null) {
            ArrayList<String> headerRowLabels = new ArrayList<>();
            for (int i = 1; i <= safeRowCount; i++) {
                headerRowLabels.add(String.valueOf(i));
            }
            binding.importHeaderRowSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, headerRowLabels));
            binding.importMappingHeaderRowSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, headerRowLabels));
            currentHeaderRowOptionCount = safeRowCount;
        }
        binding.importHeaderRowSpinner.setSelection(selectedIndex, false);
        binding.importMappingHeaderRowSpinner.setSelection(selectedIndex, false);
        syncingHeaderRowSpinners = false;
    }

    /**
     * Copies a selection to whichever header-row spinner did not send it, with the guard flag set
     * during the copy.
     */
    private void syncHeaderRowSpinners(int sourceViewId, int position) {
        syncingHeaderRowSpinners = true;
        if (sourceViewId != R.id.import_header_row_spinner) {
            binding.importHeaderRowSpinner.setSelection(position, false);
        }
        if (sourceViewId != R.id.import_mapping_header_row_spinner) {
            binding.importMappingHeaderRowSpinner.setSelection(position, false);
        }
        syncingHeaderRowSpinners = false;
    }

    /**
     * Shorthand that parses with the loader shown.
     */
    private void parseCurrentImportFile(boolean autoMapAfterParse) {
        parseCurrentImportFile(autoMapAfterParse, true);
    }

    /**
     * Does nothing without a picked file; otherwise saves the UI mapping so the re-parse can keep
     * it, then parses in the background.
     */
    private void parseCurrentImportFile(boolean autoMapAfterParse, boolean showLoader) {
        if (currentImportUri == null) {
            return;
        }
        syncMappingFromUi();
        new ParseImportTask(autoMapAfterParse, showLoader).execute(currentImportUri);
    }

    /**
     * Parses the picked file off the main thread into a Dataset, carrying any exception back as
     * the result's error, then refreshes all dependent UI on the main thread.
     */
    private final class ParseImportTask extends AsyncTask<Uri, Void, MyAsyncTaskResult> {
        private final boolean autoMapAfterParse;
        private final boolean showLoader;

        private ParseImportTask(boolean autoMapAfterParse, boolean showLoader) {
            this.autoMapAfterParse = autoMapAfterParse;
            this.showLoader = showLoader;
        }

        @Override
        protected void onPreExecute() {
            if (showLoader) {
                binding.viewProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected MyAsyncTaskResult doInBackground(Uri... files) {
            try {
                // The header row number is read from the file-page spinner, so the row shown there
                // decides which row becomes headers.
                NomenclatureImportModels.Dataset parsedDataset = NomenclatureImportParser.parse(
                    CardImportNomenclatureActivity.this,
                    files[0],
                    resolveSelectedHeaderRowNumber(),
                    IMPORT_ROW_LIMIT
                );
                return new MyAsyncTaskResult<>(parsedDataset);
            } catch (Exception e) {
                return new MyAsyncTaskResult<>(e);
            }
        }

        /**
         * On error only the message is shown and the previous dataset stays in place.
         */
        @Override
        protected void onPostExecute(MyAsyncTaskResult result) {
            if (showLoader) {
                binding.viewProgress.setVisibility(View.GONE);
            }
            if (result.getError() != null) {
                showtips(result.getError().getLocalizedMessage());
                return;
            }

            // A new dataset always drops the preview and returns to the first preview page, since
            // rows and columns may have changed.
            dataset = (NomenclatureImportModels.Dataset) result.getResult();
            previewPlan = null;
            currentPreviewPage = 0;
            // The header-row options are resized to the file's row count, and the row the parser
            // actually used is selected.
            updateHeaderRowSpinners(
                dataset != null ? dataset.originalRowCount : SOURCE_PREVIEW_VISIBLE_ROWS,
                dataset != null ? dataset.headerRowNumber : resolveSelectedHeaderRowNumber()
            );
            updateFileSection();
            // The mapping is auto-filled when a new file was picked or when nothing is mapped yet;
            // otherwise the spinners are rebuilt around the kept column indexes.
            if (autoMapAfterParse || !hasSelectedMapping()) {
                applyAutoMapping();
            } else {
                updateAllMappingOptions();
            }
            renderPreview(null);
        }
    }

    /**
     * Labels a column option with its column label alone, or as "label | header" when a header row
     * was used and the header text is not blank.
     */
    private String buildColumnOptionLabel(int columnIndex) {
        String columnLabel = NomenclatureImportHelper.columnLabel(columnIndex);
        if (dataset == null || dataset.headers == null || columnIndex < 0 || columnIndex >= dataset.headers.size()) {
            return columnLabel;
        }
        if (!dataset.headerRowUsed) {
            return columnLabel;
        }
        String headerName = StringUtils.trimToEmpty(dataset.headers.get(columnIndex));
        if (headerName.isEmpty()) {
            return columnLabel;
        }
        return String.format(Locale.US, "%s | %s", columnLabel, headerName);
    }

    /**
     * Draws the first rows of the raw file with a row-number column and one column per header,
     * marking the row currently used as headers.
     */
    private void renderSourcePreview(NomenclatureImportModels.Dataset currentDataset) {
        binding.importSourcePreviewTable.removeAllViews();
        if (currentDataset == null) {
            binding.importSourcePreviewEmpty.setText(R.string.import_source_preview_empty);
            binding.importSourcePreviewEmpty.setVisibility(View.VISIBLE);
            binding.importSourcePreviewScroll.setVisibility(View.GONE);
            return;
        }

        binding.importSourcePreviewScroll.setVisibility(View.VISIBLE);
        binding.importSourcePreviewTable.setStretchAllColumns(false);
        binding.importSourcePreviewTable.setShrinkAllColumns(false);

        TableRow header = new TableRow(this);
        header.addView(buildSourcePreviewCell("#", true, true, false, false));
        for (int i = 0; i < currentDataset.headers.size(); i++) {
            header.addView(buildSourcePreviewCell(NomenclatureImportHelper.columnLabel(i), true, false, false, false));
        }
        binding.importSourcePreviewTable.addView(header);

        int previewRows = Math.min(SOURCE_PREVIEW_VISIBLE_ROWS, currentDataset.previewRows.size());
        for (int rowIndex = 0; rowIndex < previewRows; rowIndex++) {
            TableRow row = new TableRow(this);
            boolean zebra = (rowIndex % 2) == 1;
            boolean selected = currentDataset.headerRowNumber == rowIndex + 1;
            row.addView(buildSourcePreviewCell(String.valueOf(rowIndex + 1), false, true, zebra, selected));
            ArrayList<String> sourceRow = currentDataset.previewRows.get(rowIndex);
            // Rows shorter than the header count are padded with empty cells so every row has the
            // same number of columns.
            for (int cellIndex = 0; cellIndex < currentDataset.headers.size(); cellIndex++) {
                String value = cellIndex < sourceRow.size() ? sourceRow.get(cellIndex) : "";
                row.addView(buildSourcePreviewCell(value, false, false, zebra, selected));
            }
            binding.importSourcePreviewTable.addView(row);
        }

        binding.importSourcePreviewEmpty.setText(R.string.import_source_preview_no_rows);
        // The "no rows" message is shown only when the dataset has no preview rows.
        binding.importSourcePreviewEmpty.setVisibility(previewRows > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one raw-preview cell. Colors are chosen in this order: header, then selected header
     * row, then row-number column, then a zebra data cell. Header, row-number and selected cells
     * are bold.
     */
    private TextView buildSourcePreviewCell(String value, boolean header, boolean firstColumn, boolean zebra, boolean selected) {
        TextView view = new TextView(this);
        view.setLayoutParams(new TableRow.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(8));
        view.setGravity(firstColumn ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 12 : 11);
        view.setMaxLines(header ? 2 : 3);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setMinWidth(dpToPx(firstColumn ? 44 : 120));
        view.setMaxWidth(dpToPx(firstColumn ? 52 : 220));

        if (header || firstColumn || selected) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }

        int fillColor;
        int textColor;
        int strokeColor;
        if (header) {
            fillColor = ContextCompat.getColor(this, R.color.main_table_header_fill);
            textColor = ContextCompat.getColor(this, R.color.main_table_header_text);
            strokeColor = ContextCompat.getColor(this, R.color.main_table_header_border);
        } else if (selected) {
            fillColor = ContextCompat.getColor(this, firstColumn
                ? R.color.main_table_row_header_selected_fill
                : R.color.main_table_cell_selected_fill);
            textColor = ContextCompat.getColor(this, firstColumn
                ? R.color.main_table_row_header_text
                : R.color.main_table_cell_text);
            strokeColor = ContextCompat.getColor(this, R.color.main_table_cell_selected_border);
        } else if (firstColumn) {
            fillColor = ContextCompat.getColor(this, zebra
                ? R.color.main_table_row_header_alt_fill
                : R.color.main_table_row_header_fill);
            textColor = ContextCompat.getColor(this, R.color.main_table_row_header_text);
            strokeColor = ContextCompat.getColor(this, R.color.main_table_cell_border);
        } else {
            fillColor = ContextCompat.getColor(this, zebra
                ? R.color.main_table_cell_odd_fill
                : R.color.main_table_cell_even_fill);
            textColor = ContextCompat.getColor(this, R.color.main_table_cell_text);
            strokeColor = ContextCompat.getColor(this, R.color.main_table_cell_border);
        }

        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setStroke(dpToPx(1), strokeColor);
        view.setBackground(background);
        view.setTextColor(textColor);
        return view;
    }

    /**
     * Wraps the row's enable checkbox in a padded cell. Rows whose canToggle is false show their
     * state but cannot be changed.
     */
    private LinearLayout buildPreviewCheckCell(NomenclatureImportModels.PreviewPlan plan, NomenclatureImportModels.RowPreview row, boolean zebra) {
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setLayoutParams(new TableRow.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.setGravity(Gravity.CENTER);
        wrapper.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        wrapper.setMinimumWidth(dpToPx(64));
        wrapper.setBackground(createPreviewCellBackground(zebra));

        CheckBox checkBox = new CheckBox(this);
        checkBox.setChecked(row.enabled);
        checkBox.setEnabled(row.canToggle);
        // A toggle updates both the plan's selection map and the row object, so the state survives
        // paging redraws, and then refreshes the enabled count.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            plan.rowSelection.put(row.rowIndex, isChecked);
            row.enabled = isChecked;
            recountEnabledRows(plan);
        });
        wrapper.addView(checkBox);
        return wrapper;
    }

    /**
     * Builds one preview cell. The line limit grows with the column's maximum width, and the
     * minimum height is fixed at 44 dp for headers and 72 dp for data rows.
     */
    private TextView buildPreviewTextCell(String value, boolean header, boolean zebra, boolean strong, int textColor, int gravity, int minWidthDp, int maxWidthDp) {
        TextView view = new TextView(this);
        view.setLayoutParams(new TableRow.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(8));
        view.setGravity(gravity);
        view.setIncludeFontPadding(false);
        view.setText(StringUtils.defaultString(value));
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 12 : 11);
        view.setMinHeight(dpToPx(header ? 44 : 72));
        view.setMaxLines(resolvePreviewCellMaxLines(header, maxWidthDp));
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setMinWidth(dpToPx(minWidthDp));
        view.setMaxWidth(dpToPx(maxWidthDp));
        if (header || strong) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        view.setBackground(header ? createHeaderCellBackground() : createPreviewCellBackground(zebra));
        return view;
    }

    /**
     * Header cells use the table header fill with a 1 dp header border.
     */
    private GradientDrawable createHeaderCellBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this, R.color.main_table_header_fill));
        drawable.setStroke(dpToPx(1), ContextCompat.getColor(this, R.color.main_table_header_border));
        return drawable;
    }

    /**
     * Data cells alternate between the odd and even fills, with a 1 dp cell border.
     */
    private GradientDrawable createPreviewCellBackground(boolean zebra) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this, zebra ? R.color.main_table_cell_odd_fill : R.color.main_table_cell_even_fill));
        drawable.setStroke(dpToPx(1), ContextCompat.getColor(this, R.color.main_table_cell_border));
        return drawable;
    }

    /**
     * Shortens the three unit labels used by the default unit spinner to single letters; any other
     * label is returned as is, and a null or blank label becomes an empty string.
     */
    private String resolvePreviewUnitShort(String unitLabel) {
        if (StringUtils.equals(unitLabel, getString(R.string.card_piece_table))) {
            return "Ш";
        }
        if (StringUtils.equals(unitLabel, getString(R.string.card_weight_table))) {
            return "В";
        }
        if (StringUtils.equals(unitLabel, getString(R.string.card_comp_table))) {
            return "С";
        }
        return StringUtils.defaultIfBlank(unitLabel, "");
    }

    /**
     * Fills the summary template with six counters from the plan, in this order: total,
     * processable, created, updated, waybill-only, errors.
     */
    private void applyPreviewSummary(NomenclatureImportModels.PreviewPlan plan) {
        binding.importPreviewSummary.setText(getString(
            R.string.import_preview_template,
            plan.totalRows,
            plan.processableRows,
            plan.createdRows,
            plan.updatedRows,
            plan.waybillOnlyRows,
            plan.errorRows
        ));
    }

    /**
     * Clamps the current page into range before use; the pager is hidden when everything fits on
     * one page.
     */
    private void updatePreviewPager(NomenclatureImportModels.PreviewPlan plan) {
        int pageCount = getPreviewPageCount(plan);
        currentPreviewPage = Math.max(0, Math.min(currentPreviewPage, pageCount - 1));
        if (pageCount <= 1) {
            binding.importPreviewPager.setVisibility(View.GONE);
            binding.importPreviewPageLabel.setText("");
            return;
        }
        binding.importPreviewPager.setVisibility(View.VISIBLE);
        binding.importPreviewPageLabel.setText(getString(R.string.import_preview_page_template, currentPreviewPage + 1, pageCount));
        binding.btnImportPreviewPrev.setEnabled(currentPreviewPage > 0);
        binding.btnImportPreviewNext.setEnabled(currentPreviewPage < pageCount - 1);
    }

    /**
     * Rounds up with integer arithmetic: 25 rows give (25 + 9) / 10 = 3 pages, and 10 rows give 1.
     * A missing or empty plan counts as one page.
     */
    private int getPreviewPageCount(NomenclatureImportModels.PreviewPlan plan) {
        if (plan == null || plan.rows.isEmpty()) {
            return 1;
        }
        return (plan.rows.size() + PREVIEW_PAGE_SIZE - 1) / PREVIEW_PAGE_SIZE;
    }

    /**
     * Moves by delta within the page bounds and redraws only when the page actually changes.
     */
    private void changePreviewPage(int delta) {
        if (previewPlan == null || previewPlan.rows.isEmpty()) {
            return;
        }
        int pageCount = getPreviewPageCount(previewPlan);
        int nextPage = Math.max(0, Math.min(pageCount - 1, currentPreviewPage + delta));
        if (nextPage == currentPreviewPage) {
            return;
        }
        currentPreviewPage = nextPage;
        renderPreview(previewPlan);
    }

    /**
     * Turns the spinner's 0-based position into a 1-based row number; with no selection (-1) the
     * result is 0.
     */
    private int resolveSelectedHeaderRowNumber() {
        return binding.importHeaderRowSpinner.getSelectedItemPosition() + 1;
    }

    /**
     * Maps a column's maximum width to a line limit: 320 dp gives 5 lines, 240 gives 4, 140 or 150
     * gives 3, and 110 gives 2. Header cells always get 2.
     */
    private int resolvePreviewCellMaxLines(boolean header, int maxWidthDp) {
        if (header) {
            return 2;
        }
        if (maxWidthDp >= 300) {
            return 5;
        }
        if (maxWidthDp >= 220) {
            return 4;
        }
        if (maxWidthDp >= 140) {
            return 3;
        }
        return 2;
    }

    /**
     * Two fields per row at 600 dp or more, or in landscape; otherwise one.
     */
    private int getMappingFieldsPerRow() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.screenWidthDp >= COMPACT_MAPPING_SCREEN_WIDTH_DP || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        return 1;
    }

    /**
     * Converts dp to whole pixels using the display density; at density 2.0, 12 dp becomes 24 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * True when at least one field is mapped to a real column (index 0 or above).
     */
    private boolean hasSelectedMapping() {
        for (Integer index : currentMapping.values()) {
            if (index != null && index >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clamps the index to 0 to 2 and changes the shown page and tab only when they differ.
     * Selecting a tab calls back into this method, and the isSelected check ends that loop after
     * one pass.
     */
    private void switchToPage(int pageIndex) {
        currentPage = Math.max(0, Math.min(2, pageIndex));
        if (binding.importPages.getDisplayedChild() != currentPage) {
            binding.importPages.setDisplayedChild(currentPage);
        }
        TabLayout.Tab tab = binding.importTabs.getTabAt(currentPage);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        updateFooterButtons();
    }

    /**
     * Back is hidden on the first page, and the primary button reads "run" only on the preview
     * page.
     */
    private void updateFooterButtons() {
        binding.btnBack.setVisibility(currentPage == 0 ? View.GONE : View.VISIBLE);
        binding.btnNext.setText(currentPage == 2 ? R.string.import_run : R.string.import_next);
    }

    private void showInfoDialog(String title, String message) {
        new GreenRedDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.confirm, null)
            .show();
    }

    /**
     * Shows a long snackbar on a light gray background, allowing up to five lines of text for
     * longer messages.
     */
    private void showtips(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View sncview = snackbar.getView();
        sncview.setBackgroundColor(Color.LTGRAY);
        TextView snctext = sncview.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        snctext.setMaxLines(5);
        snctext.setTextColor(Color.BLACK);
        snackbar.show();
    }

    /**
     * Shows or hides the shared progress view for any background action.
     */
    @Override
    public void showProgress(AsyncAction asyncAction, boolean status) {
        binding.viewProgress.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Any error is shown and stops processing. Otherwise the result is read as an Object array,
     * and each action checks that its first element has the expected type before using it.
     */
    @Override
    public void postResult(AsyncAction asyncAction, MyAsyncTaskResult result) {
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }
        Object[] results = result.getResult() != null ? (Object[]) result.getResult() : null;

        switch (asyncAction) {
            case LOAD_IMPORT_SETUP:
                if (results != null && results.length > 0 && results[0] instanceof NomenclatureImportModels.SetupData) {
                    setupData = (NomenclatureImportModels.SetupData) results[0];
                    updateLookupSpinners();
                }
                break;
            // A successful preview starts from page 0 and moves the wizard to the preview step.
            case PREVIEW_NOMENCLATURE_IMPORT:
                if (results != null && results.length > 0 && results[0] instanceof NomenclatureImportModels.PreviewPlan) {
                    previewPlan = (NomenclatureImportModels.PreviewPlan) results[0];
                    currentPreviewPage = 0;
                    renderPreview(previewPlan);
                    switchToPage(2);
                }
                break;
            case RUN_NOMENCLATURE_IMPORT:
                if (results != null && results.length > 0 && results[0] instanceof NomenclatureImportModels.ImportResult) {
                    NomenclatureImportModels.ImportResult importResult = (NomenclatureImportModels.ImportResult) results[0];
                    StringBuilder messageBuilder = new StringBuilder();
                    // Builds the summary from the processed, created, updated and skipped counts,
                    // then adds the waybill number when present and any errors on their own lines.
                    messageBuilder.append(String.format(
                        Locale.US,
                        getString(R.string.import_result_template),
                        importResult.processed,
                        importResult.created,
                        importResult.updated,
                        importResult.skipped
                    ));
                    if (StringUtils.isNotBlank(importResult.waybillNumber)) {
                        messageBuilder.append("\n").append(getString(R.string.import_log_waybill)).append(": ").append(importResult.waybillNumber);
                    }
                    if (!importResult.errors.isEmpty()) {
                        messageBuilder.append("\n\n").append(StringUtils.join(importResult.errors, '\n'));
                    }

                    // The title reflects whether errors occurred; confirming returns result code
                    // 1030 to the caller and closes the activity.
                    new GreenRedDialog.Builder(this)
                        .setTitle(importResult.errors.isEmpty() ? R.string.import_result_success : R.string.import_result_success_with_warnings)
                        .setMessage(messageBuilder.toString())
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            setResult(1030);
                            finish();
                        })
                        .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives the async framework this activity as its context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
