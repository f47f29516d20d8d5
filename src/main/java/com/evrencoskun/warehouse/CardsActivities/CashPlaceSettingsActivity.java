/*
 * Edits the per-cash-place configuration rows kept in the Conf_kas table, shown as tabbed pages of
 * generated text, dropdown and switch fields. On start a background thread gathers the candidate
 * cash-place numbers and loads the rows for the initial place; applyLoadedSettings then fills
 * fieldValues, which is the single store every page, dialog and the save step read from and write
 * to. Page views are built lazily per tab and cached in pageContents, and commitCurrentPageValues
 * must run before any step that reads fieldValues or replaces the visible page, so that on-screen
 * edits are not lost. Terminal connection details and the checkbox verification with its tax
 * choices are edited through dialogs that write straight into fieldValues. Saving turns every
 * field spec into a ConfItem row and hands them to AsyncMain, whose callback arrives in
 * postResult.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.async.Repo;
import com.evrencoskun.warehouse.AppLogic.data.ConfItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.prro.checkbox.CheckboxVerificationClient;
import com.evrencoskun.warehouse.AppLogic.util.CashPlaceSettingsCatalog;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashPlaceSettingsActivity extends AppCompatActivity implements AsyncListener {

    /**
     * Matches an "N" or "№" marker followed by optional spaces and a digit run,
     * case-insensitively, capturing the digits; used to pull numbers out of free-text Kas values
     * such as "Desk N3, N12", which yields 3 and 12.
     */
    private static final Pattern CASH_PLACE_PATTERN = Pattern.compile("(?:N|№)\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    /**
     * Fixed merchant-id choices offered in the terminal dialog; a stored value outside this list
     * is appended to the choices when the dialog opens.
     */
    private static final List<String> TERMINAL_MERCHANT_OPTIONS = Arrays.asList("0", "1", "2");
    /**
     * Keys that shouldRenderField never turns into page fields; they are edited only through the
     * terminal settings dialog, yet they stay in fieldValues and are saved like every other field.
     */
    private static final Set<String> HIDDEN_TERMINAL_FIELDS = new HashSet<>(Arrays.asList(
            "priv_term_ip",
            "priv_term_port",
            "priv_term_ecid",
            "priv_term_ip_2",
            "priv_term_port_2",
            "priv_term_ecid_2",
            "term_merchant_id",
            "term_merchant_id_2"
    ));

    private User currentUser;

    /**
     * Shared by the loader threads and created lazily by ensureConnection; once set it is reused
     * for all later loads.
     */
    private Connection conn;
    private LayoutInflater inflater;

    private View progressView;
    private TextView titleView;
    private AppCompatAutoCompleteTextView cashPlaceTextView;
    private TabLayout tabs;
    private LinearLayout sectionsContainer;

    /**
     * Catalog of all fields; its order drives both page building and the order of rows written on
     * save.
     */
    private final List<CashPlaceSettingsCatalog.FieldSpec> fieldSpecs = CashPlaceSettingsCatalog.getFields();
    /**
     * Field key to canonical string value for the whole cash place, covering every page and every
     * hidden field; it is reset on each load and read on save.
     */
    private final Map<String, String> fieldValues = new LinkedHashMap<>();
    /**
     * Bindings of the page currently shown; commitCurrentPageValues reads only these, so values on
     * other pages are never read back from their widgets.
     */
    private final Map<String, FieldBinding> currentBindings = new LinkedHashMap<>();
    /**
     * Cache of built page views keyed by tab index; an entry is rebuilt when field visibility
     * changes and the whole cache is dropped when new settings load.
     */
    private final Map<Integer, PageContent> pageContents = new LinkedHashMap<>();
    /**
     * Last verification summary or error text, keyed 1 for the first terminal and 2 for the
     * second; cleared on each load.
     */
    private final Map<Integer, String> checkboxVerificationStatus = new LinkedHashMap<>();
    /**
     * Backing list of the cash-place dropdown adapter; it is refilled only on the UI thread after
     * a successful initial load.
     */
    private final ArrayList<String> cashPlaces = new ArrayList<>();

    private int currentPageIndex = 0;
    /**
     * Incremented by each load request; a background result is applied only if its captured token
     * still equals this value. For example, if place 2 then place 3 are picked quickly, tokens 2
     * and 3 are issued and the late result for token 2 is dropped.
     */
    private int loadRequestToken = 0;
    /**
     * Set while the code itself writes into cashPlaceTextView so that the item-click listener
     * ignores that write and does not start another load.
     */
    private boolean isBindingCashPlaceValue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls below depend on order: bindViews must fill the view fields before
        // setupTabs and setupActions use them, and the load runs last because its result touches
        // all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_place_settings);

        inflater = LayoutInflater.from(this);
        // May be null; later code then falls back to cash place 1.
        currentUser = getIntent().getParcelableExtra("User");

        configureWindow();
        bindViews();
        setupTabs();
        setupActions();
        loadCashPlacesAndCurrentSettings();
    }

    /**
     * Sizes the window as a fraction of the screen: in landscape the width becomes 74 percent (a
     * 2000 px wide screen gives 1480 px) with full height; in portrait the height becomes 94
     * percent (2400 px gives 2256 px) with full width.
     */
    private void configureWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(screenSize.x * 74 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.y * 94 / 100);
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        cashPlaceTextView = findViewById(R.id.cash_place_text_view);
        tabs = findViewById(R.id.tabs);
        sectionsContainer = findViewById(R.id.sections_container);
        progressView = findViewById(R.id.view_progress);

        View cancelButton = findViewById(R.id.btn_cancel);
        View saveButton = findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(v -> finish());
        saveButton.setOnClickListener(v -> saveSettings());

        titleView.setText(R.string.cash_place_settings);
    }

    /**
     * Creates one tab per catalog page, so tab positions equal the pageIndex values used by field
     * specs.
     */
    private void setupTabs() {
        tabs.removeAllTabs();
        for (CashPlaceSettingsCatalog.PageSpec pageSpec : CashPlaceSettingsCatalog.getPages()) {
            tabs.addTab(tabs.newTab().setText(getString(pageSpec.titleResId)));
        }

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // Saves the leaving page's widget values into fieldValues before currentPageIndex
                // changes and currentBindings is replaced.
                commitCurrentPageValues();
                currentPageIndex = tab.getPosition();
                renderCurrentPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupActions() {
        // Tapping the field opens the full list instead of waiting for typed text.
        cashPlaceTextView.setOnClickListener(v -> cashPlaceTextView.showDropDown());
        cashPlaceTextView.setOnItemClickListener((parent, view, position, id) -> {
            if (isBindingCashPlaceValue) {
                return;
            }
            String selectedCashPlace = cashPlaceTextView.getText() == null
                    ? ""
                    : cashPlaceTextView.getText().toString().trim();
            // Pending edits are committed first, but applyLoadedSettings then clears fieldValues,
            // so unsaved changes for the previous cash place are dropped by the switch.
            if (!TextUtils.isEmpty(selectedCashPlace)) {
                commitCurrentPageValues();
                loadCashPlaceSettings(selectedCashPlace);
            }
        });
    }

    /**
     * Runs the database work on a new thread and posts the result back to the UI thread. A failure
     * in connection, cash-place discovery or the posLoadConf call goes to the catch block and is
     * shown as a tip.
     */
    private void loadCashPlacesAndCurrentSettings() {
        showProgress(null, true);
        int requestToken = ++loadRequestToken;

        new Thread(() -> {
            try {
                ensureConnection();
                ArrayList<String> loadedCashPlaces = loadAvailableCashPlaces(
                        conn,
                        currentUser != null ? currentUser.kasm() : 1
                );
                String initialCashPlace = resolveInitialCashPlace(loadedCashPlaces);
                @SuppressWarnings("unchecked")
                ArrayList<ConfItem> rows = (ArrayList<ConfItem>) Repo.getInstance()
                        .posLoadConf(conn, initialCashPlace, "Conf_kas")[0];

                runOnUiThread(() -> {
                    // Discards the result when the activity is closing or a newer load has started
                    // since this one was issued.
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    // The adapter created in bindCashPlaceDropdown wraps this same list, so it is
                    // refilled before the adapter is set.
                    cashPlaces.clear();
                    cashPlaces.addAll(loadedCashPlaces);
                    bindCashPlaceDropdown(initialCashPlace);
                    applyLoadedSettings(initialCashPlace, rows);
                    showProgress(null, false);
                });
            } catch (Exception ex) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    showProgress(null, false);
                    showtips(ex.getLocalizedMessage());
                });
            }
        }).start();
    }

    /**
     * Same flow as the initial load but only fetches the Conf_kas rows for the given place; the
     * dropdown list stays as it is.
     */
    private void loadCashPlaceSettings(String cashPlace) {
        showProgress(null, true);
        int requestToken = ++loadRequestToken;

        new Thread(() -> {
            try {
                ensureConnection();
                @SuppressWarnings("unchecked")
                ArrayList<ConfItem> rows = (ArrayList<ConfItem>) Repo.getInstance()
                        .posLoadConf(conn, cashPlace, "Conf_kas")[0];

                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    applyLoadedSettings(cashPlace, rows);
                    showProgress(null, false);
                });
            } catch (Exception ex) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    showProgress(null, false);
                    showtips(ex.getLocalizedMessage());
                });
            }
        }).start();
    }

    /**
     * Opens the connection once and reuses it; throws with the localized connect-failure text when
     * App returns null, which the calling thread's catch turns into a tip.
     */
    private void ensureConnection() throws Exception {
        if (conn == null) {
            conn = App.getDatabaseConnection();
        }
        if (conn == null) {
            throw new Exception(getString(R.string.unable_to_connect_to_database));
        }
    }

    /**
     * Prefers the user's cash place when it is in the list, then "1" for an empty list, then the
     * list's first entry. With the list built by loadAvailableCashPlaces it is never empty and
     * always starts at "1".
     */
    private String resolveInitialCashPlace(List<String> availableCashPlaces) {
        String initialCashPlace = currentUser != null ? String.valueOf(currentUser.kasm()) : "1";
        if (availableCashPlaces.contains(initialCashPlace)) {
            return initialCashPlace;
        }
        if (availableCashPlaces.isEmpty()) {
            return "1";
        }
        return availableCashPlaces.get(0);
    }

    private void bindCashPlaceDropdown(String selectedCashPlace) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                cashPlaces
        );
        cashPlaceTextView.setAdapter(adapter);
        // The width is read after layout through post, since the view may still measure zero here.
        updateCashPlaceDropdownWidth();
        isBindingCashPlaceValue = true;
        // The false argument writes the text without triggering filtering; the guard flag around
        // it makes the item-click listener ignore this write.
        cashPlaceTextView.setText(selectedCashPlace, false);
        isBindingCashPlaceValue = false;
    }

    private void updateCashPlaceDropdownWidth() {
        if (cashPlaceTextView == null) {
            return;
        }
        cashPlaceTextView.post(() -> {
            // A zero width means layout has not happened yet, and the dropdown then keeps its
            // previous width.
            if (cashPlaceTextView.getWidth() > 0) {
                cashPlaceTextView.setDropDownWidth(cashPlaceTextView.getWidth());
            }
        });
    }

    /**
     * Builds fieldValues in two passes: every catalog key first gets its normalized empty default,
     * then each loaded row whose nt() matches a field overrides it. Rows for unknown keys are
     * skipped, and when two rows share a key the later one wins.
     */
    private void applyLoadedSettings(String cashPlace, List<ConfItem> rows) {
        fieldValues.clear();
        for (CashPlaceSettingsCatalog.FieldSpec fieldSpec : fieldSpecs) {
            fieldValues.put(
                    fieldSpec.key,
                    CashPlaceSettingsCatalog.normalizeLoadedValue(fieldSpec, "")
            );
        }

        for (ConfItem row : rows) {
            CashPlaceSettingsCatalog.FieldSpec fieldSpec = CashPlaceSettingsCatalog.findField(row.nt());
            if (fieldSpec == null) {
                continue;
            }

            String rawValue = row.value();
            if (fieldSpec.type == CashPlaceSettingsCatalog.FieldType.SECRET) {
                // Secret values are decoded here and re-encoded in saveSettings, so fieldValues
                // and the widgets only ever hold the plain form.
                rawValue = CashPlaceSettingsCatalog.decodeSecretOrRaw(rawValue);
            }
            fieldValues.put(
                    fieldSpec.key,
                    CashPlaceSettingsCatalog.normalizeLoadedValue(fieldSpec, rawValue)
            );
        }

        // Old verification text belongs to the previous cash place, so it is dropped with the
        // values.
        checkboxVerificationStatus.clear();
        isBindingCashPlaceValue = true;
        cashPlaceTextView.setText(cashPlace, false);
        isBindingCashPlaceValue = false;
        // Clearing also empties currentBindings, so the commit run by a tab selection below finds
        // no stale widgets that could overwrite the freshly loaded values.
        clearPageContents();
        // Keeps the open tab across loads while clamping it to the last tab.
        currentPageIndex = Math.min(currentPageIndex, tabs.getTabCount() - 1);
        renderSelectedPageDeferred();
    }

    /**
     * Reuses the cached view for the current page or builds it, pushes fieldValues into its
     * widgets, hides every other page and points currentBindings at this page only. The scroll
     * reset is posted so it runs after the new content has been laid out.
     */
    private void renderCurrentPage() {
        if (sectionsContainer == null) {
            return;
        }
        PageContent pageContent = pageContents.get(currentPageIndex);
        if (pageContent == null) {
            pageContent = buildPageContent(currentPageIndex);
            pageContents.put(currentPageIndex, pageContent);
        }

        bindPageContent(pageContent);
        showPageContent(currentPageIndex);
        currentBindings.clear();
        currentBindings.putAll(pageContent.bindings);

        sectionsContainer.post(() -> {
            View scrollView = findViewById(R.id.scroll_content);
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Waits until the tab strip has been laid out. If the wanted tab is not selected yet,
     * selecting it fires onTabSelected, which renders the page, so this returns to avoid rendering
     * twice; otherwise it renders directly.
     */
    private void renderSelectedPageDeferred() {
        View tabsView = tabs != null ? tabs : sectionsContainer;
        if (tabsView == null) {
            renderCurrentPage();
            return;
        }

        tabsView.post(() -> {
            if (isFinishing()) {
                return;
            }
            TabLayout.Tab selectedTab = tabs.getTabAt(currentPageIndex);
            if (selectedTab != null && !selectedTab.isSelected()) {
                selectedTab.select();
                return;
            }
            renderCurrentPage();
        });
    }

    /**
     * Builds the hidden root for one page and groups its visible fields under section headers,
     * creating a section the first time a localized group name appears. Terminal type fields get a
     * settings action after them and each checkbox tax-b field gets a verify action. The root is
     * added to sectionsContainer here, and showPageContent later decides its visibility.
     */
    private PageContent buildPageContent(int pageIndex) {
        LinearLayout pageRoot = new LinearLayout(this);
        pageRoot.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        pageRoot.setOrientation(LinearLayout.VERTICAL);
        pageRoot.setVisibility(View.GONE);

        PageContent pageContent = new PageContent(pageIndex, pageRoot);
        Map<String, LinearLayout> sectionBodyByGroup = new LinkedHashMap<>();

        for (CashPlaceSettingsCatalog.FieldSpec fieldSpec : fieldSpecs) {
            if (fieldSpec.pageIndex != pageIndex) {
                continue;
            }
            // Visibility is decided from fieldValues at build time, so a change that affects it
            // needs rebuildCurrentPageContent to take effect.
            if (!shouldRenderField(fieldSpec)) {
                continue;
            }

            String groupName = fieldSpec.localizedGroupName(getResources());
            LinearLayout sectionBody = sectionBodyByGroup.get(groupName);
            if (sectionBody == null) {
                sectionBody = createSection(pageRoot, groupName);
                sectionBodyByGroup.put(groupName, sectionBody);
            }

            sectionBody.addView(createFieldView(fieldSpec, pageContent, sectionBody));

            if ("term".equalsIgnoreCase(fieldSpec.key) || "term2".equalsIgnoreCase(fieldSpec.key)) {
                boolean secondTerminal = "term2".equalsIgnoreCase(fieldSpec.key);
                View actionView = createTerminalSettingsAction(pageContent, secondTerminal, sectionBody);
                sectionBody.addView(actionView);
            }

            if ("prro_cb_tax_b".equalsIgnoreCase(fieldSpec.key) || "prro2_cb_tax_b".equalsIgnoreCase(fieldSpec.key)) {
                // The "prro2_" prefix selects the second terminal; any other matching key is
                // treated as the first.
                sectionBody.addView(createCheckboxVerificationAction(pageContent, fieldSpec.key.startsWith("prro2_"), sectionBody));
            }
        }

        sectionsContainer.addView(pageRoot);
        return pageContent;
    }

    /**
     * Refreshes an existing page from fieldValues without rebuilding it: widget values and enabled
     * states, then the terminal and checkbox action texts and buttons. Dropdowns get the localized
     * display text, while text fields and switches use the canonical value.
     */
    private void bindPageContent(PageContent pageContent) {
        if (pageContent == null) {
            return;
        }
        for (FieldBinding binding : pageContent.bindings.values()) {
            String canonicalValue = fieldValues.get(binding.field.key);
            String displayValue = binding.dropdownView == null
                    ? null
                    : CashPlaceSettingsCatalog.toDisplayValue(binding.field, canonicalValue, getResources());
            binding.bindValue(canonicalValue, displayValue, isFieldEnabled(binding.field));
        }
        for (TerminalActionBinding actionBinding : pageContent.terminalActions) {
            bindTerminalAction(actionBinding);
        }
        for (CheckboxActionBinding actionBinding : pageContent.checkboxActions) {
            bindCheckboxAction(actionBinding);
        }
    }

    private void showPageContent(int pageIndex) {
        for (PageContent pageContent : pageContents.values()) {
            pageContent.rootView.setVisibility(pageContent.pageIndex == pageIndex ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops every cached page and its views; pages are rebuilt on demand by renderCurrentPage.
     */
    private void clearPageContents() {
        currentBindings.clear();
        pageContents.clear();
        if (sectionsContainer != null) {
            sectionsContainer.removeAllViews();
        }
    }

    /**
     * Rebuilds only the visible page so fields that were shown or hidden by a changed value appear
     * or disappear; fieldValues must be committed before this runs, because the old widgets are
     * discarded.
     */
    private void rebuildCurrentPageContent() {
        PageContent removedPageContent = pageContents.remove(currentPageIndex);
        if (removedPageContent != null) {
            sectionsContainer.removeView(removedPageContent.rootView);
        }
        renderCurrentPage();
    }

    private LinearLayout createSection(ViewGroup parent, String title) {
        View sectionView = inflater.inflate(R.layout.item_cash_place_settings_section, parent, false);
        TextView sectionTitle = sectionView.findViewById(R.id.section_title);
        LinearLayout sectionBody = sectionView.findViewById(R.id.section_content);

        sectionTitle.setText(title);
        parent.addView(sectionView);
        return sectionBody;
    }

    /**
     * Hides the dialog-only terminal keys and the COM port and speed fields while a Wi-Fi terminal
     * is selected. Fields with a "prro_cb_" or "prro2_cb_" prefix show only when that terminal's
     * provider is checkbox; among them, keys ending in _login or _pass show unless the auth mode
     * is "pin", and keys ending in _pin show only for "pin". Any other field is rendered.
     */
    private boolean shouldRenderField(CashPlaceSettingsCatalog.FieldSpec fieldSpec) {
        if (HIDDEN_TERMINAL_FIELDS.contains(fieldSpec.key)) {
            return false;
        }

        if ("termport".equalsIgnoreCase(fieldSpec.key)
                || "termspeed".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term");
        }
        if ("termport_2".equalsIgnoreCase(fieldSpec.key)
                || "termspeed_2".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term2");
        }

        boolean checkboxTerminal = fieldSpec.key.startsWith("prro2_cb_");
        boolean firstCheckboxTerminal = fieldSpec.key.startsWith("prro_cb_");
        if (firstCheckboxTerminal && !isCheckboxProvider(false)) {
            return false;
        }
        if (checkboxTerminal && !isCheckboxProvider(true)) {
            return false;
        }

        if (firstCheckboxTerminal || checkboxTerminal) {
            String authMode = getCanonicalFieldValue(checkboxTerminal ? "prro2_cb_test_auth" : "prro_cb_test_auth");
            boolean pinAuth = "pin".equalsIgnoreCase(authMode);
            if (fieldSpec.key.endsWith("_login") || fieldSpec.key.endsWith("_pass")) {
                return !pinAuth;
            }
            if (fieldSpec.key.endsWith("_pin")) {
                return pinAuth;
            }
        }

        return true;
    }

    /**
     * True only when the provider field for the chosen terminal normalizes to "checkbox", compared
     * ignoring case.
     */
    private boolean isCheckboxProvider(boolean secondTerminal) {
        String providerKey = secondTerminal ? "prro2_provider" : "prro_provider";
        return "checkbox".equalsIgnoreCase(getCanonicalFieldValue(providerKey));
    }

    /**
     * Builds the verify row for one terminal and registers its binding on the page, so later
     * bindPageContent calls refresh its status text and button state.
     */
    private View createCheckboxVerificationAction(PageContent pageContent, boolean secondTerminal, ViewGroup parent) {
        View actionView = inflater.inflate(R.layout.item_cash_place_settings_action, parent, false);
        TextView titleView = actionView.findViewById(R.id.action_title);
        TextView descriptionView = actionView.findViewById(R.id.action_description);
        TextView actionButton = actionView.findViewById(R.id.action_button);

        titleView.setText(R.string.cash_place_checkbox_verify_title);
        actionButton.setText(R.string.cash_place_checkbox_verify_action);
        actionButton.setOnClickListener(v -> verifyCheckbox(secondTerminal));

        CheckboxActionBinding binding = new CheckboxActionBinding(secondTerminal, descriptionView, actionButton);
        pageContent.checkboxActions.add(binding);
        bindCheckboxAction(binding);
        return actionView;
    }

    private void bindCheckboxAction(CheckboxActionBinding binding) {
        // Key 2 holds the second terminal's status and key 1 the first's; without a stored status
        // the hint text is shown.
        String status = checkboxVerificationStatus.get(binding.isSecond ? 2 : 1);
        binding.descriptionView.setText(TextUtils.isEmpty(status)
                ? getString(R.string.cash_place_checkbox_verify_hint)
                : status);
        binding.buttonView.setEnabled(isCheckboxProvider(binding.isSecond));
    }

    /**
     * Commits the page first so the credentials read from fieldValues match what is on screen,
     * then runs the verification call on a named background thread. Success stores a summary
     * (organization, register, fiscal number, cashier, tax count, with "-" for empty texts) and
     * opens the tax pickers; failure stores and shows the error message.
     */
    private void verifyCheckbox(boolean secondTerminal) {
        commitCurrentPageValues();

        String prefix = secondTerminal ? "prro2_" : "prro_";
        CheckboxVerificationClient.Settings settings = new CheckboxVerificationClient.Settings();
        settings.login = getFieldValue(prefix + "cb_test_login");
        settings.licenseKey = getFieldValue(prefix + "cb_test_license");
        settings.authMode = getFieldValue(prefix + "cb_test_auth");
        settings.password = getFieldValue(prefix + "cb_test_pass");
        settings.pin = getFieldValue(prefix + "cb_test_pin");

        showProgress(null, true);
        new Thread(() -> {
            try {
                CheckboxVerificationClient.VerificationResult result =
                        new CheckboxVerificationClient(settings).verify();

                runOnUiThread(() -> {
                    // Unlike the loaders there is no request token, so only a closing activity
                    // stops the result from being applied.
                    if (isFinishing()) {
                        return;
                    }
                    showProgress(null, false);
                    String summary = getString(
                            R.string.cash_place_checkbox_verified,
                            fallbackText(result.organizationTitle),
                            fallbackText(result.registerTitle),
                            fallbackText(result.registerFiscalNumber),
                            fallbackText(result.cashierName),
                            result.taxes.size()
                    );
                    checkboxVerificationStatus.put(secondTerminal ? 2 : 1, summary);
                    bindPageContent(pageContents.get(currentPageIndex));
                    showCheckboxTaxPicker(secondTerminal, result.taxes, true);
                });
            } catch (Exception ex) {
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    showProgress(null, false);
                    checkboxVerificationStatus.put(secondTerminal ? 2 : 1, ex.getLocalizedMessage());
                    bindPageContent(pageContents.get(currentPageIndex));
                    showtips(ex.getLocalizedMessage());
                });
            }
        }, "checkbox-settings-probe").start();
    }

    /**
     * Offers an "unused" entry at index 0 followed by the returned taxes, so a tax at list
     * position i sits at index i + 1. With taxes whose ids are "3" and "7" and a stored "7", the
     * preselected index is 2; with no match it stays 0. The first call fills cb_tax_a and on OK
     * chains into the second call for cb_tax_b, which rebuilds the page when confirmed; cancelling
     * stops the chain.
     */
    private void showCheckboxTaxPicker(boolean secondTerminal, List<CheckboxVerificationClient.TaxOption> taxes, boolean first) {
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.cash_place_checkbox_tax_unused));
        for (CheckboxVerificationClient.TaxOption taxOption : taxes) {
            labels.add(taxOption.toString());
        }

        String fieldKey = (secondTerminal ? "prro2_" : "prro_") + (first ? "cb_tax_a" : "cb_tax_b");
        String currentTaxId = getFieldValue(fieldKey);
        int checked = 0;
        for (int i = 0; i < taxes.size(); i++) {
            if (TextUtils.equals(currentTaxId, taxes.get(i).id)) {
                checked = i + 1;
                break;
            }
        }

        // A one-element array lets the choice listener update the selection from inside the
        // lambda.
        final int[] selectedIndex = new int[]{checked};
        new MaterialAlertDialogBuilder(this)
                .setTitle(first ? R.string.cash_place_checkbox_select_tax_a : R.string.cash_place_checkbox_select_tax_b)
                .setSingleChoiceItems(labels.toArray(new String[0]), selectedIndex[0], (dialog, which) -> selectedIndex[0] = which)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok_, (dialog, which) -> {
                    // Index 0 stores an empty id; any other index maps back to the tax at index
                    // minus one.
                    fieldValues.put(fieldKey, selectedIndex[0] <= 0 ? "" : taxes.get(selectedIndex[0] - 1).id);
                    bindPageContent(pageContents.get(currentPageIndex));
                    if (first) {
                        showCheckboxTaxPicker(secondTerminal, taxes, false);
                    } else {
                        rebuildCurrentPageContent();
                    }
                })
                .show();
    }

    /**
     * Used for the verification summary so empty parts print as "-".
     */
    private String fallbackText(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Builds the terminal settings row; its button commits the page before opening the dialog so
     * the dialog reads the current terminal type and port values.
     */
    private View createTerminalSettingsAction(PageContent pageContent, boolean secondTerminal, ViewGroup parent) {
        View actionView = inflater.inflate(R.layout.item_cash_place_settings_action, parent, false);
        TextView titleView = actionView.findViewById(R.id.action_title);
        TextView descriptionView = actionView.findViewById(R.id.action_description);
        View actionButton = actionView.findViewById(R.id.action_button);

        titleView.setText(secondTerminal ? R.string.cash_place_terminal_settings_action_2
                : R.string.cash_place_terminal_settings_action_1);
        actionButton.setOnClickListener(v -> {
            commitCurrentPageValues();
            showTerminalSettingsDialog(secondTerminal);
        });

        TerminalActionBinding actionBinding = new TerminalActionBinding(secondTerminal, descriptionView, actionButton);
        pageContent.terminalActions.add(actionBinding);
        bindTerminalAction(actionBinding);
        return actionView;
    }

    /**
     * Shows the selected terminal type or a not-selected label and enables the button only when a
     * type is chosen, since the dialog refuses to open without one.
     */
    private void bindTerminalAction(TerminalActionBinding actionBinding) {
        String terminalKey = actionBinding.isSecond ? "term2" : "term";
        CashPlaceSettingsCatalog.FieldSpec terminalField = CashPlaceSettingsCatalog.findField(terminalKey);
        String canonicalValue = getCanonicalFieldValue(terminalKey);
        boolean typeSelected = isTerminalTypeSelected(terminalKey, canonicalValue);
        String typeLabel = !typeSelected || terminalField == null
                ? getString(R.string.cash_place_terminal_type_not_selected)
                : CashPlaceSettingsCatalog.toDisplayValue(terminalField, canonicalValue, getResources());
        actionBinding.descriptionView.setText(getString(R.string.cash_place_terminal_selected_type, typeLabel));
        actionBinding.buttonView.setEnabled(typeSelected);
    }

    /**
     * Opens a dialog for one terminal showing either the Wi-Fi group (IP, port, e-check id) or the
     * COM group (port, speed), chosen by the current terminal type, plus the merchant id. Saving
     * writes the merchant id and the visible group's values straight into fieldValues, leaving the
     * other group's stored values unchanged, and then refreshes the page bindings.
     */
    private void showTerminalSettingsDialog(boolean secondTerminal) {
        String terminalKey = secondTerminal ? "term2" : "term";
        String canonicalValue = getCanonicalFieldValue(terminalKey);
        if (!isTerminalTypeSelected(terminalKey, canonicalValue)) {
            showtips(getString(R.string.cash_place_terminal_select_first));
            return;
        }

        View dialogView = inflater.inflate(R.layout.dialog_cash_place_terminal_settings, null, false);
        TextView subtitleView = dialogView.findViewById(R.id.tv_terminal_type);
        TextView labelGroupWifi = dialogView.findViewById(R.id.label_group_wifi);
        LinearLayout groupWifiContainer = dialogView.findViewById(R.id.group_wifi_container);
        TextView labelGroupCom = dialogView.findViewById(R.id.label_group_com);
        LinearLayout groupComContainer = dialogView.findViewById(R.id.group_com_container);
        TextView labelMerchant = dialogView.findViewById(R.id.label_merchant);
        TextInputLayout inputLayoutMerchant = dialogView.findViewById(R.id.input_layout_merchant);
        AppCompatAutoCompleteTextView dropdownMerchantView = dialogView.findViewById(R.id.dropdown_merchant);
        TextView labelPort = dialogView.findViewById(R.id.label_port);
        TextInputLayout inputLayoutPort = dialogView.findViewById(R.id.input_layout_port);
        TextInputEditText editPort = dialogView.findViewById(R.id.edit_port);
        TextView labelSpeed = dialogView.findViewById(R.id.label_speed);
        TextInputLayout inputLayoutSpeed = dialogView.findViewById(R.id.input_layout_speed);
        TextInputEditText editSpeed = dialogView.findViewById(R.id.edit_speed);
        TextView labelWifiIp = dialogView.findViewById(R.id.label_wifi_ip);
        TextInputLayout inputLayoutWifiIp = dialogView.findViewById(R.id.input_layout_wifi_ip);
        TextInputEditText editWifiIp = dialogView.findViewById(R.id.edit_wifi_ip);
        TextView labelWifiPort = dialogView.findViewById(R.id.label_wifi_port);
        TextInputLayout inputLayoutWifiPort = dialogView.findViewById(R.id.input_layout_wifi_port);
        TextInputEditText editWifiPort = dialogView.findViewById(R.id.edit_wifi_port);
        TextView labelWifiEcheck = dialogView.findViewById(R.id.label_wifi_echeck);
        TextInputLayout inputLayoutWifiEcheck = dialogView.findViewById(R.id.input_layout_wifi_echeck);
        TextInputEditText editWifiEcheck = dialogView.findViewById(R.id.edit_wifi_echeck);

        boolean isWifiTerminal = isWifiTerminalSelected(terminalKey);
        CashPlaceSettingsCatalog.FieldSpec terminalField = CashPlaceSettingsCatalog.findField(terminalKey);
        String typeLabel = terminalField == null
                ? canonicalValue
                : CashPlaceSettingsCatalog.toDisplayValue(terminalField, canonicalValue, getResources());

        subtitleView.setText(getString(R.string.cash_place_terminal_selected_type, typeLabel));
        labelGroupWifi.setText(R.string.cash_place_terminal_group_wifi);
        labelGroupCom.setText(R.string.cash_place_terminal_group_com);
        labelMerchant.setText(R.string.cash_place_terminal_merchant_id);
        labelPort.setText(R.string.cash_place_terminal_port);
        labelSpeed.setText(R.string.cash_place_terminal_speed);
        labelWifiIp.setText(R.string.cash_place_terminal_wifi_ip);
        labelWifiPort.setText(R.string.cash_place_terminal_wifi_port);
        labelWifiEcheck.setText(R.string.cash_place_terminal_wifi_echeck);
        inputLayoutMerchant.setHint(null);
        inputLayoutMerchant.setHelperText(getString(R.string.cash_place_terminal_merchant_hint));
        inputLayoutPort.setHint(null);
        inputLayoutSpeed.setHint(null);
        inputLayoutWifiIp.setHint(null);
        inputLayoutWifiIp.setHelperText(getString(R.string.cash_place_terminal_ip_mask));
        inputLayoutWifiPort.setHint(null);
        inputLayoutWifiEcheck.setHint(null);

        String merchantIdValue = getFieldValue(secondTerminal ? "term_merchant_id_2" : "term_merchant_id");
        // An empty merchant id is shown as "0".
        if (TextUtils.isEmpty(merchantIdValue)) {
            merchantIdValue = "0";
        }
        ArrayList<String> merchantOptions = new ArrayList<>(TERMINAL_MERCHANT_OPTIONS);
        // A stored id outside the fixed choices is added so it stays selectable, for example "5"
        // gives the choices 0, 1, 2, 5.
        if (!TextUtils.isEmpty(merchantIdValue) && !merchantOptions.contains(merchantIdValue)) {
            merchantOptions.add(merchantIdValue);
        }
        ArrayAdapter<String> merchantAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                merchantOptions
        );
        dropdownMerchantView.setAdapter(merchantAdapter);
        dropdownMerchantView.setOnClickListener(v -> dropdownMerchantView.showDropDown());
        dropdownMerchantView.setText(merchantIdValue, false);
        editPort.setText(getFieldValue(secondTerminal ? "termport_2" : "termport"));
        editSpeed.setText(getFieldValue(secondTerminal ? "termspeed_2" : "termspeed"));
        // Accepts only digits and dots, at most 15 characters, which is the length of the longest
        // dotted IPv4 form.
        editWifiIp.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        editWifiIp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editWifiIp.setText(getFieldValue(secondTerminal ? "priv_term_ip_2" : "priv_term_ip"));

        String portValue = getFieldValue(secondTerminal ? "priv_term_port_2" : "priv_term_port");
        // A Wi-Fi terminal with no stored port starts from the default port for its type.
        if (TextUtils.isEmpty(portValue) && isWifiTerminal) {
            portValue = getDefaultWifiPort(canonicalValue);
        }
        editWifiPort.setText(portValue);
        editWifiEcheck.setText(getFieldValue(secondTerminal ? "priv_term_ecid_2" : "priv_term_ecid"));

        int wifiVisibility = isWifiTerminal ? View.VISIBLE : View.GONE;
        int comVisibility = isWifiTerminal ? View.GONE : View.VISIBLE;
        labelGroupCom.setVisibility(comVisibility);
        groupComContainer.setVisibility(comVisibility);
        labelGroupWifi.setVisibility(wifiVisibility);
        groupWifiContainer.setVisibility(wifiVisibility);

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.connection_settings)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    fieldValues.put(secondTerminal ? "term_merchant_id_2" : "term_merchant_id",
                            readText(dropdownMerchantView));

                    // The group chosen when the dialog opened decides which keys are written, and
                    // an empty Wi-Fi port falls back to the type's default on save too.
                    if (isWifiTerminal) {
                        String enteredPort = readText(editWifiPort);
                        String normalizedPort = TextUtils.isEmpty(enteredPort)
                                ? getDefaultWifiPort(canonicalValue)
                                : enteredPort;
                        fieldValues.put(secondTerminal ? "priv_term_ip_2" : "priv_term_ip", readText(editWifiIp));
                        fieldValues.put(secondTerminal ? "priv_term_port_2" : "priv_term_port", normalizedPort);
                        fieldValues.put(secondTerminal ? "priv_term_ecid_2" : "priv_term_ecid", readText(editWifiEcheck));
                    } else {
                        fieldValues.put(secondTerminal ? "termport_2" : "termport",
                                CashPlaceSettingsCatalog.aport(readText(editPort)));
                        fieldValues.put(secondTerminal ? "termspeed_2" : "termspeed", readText(editSpeed));
                    }

                    bindPageContent(pageContents.get(currentPageIndex));
                })
                .show();
    }

    /**
     * Returns the stored value run through normalizeLoadedValue when the key is in the catalog,
     * otherwise the raw value; a missing key becomes an empty string before normalizing.
     */
    private String getCanonicalFieldValue(String fieldKey) {
        CashPlaceSettingsCatalog.FieldSpec fieldSpec = CashPlaceSettingsCatalog.findField(fieldKey);
        String currentValue = getFieldValue(fieldKey);
        if (fieldSpec == null) {
            return currentValue;
        }
        return CashPlaceSettingsCatalog.normalizeLoadedValue(fieldSpec, currentValue);
    }

    /**
     * Empty means no terminal. When the catalog has no options for the key, any value other than
     * the literal "Немає" counts as selected; otherwise the value is normalized and compared with
     * the field's first option.
     */
    private boolean isTerminalTypeSelected(String terminalKey, String canonicalValue) {
        if (TextUtils.isEmpty(canonicalValue)) {
            return false;
        }
        CashPlaceSettingsCatalog.FieldSpec terminalField = CashPlaceSettingsCatalog.findField(terminalKey);
        if (terminalField == null || terminalField.options.isEmpty()) {
            return !"Немає".equalsIgnoreCase(canonicalValue);
        }
        String normalizedValue = CashPlaceSettingsCatalog.normalizeLoadedValue(terminalField, canonicalValue);
        // The first option means "no terminal"
        return !TextUtils.isEmpty(normalizedValue)
                && !terminalField.options.get(0).equalsIgnoreCase(normalizedValue);
    }

    private boolean isWifiTerminalSelected(String terminalKey) {
        return CashPlaceSettingsCatalog.isWifiTerminalValue(getCanonicalFieldValue(terminalKey));
    }

    /**
     * Returns "2100" when the terminal type text contains one particular bank name and "2000" for
     * every other type, including null.
     */
    private String getDefaultWifiPort(String canonicalValue) {
        if (canonicalValue != null && canonicalValue.contains("Ощадбанк")) {
            return "2100";
        }
        return "2000";
    }

    /**
     * Never returns null, so callers can treat a missing key as an empty value.
     */
    private String getFieldValue(String key) {
        String value = fieldValues.get(key);
        return value == null ? "" : value;
    }

    private String readText(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private String readText(AppCompatAutoCompleteTextView textView) {
        return textView.getText() == null ? "" : textView.getText().toString().trim();
    }

    /**
     * BOOL fields become switches and LIST fields dropdowns; every other type, SECRET included,
     * becomes a text field.
     */
    private View createFieldView(CashPlaceSettingsCatalog.FieldSpec fieldSpec, PageContent pageContent, ViewGroup parent) {
        if (fieldSpec.type == CashPlaceSettingsCatalog.FieldType.BOOL) {
            return createSwitchField(fieldSpec, pageContent, parent);
        }
        if (fieldSpec.type == CashPlaceSettingsCatalog.FieldType.LIST) {
            return createDropdownField(fieldSpec, pageContent, parent);
        }
        return createTextField(fieldSpec, pageContent, parent);
    }

    private View createTextField(CashPlaceSettingsCatalog.FieldSpec fieldSpec, PageContent pageContent, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_cash_place_settings_text_field, parent, false);
        TextInputLayout inputLayout = itemView.findViewById(R.id.input_layout);
        TextInputEditText editText = itemView.findViewById(R.id.edit_text);

        inputLayout.setHint(fieldSpec.localizedLabel(getResources()));
        inputLayout.setHelperText(fieldSpec.localizedDescription(getResources()));
        editText.setText(fieldValues.get(fieldSpec.key));

        // Secret fields are masked and get an eye icon that toggles visibility.
        if (fieldSpec.type == CashPlaceSettingsCatalog.FieldType.SECRET) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        }

        boolean enabled = isFieldEnabled(fieldSpec);
        inputLayout.setEnabled(enabled);
        editText.setEnabled(enabled);

        pageContent.bindings.put(fieldSpec.key, FieldBinding.forText(fieldSpec, inputLayout, editText));
        return itemView;
    }

    /**
     * Builds a dropdown showing localized options and the localized display form of the stored
     * value. Picking an item commits the page; a terminal type, provider or auth mode change
     * rebuilds the page because field visibility depends on them, while other picks only refresh
     * bindings so that dependent enabled states such as port2 and speed2 follow the new value.
     */
    private View createDropdownField(CashPlaceSettingsCatalog.FieldSpec fieldSpec, PageContent pageContent, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_cash_place_settings_dropdown_field, parent, false);
        TextInputLayout inputLayout = itemView.findViewById(R.id.input_layout);
        AppCompatAutoCompleteTextView dropdownView = itemView.findViewById(R.id.dropdown_view);

        inputLayout.setHint(fieldSpec.localizedLabel(getResources()));
        inputLayout.setHelperText(fieldSpec.localizedDescription(getResources()));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                fieldSpec.localizedOptions(getResources())
        );
        dropdownView.setAdapter(adapter);
        dropdownView.setOnClickListener(v -> dropdownView.showDropDown());
        dropdownView.setText(
                CashPlaceSettingsCatalog.toDisplayValue(fieldSpec, fieldValues.get(fieldSpec.key), getResources()),
                false
        );

        boolean enabled = isFieldEnabled(fieldSpec);
        inputLayout.setEnabled(enabled);
        dropdownView.setEnabled(enabled);

        dropdownView.setOnItemClickListener((parentView, view, position, id) -> {
            commitCurrentPageValues();
            if ("term".equalsIgnoreCase(fieldSpec.key) || "term2".equalsIgnoreCase(fieldSpec.key)) {
                rebuildCurrentPageContent();
                return;
            }
            if ("prro_provider".equalsIgnoreCase(fieldSpec.key)
                    || "prro2_provider".equalsIgnoreCase(fieldSpec.key)
                    || "prro_cb_test_auth".equalsIgnoreCase(fieldSpec.key)
                    || "prro2_cb_test_auth".equalsIgnoreCase(fieldSpec.key)) {
                rebuildCurrentPageContent();
                return;
            }
            bindPageContent(pageContent);
        });

        pageContent.bindings.put(fieldSpec.key, FieldBinding.forDropdown(fieldSpec, inputLayout, dropdownView));
        return itemView;
    }

    private View createSwitchField(CashPlaceSettingsCatalog.FieldSpec fieldSpec, PageContent pageContent, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_cash_place_settings_switch_field, parent, false);
        SwitchMaterial switchInput = itemView.findViewById(R.id.switch_view);
        TextView descriptionView = itemView.findViewById(R.id.description_view);

        switchInput.setText(fieldSpec.localizedLabel(getResources()));
        // Switches treat exactly "1" as on; any other value, including null, shows off.
        switchInput.setChecked("1".equals(fieldValues.get(fieldSpec.key)));
        descriptionView.setText(fieldSpec.localizedDescription(getResources()));
        switchInput.setEnabled(isFieldEnabled(fieldSpec));

        pageContent.bindings.put(fieldSpec.key, FieldBinding.forSwitch(fieldSpec, switchInput));
        return itemView;
    }

    /**
     * port2 and speed2 are disabled while print2 holds a value the catalog's isPrroPrintValue
     * accepts, and the COM terminal port and speed fields are disabled while their terminal is a
     * Wi-Fi type. All other fields are enabled.
     */
    private boolean isFieldEnabled(CashPlaceSettingsCatalog.FieldSpec fieldSpec) {
        if ("port2".equalsIgnoreCase(fieldSpec.key) || "speed2".equalsIgnoreCase(fieldSpec.key)) {
            return !CashPlaceSettingsCatalog.isPrroPrintValue(fieldValues.get("print2"));
        }
        if ("termport".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term");
        }
        if ("termspeed".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term");
        }
        if ("termport_2".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term2");
        }
        if ("termspeed_2".equalsIgnoreCase(fieldSpec.key)) {
            return !isWifiTerminalSelected("term2");
        }
        return true;
    }

    /**
     * Reads only the visible page's widgets and stores each value after normalizeBeforeSave, so
     * dropdown display text is turned back into the stored form by the catalog.
     */
    private void commitCurrentPageValues() {
        for (FieldBinding binding : currentBindings.values()) {
            String value = binding.readValue();
            fieldValues.put(binding.field.key,
                    CashPlaceSettingsCatalog.normalizeBeforeSave(binding.field, value));
        }
    }

    /**
     * Refuses to save without a cash place, commits the visible page, then writes one row per
     * catalog field, including hidden and dialog-only fields, in catalog order. Missing values
     * become empty strings and secrets are encoded. The rows go to AsyncMain with the user, a log
     * action text, a description and the cash place, and the outcome arrives in postResult.
     */
    private void saveSettings() {
        String cashPlace = cashPlaceTextView.getText() == null
                ? ""
                : cashPlaceTextView.getText().toString().trim();
        if (TextUtils.isEmpty(cashPlace)) {
            showtips(getString(R.string.cash_place_settings_empty_cash_place));
            return;
        }

        commitCurrentPageValues();

        ArrayList<ConfItem> rows = new ArrayList<>(fieldSpecs.size());
        for (CashPlaceSettingsCatalog.FieldSpec fieldSpec : fieldSpecs) {
            String value = fieldValues.get(fieldSpec.key);
            if (value == null) {
                value = "";
            }
            if (fieldSpec.type == CashPlaceSettingsCatalog.FieldType.SECRET) {
                value = CashPlaceSettingsCatalog.encodeSecret(value);
            }
            // The id is always 0L here and the table name matches the one used for loading.
            rows.add(ConfItem.create(0L, fieldSpec.key, value, cashPlace, "Conf_kas"));
        }

        showProgress(null, true);
        new AsyncMain(this, AsyncAction.SAVE_CONF).execute(
                rows,
                currentUser,
                getString(R.string.log_cash_place_settings_action),
                getString(R.string.cash_place) + " " + cashPlace,
                cashPlace
        );
    }

    /**
     * Collects cash-place numbers from the preferred value, the Kasx column of non-deleted Users
     * and the Kasm column of Conf_kas, all within 1 to 64, plus numbers parsed from Kas text. It
     * returns every number from 1 up to the largest found, not just the found ones: {2, 5} gives
     * "1" through "5", and an empty set becomes {1}, giving just "1". Errors in the first two
     * queries propagate to the caller.
     */
    private ArrayList<String> loadAvailableCashPlaces(Connection connection, int preferredCashPlace) throws Exception {
        TreeSet<Integer> cashPlaceNumbers = new TreeSet<>();

        if (preferredCashPlace > 0) {
            cashPlaceNumbers.add(preferredCashPlace);
        }

        try (Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery(
                    "SELECT DISTINCT `Kasx` FROM `Users` WHERE `Deleted`=0 AND `Kasx` BETWEEN 1 AND 64")) {
                while (rs.next()) {
                    int cashPlaceNumber = rs.getInt(1);
                    if (cashPlaceNumber > 0) {
                        cashPlaceNumbers.add(cashPlaceNumber);
                    }
                }
            }
        }

        try (Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery(
                    "SELECT DISTINCT `Kasm` FROM `Conf_kas` WHERE `Kasm` BETWEEN 1 AND 64")) {
                while (rs.next()) {
                    int cashPlaceNumber = rs.getInt(1);
                    if (cashPlaceNumber > 0) {
                        cashPlaceNumbers.add(cashPlaceNumber);
                    }
                }
            }
        }

        // Failures while reading the `Kas` table are ignored
        try (Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery("SELECT `Kas` FROM `Kas`")) {
                while (rs.next()) {
                    addCashPlaceCandidate(rs.getString(1), cashPlaceNumbers);
                }
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }

        if (cashPlaceNumbers.isEmpty()) {
            cashPlaceNumbers.add(1);
        }

        // The TreeSet keeps the numbers sorted, so last() is the largest.
        int maxCashPlace = cashPlaceNumbers.last();
        ArrayList<String> result = new ArrayList<>(maxCashPlace);
        for (int i = 1; i <= maxCashPlace; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    /**
     * A value made only of digits is taken whole when it lies in 1 to 64; otherwise every marker
     * match in the text is tried in turn with the same range check. A digit run too large for int
     * throws, which the surrounding catch in loadAvailableCashPlaces swallows, ending the read of
     * the Kas rows.
     */
    private void addCashPlaceCandidate(String rawValue, TreeSet<Integer> target) {
        if (TextUtils.isEmpty(rawValue)) {
            return;
        }
        String value = rawValue.trim();
        if (value.matches("\\d+")) {
            int number = Integer.parseInt(value);
            if (number >= 1 && number <= 64) {
                target.add(number);
            }
            return;
        }

        Matcher matcher = CASH_PLACE_PATTERN.matcher(value);
        while (matcher.find()) {
            int number = Integer.parseInt(matcher.group(1));
            if (number >= 1 && number <= 64) {
                target.add(number);
            }
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        // The action argument is ignored; one progress view serves every operation.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        showProgress(action, false);
        // Any error from AsyncMain is shown and the screen stays open, so the user can retry.
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }

        if (action == AsyncAction.SAVE_CONF) {
            showtips(getString(R.string.data_saved));
            // Only a successful save closes the activity.
            finish();
        }
    }

    /**
     * Empty messages are skipped. The display time grows with the text length: a 40-character
     * message stays 40 × 15 + 2000 = 2600 ms.
     */
    private void showtips(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int duration = msg.length() * 15 + 2000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setDuration(duration);
        View view = snackbar.getView();
        view.setBackgroundColor(Color.LTGRAY);
        TextView textView = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @Override
    public android.content.Context getContext() {
        // Gives the AsyncListener callers this activity as their context.
        return this;
    }

    /**
     * Holds one built page: its root view, its field bindings keyed by field key, and the action
     * rows that bindPageContent refreshes.
     */
    private static final class PageContent {
        final int pageIndex;
        final LinearLayout rootView;
        final Map<String, FieldBinding> bindings = new LinkedHashMap<>();
        final List<TerminalActionBinding> terminalActions = new ArrayList<>();
        final List<CheckboxActionBinding> checkboxActions = new ArrayList<>();

        private PageContent(int pageIndex, LinearLayout rootView) {
            this.pageIndex = pageIndex;
            this.rootView = rootView;
        }
    }

    /**
     * Links one catalog field to its widgets; the factories set exactly one of editText,
     * dropdownView or switchView, and that member decides how values are bound and read.
     */
    private static final class FieldBinding {
        final CashPlaceSettingsCatalog.FieldSpec field;
        final TextInputLayout inputLayout;
        final TextInputEditText editText;
        final AppCompatAutoCompleteTextView dropdownView;
        final SwitchMaterial switchView;

        private FieldBinding(CashPlaceSettingsCatalog.FieldSpec field,
                             TextInputLayout inputLayout,
                             TextInputEditText editText,
                             AppCompatAutoCompleteTextView dropdownView,
                             SwitchMaterial switchView) {
            this.field = field;
            this.inputLayout = inputLayout;
            this.editText = editText;
            this.dropdownView = dropdownView;
            this.switchView = switchView;
        }

        static FieldBinding forText(CashPlaceSettingsCatalog.FieldSpec field,
                                    TextInputLayout inputLayout,
                                    TextInputEditText editText) {
            return new FieldBinding(field, inputLayout, editText, null, null);
        }

        static FieldBinding forDropdown(CashPlaceSettingsCatalog.FieldSpec field,
                                        TextInputLayout inputLayout,
                                        AppCompatAutoCompleteTextView dropdownView) {
            return new FieldBinding(field, inputLayout, null, dropdownView, null);
        }

        static FieldBinding forSwitch(CashPlaceSettingsCatalog.FieldSpec field,
                                      SwitchMaterial switchView) {
            return new FieldBinding(field, null, null, null, switchView);
        }

        /**
         * Each widget's text or checked state is written only when it differs from the new value,
         * so widgets whose value did not change are left as they are.
         */
        void bindValue(String canonicalValue, String dropdownValue, boolean enabled) {
            if (inputLayout != null) {
                inputLayout.setEnabled(enabled);
            }

            if (switchView != null) {
                boolean checked = "1".equals(canonicalValue);
                if (switchView.isChecked() != checked) {
                    switchView.setChecked(checked);
                }
                switchView.setEnabled(enabled);
                return;
            }

            if (dropdownView != null) {
                dropdownView.setEnabled(enabled);
                if (!TextUtils.equals(dropdownView.getText(), dropdownValue)) {
                    dropdownView.setText(dropdownValue, false);
                }
                return;
            }

            if (editText != null) {
                editText.setEnabled(enabled);
                String value = canonicalValue == null ? "" : canonicalValue;
                if (!TextUtils.equals(editText.getText(), value)) {
                    editText.setText(value);
                }
            }
        }

        /**
         * Switches read back as "1" or "0" and text widgets as trimmed text; a binding with no
         * widget reads as an empty string.
         */
        String readValue() {
            if (switchView != null) {
                return switchView.isChecked() ? "1" : "0";
            }
            if (dropdownView != null) {
                return dropdownView.getText() == null ? "" : dropdownView.getText().toString().trim();
            }
            if (editText != null) {
                return editText.getText() == null ? "" : editText.getText().toString().trim();
            }
            return "";
        }
    }

    /**
     * Links a terminal settings row to its description and button so bindTerminalAction can
     * refresh them.
     */
    private static final class TerminalActionBinding {
        final boolean isSecond;
        final TextView descriptionView;
        final View buttonView;

        private TerminalActionBinding(boolean isSecond, TextView descriptionView, View buttonView) {
            this.isSecond = isSecond;
            this.descriptionView = descriptionView;
            this.buttonView = buttonView;
        }
    }

    /**
     * Links a checkbox verification row to its status text and button so bindCheckboxAction can
     * refresh them.
     */
    private static final class CheckboxActionBinding {
        final boolean isSecond;
        final TextView descriptionView;
        final View buttonView;

        private CheckboxActionBinding(boolean isSecond, TextView descriptionView, View buttonView) {
            this.isSecond = isSecond;
            this.descriptionView = descriptionView;
            this.buttonView = buttonView;
        }
    }
}
