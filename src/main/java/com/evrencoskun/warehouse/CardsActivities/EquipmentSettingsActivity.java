/*
 * Lets a user edit receipt-printer settings for three printer slots, plus per-register discount
 * and scale settings, in a tabbed dialog-sized screen whose fields are built in code. Loading runs
 * on a plain worker thread: it opens the connection, lists users, picks the session user and
 * fetches that user's Conf_user and Conf_kas items, then applies them on the UI thread as baseline
 * and working PrinterDraft maps keyed by slot 0 to 2. The form shows one slot at a time, so the
 * visible slot's fields must be captured into currentPrinterDrafts before switching slots,
 * comparing or saving. Saving turns the drafts and switches into ConfItem rows and hands them to
 * AsyncMain. postResult then resets the baselines and runs any queued follow-up. A load token
 * drops the results of superseded loads.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.async.Repo;
import com.evrencoskun.warehouse.AppLogic.data.ConfItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityEquipmentSettingsBinding;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the AsyncListener for the save task, so AsyncMain reports its progress through
 * showProgress and its outcome through postResult.
 */
public class EquipmentSettingsActivity extends AppCompatActivity implements AsyncListener {

    /**
     * "None" has a special role: buildSavePayload blanks or zeroes a slot's other fields when its
     * type is "None", and normalizeConnectionType maps empty or unknown text to it.
     */
    private static final List<String> PRINTER_TYPES = Arrays.asList("USB", "Network", "Bluetooth", "None");
    private static final List<String> PAPER_WIDTHS = Arrays.asList("58", "80");
    private static final List<String> CYRILLIC_METHODS = Arrays.asList("0", "1", "2");
    /**
     * Element 0, "BTA-60", is the default scale model used by ScaleDraft and normalizeScaleModel
     * when no model is set.
     */
    private static final List<String> SCALE_MODELS = Arrays.asList("BTA-60", "None");

    private ActivityEquipmentSettingsBinding binding;
    private LayoutInflater inflater;
    private final ArrayList<UserOption> userOptions = new ArrayList<>();
    /**
     * Baseline per slot 0..2, as loaded or as last saved. hasUnsavedChanges compares it with
     * currentPrinterDrafts, and postResult replaces it after a successful save.
     */
    private final LinkedHashMap<Integer, PrinterDraft> originalPrinterDrafts = new LinkedHashMap<>();
    /**
     * Working copy per slot. The slot shown on the form is written here only by
     * captureCurrentPrinterSlotState, so this map lags the visible fields until that call.
     */
    private final LinkedHashMap<Integer, PrinterDraft> currentPrinterDrafts = new LinkedHashMap<>();

    /**
     * Opened lazily by ensureConnection on a worker thread and reused by later loads.
     */
    private Connection conn;
    private User sessionUser;
    private AsyncMain saveAsync;
    /**
     * Work to run after a successful save in place of the "saved" tip, for example loading another
     * user once the current one is saved. It is cleared on both success and error.
     */
    private Runnable pendingActionAfterSave;

    private UserOption selectedUserOption;
    /**
     * Slot 0..2 whose draft is currently bound to the printer fields.
     */
    private int selectedPrinterSlot;
    /**
     * Each load increments this on the UI thread and captures the new value. A callback whose
     * captured value no longer matches is ignored, so only the newest load is applied.
     */
    private int loadRequestToken;
    /**
     * Set while the user and slot dropdowns are rebound in code, so their item-click listeners
     * ignore anything fired during the rebind.
     */
    private boolean isBindingUserSelection;
    private boolean isBindingPrinterSlot;
    /**
     * True from requestSave until postResult, so repeated save taps start only one save.
     */
    private boolean isSaving;

    private AppCompatAutoCompleteTextView printerSlotView;
    private AppCompatAutoCompleteTextView printerTypeView;
    private TextInputEditText ipAddressView;
    private TextInputEditText portView;
    private AppCompatAutoCompleteTextView printWidthView;
    private TextInputEditText printNameView;
    private TextInputEditText symbolsRowView;
    private TextInputEditText usbNumberView;
    private AppCompatAutoCompleteTextView cyrillicTypeView;
    private AppCompatAutoCompleteTextView checkStatusView;
    private AppCompatAutoCompleteTextView replaceIView;
    private AppCompatAutoCompleteTextView cutterView;

    private SwitchMaterial printQuestSwitch;
    private SwitchMaterial discountChoiceSwitch;

    private SwitchMaterial autoWeightSwitch;
    private TextInputLayout scalesModelLayout;
    private AppCompatAutoCompleteTextView scalesModelView;

    /**
     * Baselines for the two switches, normalized to "1" or "0", and for the scale settings. They
     * are compared in hasUnsavedChanges and refreshed on load and after a save.
     */
    private String originalOptionalReceiptValue = "0";
    private String originalDiscountChoiceValue = "0";
    private ScaleDraft originalScaleDraft = ScaleDraft.defaultDraft();

    /**
     * Read and cleared by postResult, which closes the screen only if this was set and no
     * follow-up is queued.
     */
    private boolean finishAfterSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: buildContent creates the field views that setupActions and
        // bindStaticValues use, and loading starts only once the form has defaults.
        super.onCreate(savedInstanceState);
        binding = ActivityEquipmentSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        inflater = LayoutInflater.from(this);
        // May be null. resolveInitialUserOption then looks for id 0 and otherwise falls back to
        // the first listed user.
        sessionUser = getIntent().getParcelableExtra("User");

        configureWindow();
        buildContent();
        setupTabs();
        setupActions();
        bindStaticValues();
        loadUsersAndInitialState();

        // Back presses go through attemptClose, so unsaved edits prompt the same dialog as the
        // close button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                attemptClose();
            }
        });
    }

    /**
     * Sizes the window as a fraction of the display using integer math. For example, a 1080 px
     * landscape width gives 1080*74/100 = 799 px wide at full height, and a 2000 px portrait
     * height gives 1880 px tall at full width.
     */
    private void configureWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((size.x * 74) / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (size.y * 94) / 100);
        }
    }

    /**
     * Fills the two tab containers with sections and fields in display order and keeps references
     * to each input for later binding and reading. Everything goes into the print container except
     * the scale section.
     */
    private void buildContent() {
        LinearLayout printSectionsParent = binding.printTabContent;
        LinearLayout scalesSectionsParent = binding.scalesTabContent;

        LinearLayout printSectionContent = addSection(printSectionsParent, R.string.equipment_settings_print_tab);
        printerSlotView = addDropdownField(printSectionContent, R.string.equipment_settings_printer_slot, getPrinterSlotLabels());
        printerTypeView = addDropdownField(printSectionContent, R.string.equipment_settings_printer_type, PRINTER_TYPES);
        ipAddressView = addTextField(printSectionContent, R.string.ip, InputType.TYPE_CLASS_TEXT, false);
        portView = addTextField(printSectionContent, R.string.port, InputType.TYPE_CLASS_NUMBER, false);
        printWidthView = addDropdownField(printSectionContent, R.string.widht, PAPER_WIDTHS);
        printNameView = addTextField(printSectionContent, R.string.print_name, InputType.TYPE_CLASS_TEXT, false);
        symbolsRowView = addTextField(printSectionContent, R.string.row_symb, InputType.TYPE_CLASS_NUMBER, false);
        usbNumberView = addTextField(printSectionContent, R.string.number_usb, InputType.TYPE_CLASS_NUMBER, false);
        cyrillicTypeView = addDropdownField(printSectionContent, R.string.equipment_settings_cyrillic, CYRILLIC_METHODS);
        checkStatusView = addBooleanDropdownField(printSectionContent, R.string.equipment_settings_check_printer_status);
        replaceIView = addBooleanDropdownField(printSectionContent, R.string.equipment_settings_replace_ukr_i);
        cutterView = addBooleanDropdownField(printSectionContent, R.string.equipment_settings_cutter);

        LinearLayout sheetsContent = addSection(printSectionsParent, R.string.equipment_settings_check_behavior);
        printQuestSwitch = addSwitchField(sheetsContent, R.string.equipment_settings_optional_receipt);
        discountChoiceSwitch = addSwitchField(sheetsContent, R.string.equipment_settings_discount_choice);

        LinearLayout scalesSectionContent = addSection(scalesSectionsParent, R.string.equipment_settings_scales_tab);
        autoWeightSwitch = addSwitchField(scalesSectionContent, R.string.equipment_settings_auto_weight);
        // The scale model is the only field whose TextInputLayout is kept, because
        // updateScalesState enables and disables the layout together with the dropdown.
        DropdownField scalesModelField = addDropdownFieldBinding(scalesSectionContent, R.string.equipment_settings_scales_model, SCALE_MODELS);
        scalesModelLayout = scalesModelField.layout;
        scalesModelView = scalesModelField.view;
    }

    /**
     * Tab position 0 shows the print container and position 1 shows the scale container. A null
     * tab is treated as position 0.
     */
    private void setupTabs() {
        binding.tabs.removeAllTabs();
        binding.tabs.addTab(binding.tabs.newTab().setText(getString(R.string.equipment_settings_print_tab)));
        binding.tabs.addTab(binding.tabs.newTab().setText(getString(R.string.equipment_settings_scales_tab)));
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateVisibleTab(tab != null ? tab.getPosition() : 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No-op.
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No-op.
            }
        });
        // Adding tabs does not go through the listener registered here, so the first tab's content
        // is made visible explicitly.
        updateVisibleTab(0);
    }

    private void setupActions() {
        configureDropdown(binding.userTextView);
        configureDropdown(printerSlotView);
        configureDropdown(printerTypeView);
        configureDropdown(printWidthView);
        configureDropdown(cyrillicTypeView);
        configureDropdown(checkStatusView);
        configureDropdown(replaceIView);
        configureDropdown(cutterView);
        configureDropdown(scalesModelView);

        binding.userTextView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores clicks raised while bindUserDropdown runs and positions outside userOptions,
            // which can be empty before the first load completes.
            if (isBindingUserSelection || position < 0 || position >= userOptions.size()) {
                return;
            }
            onUserSelected(userOptions.get(position));
        });

        printerSlotView.setOnItemClickListener((parent, view, position, id) -> {
            if (isBindingPrinterSlot) {
                return;
            }
            onPrinterSlotSelected(position);
        });

        // Only toggles whether the model can be edited. The model value is still read and saved
        // when auto weight is off.
        autoWeightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateScalesState());

        binding.btnClose.setOnClickListener(v -> attemptClose());
        // Plain save keeps the screen open. Save-and-close sets finishAfterSave so postResult
        // finishes after success.
        binding.btnSave.setOnClickListener(v -> requestSave(false, null));
        binding.btnSaveClose.setOnClickListener(v -> requestSave(true, null));
    }

    /**
     * Puts defaults in place before any data arrives: slot 0, type "None", width "58" and all
     * flags No. applyLoadedState overwrites them once a user's settings load.
     */
    private void bindStaticValues() {
        bindDropdown(printerSlotView, getPrinterSlotLabels(), getPrinterSlotLabel(0));
        bindDropdown(printerTypeView, PRINTER_TYPES, "None");
        bindDropdown(printWidthView, PAPER_WIDTHS, "58");
        bindDropdown(cyrillicTypeView, CYRILLIC_METHODS, "0");
        bindBooleanDropdown(checkStatusView, false);
        bindBooleanDropdown(replaceIView, false);
        bindBooleanDropdown(cutterView, false);
        bindDropdown(scalesModelView, SCALE_MODELS, SCALE_MODELS.get(0));
        updateScalesState();
    }

    /**
     * First load, on a worker thread: connect, list users, choose the initial user and fetch both
     * of its config lists, then apply everything on the UI thread. An empty user list is raised as
     * a failure. On any failure selectedUserOption stays null, so saving reports the load error
     * and hasUnsavedChanges returns false.
     */
    private void loadUsersAndInitialState() {
        showProgress(null, true);
        int requestToken = ++loadRequestToken;
        new Thread(() -> {
            try {
                ensureConnection();
                ArrayList<UserOption> loadedUsers = loadUserOptions();
                if (loadedUsers.isEmpty()) {
                    throw new Exception(getString(R.string.failed_to_load_data));
                }

                UserOption initialUser = resolveInitialUserOption(loadedUsers);
                LoadedState loadedState = loadStateForUser(initialUser);

                runOnUiThread(() -> {
                    // Skips applying if the screen is closing or a newer load has started since
                    // this one.
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }

                    userOptions.clear();
                    userOptions.addAll(loadedUsers);
                    bindUserDropdown(initialUser);
                    applyLoadedState(initialUser, loadedState);
                    showProgress(null, false);
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    showProgress(null, false);
                    showtips(e.getLocalizedMessage());
                });
            }
        }).start();
    }

    /**
     * Switching to a different user with pending edits opens the dialog. Save saves the current
     * user and then loads the next one through pendingActionAfterSave, Discard loads it directly,
     * and Cancel restores the selectors. Choosing the same user only rebinds the dropdown text.
     */
    private void onUserSelected(UserOption nextUserOption) {
        if (selectedUserOption != null && selectedUserOption.id == nextUserOption.id) {
            bindUserDropdown(selectedUserOption);
            return;
        }

        Runnable action = () -> loadUserState(nextUserOption);
        if (hasUnsavedChanges()) {
            showUnsavedChangesDialog(() -> requestSave(false, action), action);
            return;
        }

        action.run();
    }

    /**
     * An out-of-range or unchanged slot only restores the label. Otherwise the visible fields are
     * saved into the old slot before the new slot's draft is bound.
     */
    private void onPrinterSlotSelected(int nextSlot) {
        if (nextSlot < 0 || nextSlot > 2 || nextSlot == selectedPrinterSlot) {
            bindPrinterSlotLabel(selectedPrinterSlot);
            return;
        }

        // This must run before selectedPrinterSlot changes, because it files the form under the
        // current slot. With the order reversed, slot 0's edits would be stored as slot 1.
        captureCurrentPrinterSlotState();
        selectedPrinterSlot = nextSlot;
        bindPrinterSlotLabel(selectedPrinterSlot);
        bindCurrentPrinterSlot();
    }

    /**
     * Loads the settings of another user through the same token-guarded thread pattern as the
     * first load. On failure the dropdown, which already shows the new name, is restored to the
     * user still in effect.
     */
    private void loadUserState(UserOption selectedUser) {
        showProgress(null, true);
        int requestToken = ++loadRequestToken;
        new Thread(() -> {
            try {
                ensureConnection();
                LoadedState loadedState = loadStateForUser(selectedUser);
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    applyLoadedState(selectedUser, loadedState);
                    showProgress(null, false);
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }
                    restoreCurrentSelectors();
                    showProgress(null, false);
                    showtips(e.getLocalizedMessage());
                });
            }
        }).start();
    }

    /**
     * Uses element 0 of each posLoadConf result as the item list. The user settings are keyed by
     * the user id and the register settings by kasm.
     */
    private LoadedState loadStateForUser(UserOption userOption) throws Exception {
        ArrayList<ConfItem> userConf = (ArrayList<ConfItem>) Repo.getInstance().posLoadConf(conn, String.valueOf(userOption.id), "Conf_user")[0];
        ArrayList<ConfItem> kasConf = (ArrayList<ConfItem>) Repo.getInstance().posLoadConf(conn, String.valueOf(userOption.kasm), "Conf_kas")[0];
        return new LoadedState(userConf, kasConf);
    }

    /**
     * Replaces both draft maps with separate copies built from the loaded user items, one per slot
     * 0..2. The selected slot is kept across user switches, then the visible slot, the switches
     * and the scale fields are rebound.
     */
    private void applyLoadedState(UserOption selectedUser, LoadedState loadedState) {
        captureCurrentPrinterSlotState();

        selectedUserOption = selectedUser;
        bindUserDropdown(selectedUser);
        binding.cashPlaceText.setText(String.valueOf(selectedUser.kasm));

        originalPrinterDrafts.clear();
        currentPrinterDrafts.clear();
        for (int slot = 0; slot <= 2; slot++) {
            PrinterDraft draft = PrinterDraft.fromConf(loadedState.userConf, slot);
            originalPrinterDrafts.put(slot, draft.copy());
            currentPrinterDrafts.put(slot, draft.copy());
        }

        // Keys missing from the lists come back as "" from findConfValue and normalize to "0", so
        // the switch starts off.
        originalOptionalReceiptValue = normalizeBooleanValue(findConfValue(loadedState.userConf, "is_print1_quest"));
        originalDiscountChoiceValue = normalizeBooleanValue(findConfValue(loadedState.kasConf, "and_act_1"));
        originalScaleDraft = ScaleDraft.fromConf(loadedState.kasConf);

        if (selectedPrinterSlot < 0 || selectedPrinterSlot > 2) {
            selectedPrinterSlot = 0;
        }

        bindPrinterSlotLabel(selectedPrinterSlot);
        bindCurrentPrinterSlot();

        printQuestSwitch.setChecked(isTrueValue(originalOptionalReceiptValue));
        discountChoiceSwitch.setChecked(isTrueValue(originalDiscountChoiceValue));
        bindScaleDraft(originalScaleDraft);
        updateScalesState();
    }

    /**
     * Snapshots the form, builds the payload and starts the save task. Calls made while a save is
     * running are ignored. The follow-up and finish flag are stored for postResult to consume.
     */
    private void requestSave(boolean finishAfterSave, Runnable actionAfterSave) {
        if (isSaving) {
            return;
        }
        if (selectedUserOption == null) {
            showtips(getString(R.string.failed_to_load_data));
            return;
        }

        // Captures the visible slot first so that its unsaved field edits are part of the payload.
        captureCurrentPrinterSlotState();
        ArrayList<ConfItem> payload = buildSavePayload();

        saveAsync = new AsyncMain(this, AsyncAction.SAVE_CONF);
        pendingActionAfterSave = actionAfterSave;
        this.finishAfterSave = finishAfterSave;
        isSaving = true;
        saveAsync.execute(payload, sessionUser, getString(R.string.log_equipment_settings_action), selectedUserOption.name, String.valueOf(selectedUserOption.id));
    }

    /**
     * Builds 11 Conf_user items per slot, 33 in all, plus is_print1_quest under the user id and
     * three Conf_kas items under kasm, making 37. Every item is created with id 0L. A slot of type
     * "None" saves blank text fields and "0" flags: its port of "9100" is written as "".
     */
    private ArrayList<ConfItem> buildSavePayload() {
        ArrayList<ConfItem> payload = new ArrayList<>();
        String userId = String.valueOf(selectedUserOption.id);

        // A slot missing from the map is saved as the default draft, whose type is "None".
        for (int slot = 0; slot <= 2; slot++) {
            PrinterDraft draft = currentPrinterDrafts.get(slot);
            if (draft == null) {
                draft = PrinterDraft.defaultDraft();
            }

            payload.add(ConfItem.create(0L, printerKey(slot, "connection_type"), draft.connectionType, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "ip"), draft.connectionType.equals("None") ? "" : draft.ip, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "port"), draft.connectionType.equals("None") ? "" : draft.port, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "with"), draft.connectionType.equals("None") ? "" : draft.width, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "letters_per_line"), draft.connectionType.equals("None") ? "" : draft.lettersPerLine, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "check_printer_status"), draft.connectionType.equals("None") ? "0" : draft.checkPrinterStatus, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "replace_ukraine_letters_to_english"), draft.connectionType.equals("None") ? "0" : draft.replaceUkraineLetters, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "cutter"), draft.connectionType.equals("None") ? "0" : draft.cutter, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "usb_device_number"), draft.connectionType.equals("None") ? "" : draft.usbDeviceNumber, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "setup_cyrillic_method_number"), draft.connectionType.equals("None") ? "0" : draft.cyrillicMethod, userId, "Conf_user"));
            payload.add(ConfItem.create(0L, printerKey(slot, "name"), draft.connectionType.equals("None") ? "" : draft.name, userId, "Conf_user"));
        }

        payload.add(ConfItem.create(0L, "is_print1_quest", printQuestSwitch.isChecked() ? "1" : "0", userId, "Conf_user"));

        ScaleDraft scaleDraft = readCurrentScaleDraft();
        String kassaId = String.valueOf(selectedUserOption.kasm);
        payload.add(ConfItem.create(0L, "and_act_1", discountChoiceSwitch.isChecked() ? "1" : "0", kassaId, "Conf_kas"));
        payload.add(ConfItem.create(0L, "andr_v_isAutoWeightDefault", scaleDraft.isAutoWeight ? "1" : "0", kassaId, "Conf_kas"));
        payload.add(ConfItem.create(0L, "andr_v_model", scaleDraft.model, kassaId, "Conf_kas"));

        return payload;
    }

    /**
     * The dialog's Save runs a save-and-close and its Discard finishes at once. Without changes
     * the screen closes directly.
     */
    private void attemptClose() {
        if (hasUnsavedChanges()) {
            showUnsavedChangesDialog(() -> requestSave(true, null), this::finish);
            return;
        }
        finish();
    }

    /**
     * Returns false when no user is loaded, since there is no baseline. It captures the visible
     * slot first, which also updates currentPrinterDrafts as a side effect. A draft missing from
     * either map counts as a change.
     */
    private boolean hasUnsavedChanges() {
        if (selectedUserOption == null) {
            return false;
        }

        captureCurrentPrinterSlotState();
        for (int slot = 0; slot <= 2; slot++) {
            PrinterDraft original = originalPrinterDrafts.get(slot);
            PrinterDraft current = currentPrinterDrafts.get(slot);
            if (original == null || current == null || !original.sameAs(current)) {
                return true;
            }
        }

        // Each switch is turned into "1" or "0" to match the normalized baseline strings.
        if (!TextUtils.equals(originalOptionalReceiptValue, printQuestSwitch.isChecked() ? "1" : "0")) {
            return true;
        }

        if (!TextUtils.equals(originalDiscountChoiceValue, discountChoiceSwitch.isChecked() ? "1" : "0")) {
            return true;
        }

        return !originalScaleDraft.sameAs(readCurrentScaleDraft());
    }

    /**
     * Binds the draft of selectedPrinterSlot to the printer fields. A missing draft is replaced by
     * the default and stored, so later reads find it.
     */
    private void bindCurrentPrinterSlot() {
        PrinterDraft draft = currentPrinterDrafts.get(selectedPrinterSlot);
        if (draft == null) {
            draft = PrinterDraft.defaultDraft();
            currentPrinterDrafts.put(selectedPrinterSlot, draft);
        }

        bindDropdown(printerTypeView, PRINTER_TYPES, draft.connectionType);
        ipAddressView.setText(draft.ip);
        portView.setText(draft.port);
        bindDropdown(printWidthView, PAPER_WIDTHS, draft.width);
        printNameView.setText(draft.name);
        symbolsRowView.setText(draft.lettersPerLine);
        usbNumberView.setText(draft.usbDeviceNumber);
        bindDropdown(cyrillicTypeView, CYRILLIC_METHODS, draft.cyrillicMethod);
        bindBooleanDropdown(checkStatusView, isTrueValue(draft.checkPrinterStatus));
        bindBooleanDropdown(replaceIView, isTrueValue(draft.replaceUkraineLetters));
        bindBooleanDropdown(cutterView, isTrueValue(draft.cutter));
    }

    private void bindScaleDraft(ScaleDraft scaleDraft) {
        autoWeightSwitch.setChecked(scaleDraft.isAutoWeight);
        bindDropdown(scalesModelView, SCALE_MODELS, scaleDraft.model);
    }

    /**
     * Reads the printer fields into a new draft for the selected slot. Empty port,
     * letters-per-line and USB number become "9100", "38" and "0". The yes/no dropdowns become "1"
     * or "0", and IP and name are only trimmed. The null check skips calls made before
     * buildContent has created the views.
     */
    private void captureCurrentPrinterSlotState() {
        if (selectedPrinterSlot < 0 || selectedPrinterSlot > 2 || printerTypeView == null) {
            return;
        }

        currentPrinterDrafts.put(selectedPrinterSlot, new PrinterDraft(
                normalizeConnectionType(printerTypeView.getText()),
                normalizeText(ipAddressView.getText()),
                normalizeNumber(normalizeText(portView.getText()), "9100"),
                normalizeNumberDropdown(printWidthView.getText(), "58"),
                normalizeText(printNameView.getText()),
                normalizeNumber(normalizeText(symbolsRowView.getText()), "38"),
                normalizeBooleanDropdown(checkStatusView),
                normalizeBooleanDropdown(replaceIView),
                normalizeBooleanDropdown(cutterView),
                normalizeNumber(normalizeText(usbNumberView.getText()), "0"),
                normalizeNumberDropdown(cyrillicTypeView.getText(), "0")));
    }

    /**
     * Builds a draft from the switch and the model dropdown text, with empty text mapped to the
     * default model.
     */
    private ScaleDraft readCurrentScaleDraft() {
        return new ScaleDraft(
                autoWeightSwitch.isChecked(),
                normalizeScaleModel(scalesModelView.getText())
        );
    }

    private void updateVisibleTab(int position) {
        binding.printTabContent.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        binding.scalesTabContent.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * When auto weight is off, the model field is disabled and dimmed to 0.6 alpha. The null
     * checks cover calls made before the scale views exist.
     */
    private void updateScalesState() {
        boolean enabled = autoWeightSwitch != null && autoWeightSwitch.isChecked();
        if (scalesModelLayout != null) {
            scalesModelLayout.setEnabled(enabled);
        }
        if (scalesModelView != null) {
            scalesModelView.setEnabled(enabled);
            scalesModelView.setAlpha(enabled ? 1f : 0.6f);
        }
    }

    /**
     * Offers three outcomes: Save runs onSave, Discard runs onDiscard, and Cancel puts the
     * selectors back, since the user dropdown may already show the newly picked name.
     */
    private void showUnsavedChangesDialog(Runnable onSave, Runnable onDiscard) {
        new GreenRedDialog.Builder(this)
                .setTitle(R.string.equipment_settings_unsaved_title)
                .setMessage(R.string.equipment_settings_unsaved_message)
                .setPositiveButton(R.string.save, (dialog, which) -> onSave.run())
                .setNegativeButton(R.string.equipment_settings_discard, (dialog, which) -> onDiscard.run())
                .setNeutralButton(R.string.cancel, (dialog, which) -> restoreCurrentSelectors())
                .show();
    }

    /**
     * Rebinds the user dropdown, register text and slot label to the selection still in effect,
     * undoing what a cancelled or failed choice left on screen.
     */
    private void restoreCurrentSelectors() {
        if (selectedUserOption != null) {
            bindUserDropdown(selectedUserOption);
            binding.cashPlaceText.setText(String.valueOf(selectedUserOption.kasm));
        }
        bindPrinterSlotLabel(selectedPrinterSlot);
    }

    /**
     * Rebuilds the name list from userOptions in their loaded order and selects the given user's
     * name, or "" when it is null.
     */
    private void bindUserDropdown(UserOption selectedUser) {
        ArrayList<String> userNames = new ArrayList<>();
        for (UserOption userOption : userOptions) {
            userNames.add(userOption.name);
        }

        isBindingUserSelection = true;
        bindDropdown(binding.userTextView, userNames, selectedUser != null ? selectedUser.name : "");
        isBindingUserSelection = false;
    }

    private void bindPrinterSlotLabel(int slot) {
        isBindingPrinterSlot = true;
        bindDropdown(printerSlotView, getPrinterSlotLabels(), getPrinterSlotLabel(slot));
        isBindingPrinterSlot = false;
    }

    /**
     * Runs on the worker thread over conn. It returns the non-deleted users ordered by Nt and
     * skips rows whose Nt equals one fixed value. The statement and result set close when the
     * block exits.
     */
    private ArrayList<UserOption> loadUserOptions() throws Exception {
        ArrayList<UserOption> loadedUsers = new ArrayList<>();
        String sql = "SELECT `Ind`, `Nt`, `Kasx` FROM `Users` WHERE `Deleted`=0 AND `Nt`<>'(Не определено)' ORDER BY `Nt`";
        try (Statement statement = conn.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                loadedUsers.add(new UserOption(
                        resultSet.getLong("Ind"),
                        resultSet.getString("Nt"),
                        resultSet.getInt("Kasx")
                ));
            }
        }
        return loadedUsers;
    }

    /**
     * Expects a non-empty list and returns the entry matching the session user's id, or the first
     * entry if none matches.
     */
    private UserOption resolveInitialUserOption(List<UserOption> loadedUsers) {
        long sessionUserId = sessionUser != null ? sessionUser.id() : 0L;
        for (UserOption userOption : loadedUsers) {
            if (userOption.id == sessionUserId) {
                return userOption;
            }
        }
        return loadedUsers.get(0);
    }

    /**
     * Reuses an existing connection. If App returns null, it throws with a readable message that
     * the load paths show as a tip.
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
     * Inflates a titled section, attaches it to the parent and returns the section's inner
     * container, where the fields are added.
     */
    private LinearLayout addSection(LinearLayout parent, int titleRes) {
        View sectionView = inflater.inflate(R.layout.item_cash_place_settings_section, parent, false);
        TextView titleView = sectionView.findViewById(R.id.section_title);
        titleView.setText(titleRes);
        parent.addView(sectionView);
        return sectionView.findViewById(R.id.section_content);
    }

    /**
     * With readOnly set, the field loses its key listener, cursor and focus, so it shows text that
     * cannot be edited. Every call here passes false.
     */
    private TextInputEditText addTextField(LinearLayout parent, int labelRes, int inputType, boolean readOnly) {
        View fieldView = inflater.inflate(R.layout.item_cash_place_settings_text_field, parent, false);
        TextInputLayout inputLayout = fieldView.findViewById(R.id.input_layout);
        TextInputEditText editText = fieldView.findViewById(R.id.edit_text);
        inputLayout.setHint(getString(labelRes));
        editText.setInputType(inputType);
        if (readOnly) {
            editText.setKeyListener(null);
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        parent.addView(fieldView);
        return editText;
    }

    private AppCompatAutoCompleteTextView addDropdownField(LinearLayout parent, int labelRes, List<String> options) {
        return addDropdownFieldBinding(parent, labelRes, options).view;
    }

    /**
     * Preselects the first option, or "" for an empty list, and returns both the layout and the
     * dropdown so callers can keep either one.
     */
    private DropdownField addDropdownFieldBinding(LinearLayout parent, int labelRes, List<String> options) {
        View fieldView = inflater.inflate(R.layout.item_cash_place_settings_dropdown_field, parent, false);
        TextInputLayout inputLayout = fieldView.findViewById(R.id.input_layout);
        AppCompatAutoCompleteTextView dropdownView = fieldView.findViewById(R.id.dropdown_view);
        inputLayout.setHint(getString(labelRes));
        bindDropdown(dropdownView, options, options.isEmpty() ? "" : options.get(0));
        configureDropdown(dropdownView);
        parent.addView(fieldView);
        return new DropdownField(inputLayout, dropdownView);
    }

    private AppCompatAutoCompleteTextView addBooleanDropdownField(LinearLayout parent, int labelRes) {
        return addDropdownField(parent, labelRes, getBooleanLabels());
    }

    private SwitchMaterial addSwitchField(LinearLayout parent, int labelRes) {
        View fieldView = inflater.inflate(R.layout.item_cash_place_settings_switch_field, parent, false);
        SwitchMaterial switchView = fieldView.findViewById(R.id.switch_view);
        TextView descriptionView = fieldView.findViewById(R.id.description_view);
        switchView.setText(labelRes);
        descriptionView.setVisibility(View.GONE);
        parent.addView(fieldView);
        return switchView;
    }

    /**
     * Opens the full option list on tap rather than waiting for typed text.
     */
    private void configureDropdown(AppCompatAutoCompleteTextView dropdownView) {
        dropdownView.setOnClickListener(v -> dropdownView.showDropDown());
    }

    /**
     * Installs a fresh adapter on each call and sets the text with filtering off, so the list is
     * not narrowed down to the chosen value.
     */
    private void bindDropdown(AppCompatAutoCompleteTextView dropdownView, List<String> options, String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        dropdownView.setAdapter(adapter);
        dropdownView.setText(selectedValue, false);
    }

    /**
     * Shows the localized No or Yes label. normalizeBooleanDropdown maps the label back to "0" or
     * "1".
     */
    private void bindBooleanDropdown(AppCompatAutoCompleteTextView dropdownView, boolean checked) {
        bindDropdown(dropdownView, getBooleanLabels(), getString(checked ? R.string.yes : R.string.no));
    }

    /**
     * Index 0 is No and index 1 is Yes, matching the "0" and "1" stored values.
     */
    private List<String> getBooleanLabels() {
        return Arrays.asList(getString(R.string.no), getString(R.string.yes));
    }

    private ArrayList<String> getPrinterSlotLabels() {
        return new ArrayList<>(Arrays.asList(
                getString(R.string.equipment_settings_printer_slot_0),
                getString(R.string.equipment_settings_printer_slot_1),
                getString(R.string.equipment_settings_printer_slot_2)
        ));
    }

    /**
     * Any slot outside 1 and 2 gets slot 0's label, which matches onPrinterSlotSelected and
     * applyLoadedState falling back to slot 0.
     */
    private String getPrinterSlotLabel(int slot) {
        switch (slot) {
            case 1:
                return getString(R.string.equipment_settings_printer_slot_1);
            case 2:
                return getString(R.string.equipment_settings_printer_slot_2);
            case 0:
            default:
                return getString(R.string.equipment_settings_printer_slot_0);
        }
    }

    /**
     * Returns the value of the first item whose name matches the key case-insensitively, or ""
     * when there is none.
     */
    private String findConfValue(List<ConfItem> items, String key) {
        for (ConfItem item : items) {
            if (key.equalsIgnoreCase(item.nt())) {
                return item.value();
            }
        }
        return "";
    }

    /**
     * Returns the canonical spelling from PRINTER_TYPES on a case-insensitive match. For example,
     * "usb" gives "USB", while "Serial" or empty text gives "None".
     */
    private String normalizeConnectionType(CharSequence value) {
        String normalized = normalizeText(value);
        if (TextUtils.isEmpty(normalized)) {
            return "None";
        }
        for (String type : PRINTER_TYPES) {
            if (type.equalsIgnoreCase(normalized)) {
                return type;
            }
        }
        return "None";
    }

    private String normalizeText(CharSequence value) {
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Only empty input is replaced by the fallback. The text is not checked to be numeric, so
     * "abc" is passed through unchanged.
     */
    private String normalizeNumber(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private String normalizeNumberDropdown(CharSequence value, String fallback) {
        String text = normalizeText(value);
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    private String normalizeScaleModel(CharSequence value) {
        String text = normalizeText(value);
        return TextUtils.isEmpty(text) ? SCALE_MODELS.get(0) : text;
    }

    /**
     * Matches the trimmed text against the localized Yes label case-insensitively and gives "1" or
     * "0".
     */
    private String normalizeBooleanDropdown(AppCompatAutoCompleteTextView dropdownView) {
        return normalizeText(dropdownView.getText()).equalsIgnoreCase(getString(R.string.yes)) ? "1" : "0";
    }

    private String normalizeBooleanValue(String value) {
        return isTrueValue(value) ? "1" : "0";
    }

    /**
     * Accepts "1", "true" or the localized Yes label, trimmed and case-insensitive. A null value
     * becomes "" and counts as false.
     */
    private boolean isTrueValue(String value) {
        return "1".equalsIgnoreCase(normalizeText(value))
                || "true".equalsIgnoreCase(normalizeText(value))
                || getString(R.string.yes).equalsIgnoreCase(normalizeText(value));
    }

    /**
     * For example, slot 2 with "cutter" gives "printer_2_cutter". Locale.US keeps the digit ASCII.
     */
    private String printerKey(int slot, String suffix) {
        return String.format(Locale.US, "printer_%d_%s", slot, suffix);
    }

    /**
     * Shows the message in a light grey snackbar whose duration grows with its length: 2000 ms
     * plus 15 ms per character. For example, a 40-character message stays for 2600 ms. setDuration
     * replaces the indefinite length passed to make.
     */
    private void showtips(String tips) {
        int lenTips = (tips != null ? tips.length() : 0) * 15 + 2000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), tips, Snackbar.LENGTH_INDEFINITE).setDuration(lenTips);
        View view = snackbar.getView();
        view.setBackgroundColor(Color.LTGRAY);
        TextView mainTextView = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        mainTextView.setMaxLines(5);
        mainTextView.setTextColor(Color.BLACK);
        mainTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Called by AsyncMain and by the load paths, which pass a null action. It only toggles the
     * shared progress view.
     */
    @Override
    public void showProgress(AsyncAction action, boolean state) {
        binding.viewProgress.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * On error, the queued follow-up and finish request are dropped and the baselines stay as they
     * were, so the edits still count as unsaved. On a successful save, the current drafts and
     * switches become the new baselines, then either the follow-up runs or the saved tip shows and
     * the screen may finish.
     */
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult myAsyncTaskResult) {
        isSaving = false;
        if (myAsyncTaskResult.getError() != null) {
            pendingActionAfterSave = null;
            finishAfterSave = false;
            restoreCurrentSelectors();
            showtips(myAsyncTaskResult.getError().getLocalizedMessage());
            return;
        }

        if (action == AsyncAction.SAVE_CONF) {
            originalPrinterDrafts.clear();
            for (Map.Entry<Integer, PrinterDraft> entry : currentPrinterDrafts.entrySet()) {
                originalPrinterDrafts.put(entry.getKey(), entry.getValue().copy());
            }
            originalOptionalReceiptValue = printQuestSwitch.isChecked() ? "1" : "0";
            originalDiscountChoiceValue = discountChoiceSwitch.isChecked() ? "1" : "0";
            originalScaleDraft = readCurrentScaleDraft();

            // Both fields are read into locals and cleared before the follow-up runs, so a later
            // save starts without them.
            Runnable followUp = pendingActionAfterSave;
            boolean shouldFinish = finishAfterSave;
            pendingActionAfterSave = null;
            finishAfterSave = false;

            if (followUp != null) {
                followUp.run();
                return;
            }

            showtips(getString(R.string.data_saved));
            if (shouldFinish) {
                finish();
            }
        }
    }

    /**
     * Gives AsyncMain this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Pairs a dropdown with its TextInputLayout for callers that need to enable or disable both.
     */
    private static final class DropdownField {
        final TextInputLayout layout;
        final AppCompatAutoCompleteTextView view;

        DropdownField(TextInputLayout layout, AppCompatAutoCompleteTextView view) {
            this.layout = layout;
            this.view = view;
        }
    }

    /**
     * One selectable user: id keys the Conf_user settings, name is shown in the dropdown (null
     * becomes ""), and kasm, read from column Kasx, keys the Conf_kas settings and is shown in
     * cashPlaceText.
     */
    private static final class UserOption {
        final long id;
        final String name;
        final int kasm;

        UserOption(long id, String name, int kasm) {
            this.id = id;
            this.name = name == null ? "" : name;
            this.kasm = kasm;
        }
    }

    /**
     * Holds the two item lists fetched on the worker thread so they can be handed to the UI thread
     * together.
     */
    private static final class LoadedState {
        final ArrayList<ConfItem> userConf;
        final ArrayList<ConfItem> kasConf;

        LoadedState(ArrayList<ConfItem> userConf, ArrayList<ConfItem> kasConf) {
            this.userConf = userConf;
            this.kasConf = kasConf;
        }
    }

    /**
     * Immutable snapshot of the scale settings. An empty model is stored as "BTA-60".
     */
    private static final class ScaleDraft {
        final boolean isAutoWeight;
        final String model;

        ScaleDraft(boolean isAutoWeight, String model) {
            this.isAutoWeight = isAutoWeight;
            this.model = TextUtils.isEmpty(model) ? "BTA-60" : model;
        }

        static ScaleDraft defaultDraft() {
            return new ScaleDraft(false, SCALE_MODELS.get(0));
        }

        /**
         * A later matching item overwrites an earlier one. Auto weight is on only for the exact
         * value "1", unlike isTrueValue, which also accepts "true".
         */
        static ScaleDraft fromConf(List<ConfItem> items) {
            String auto = "";
            String model = "";
            for (ConfItem item : items) {
                if ("andr_v_model".equalsIgnoreCase(item.nt())) {
                    model = item.value();
                } else if ("andr_v_isAutoWeightDefault".equalsIgnoreCase(item.nt())) {
                    auto = item.value();
                }
            }
            return new ScaleDraft("1".equals(auto), TextUtils.isEmpty(model) ? "BTA-60" : model);
        }

        boolean sameAs(ScaleDraft other) {
            return isAutoWeight == other.isAutoWeight
                    && TextUtils.equals(model, other.model);
        }
    }

    /**
     * Immutable snapshot of one printer slot, with every value stored as the text saved in the
     * config. Its constructor applies the defaults, so any two drafts can be compared field by
     * field.
     */
    private static final class PrinterDraft {
        final String connectionType;
        final String ip;
        final String port;
        final String width;
        final String name;
        final String lettersPerLine;
        final String checkPrinterStatus;
        final String replaceUkraineLetters;
        final String cutter;
        final String usbDeviceNumber;
        final String cyrillicMethod;

        PrinterDraft(
                String connectionType,
                String ip,
                String port,
                String width,
                String name,
                String lettersPerLine,
                String checkPrinterStatus,
                String replaceUkraineLetters,
                String cutter,
                String usbDeviceNumber,
                String cyrillicMethod) {
            // Connection type and the numeric and flag fields, port included, fall back to their
            // defaults when null or empty. ip and name become "" only when null.
            this.connectionType = TextUtils.isEmpty(connectionType) ? "None" : connectionType;
            this.ip = ip == null ? "" : ip;
            this.port = TextUtils.isEmpty(port) ? "9100" : port;
            this.width = TextUtils.isEmpty(width) ? "58" : width;
            this.name = name == null ? "" : name;
            this.lettersPerLine = TextUtils.isEmpty(lettersPerLine) ? "38" : lettersPerLine;
            this.checkPrinterStatus = TextUtils.isEmpty(checkPrinterStatus) ? "0" : checkPrinterStatus;
            this.replaceUkraineLetters = TextUtils.isEmpty(replaceUkraineLetters) ? "0" : replaceUkraineLetters;
            this.cutter = TextUtils.isEmpty(cutter) ? "0" : cutter;
            this.usbDeviceNumber = TextUtils.isEmpty(usbDeviceNumber) ? "0" : usbDeviceNumber;
            this.cyrillicMethod = TextUtils.isEmpty(cyrillicMethod) ? "0" : cyrillicMethod;
        }

        /**
         * Gives the same values the constructor would produce from all-null arguments.
         */
        static PrinterDraft defaultDraft() {
            return new PrinterDraft("None", "", "9100", "58", "", "38", "0", "0", "0", "0", "0");
        }

        /**
         * Collects the items whose names start with this slot's prefix, with the prefix stripped.
         * For example, "printer_1_port" = "9101" becomes values["port"]. Matching is
         * case-sensitive, later duplicates win, and missing keys reach the constructor as null, so
         * they take its defaults.
         */
        static PrinterDraft fromConf(List<ConfItem> userConf, int slot) {
            String prefix = String.format(Locale.US, "printer_%d_", slot);
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            for (ConfItem item : userConf) {
                if (item.nt().startsWith(prefix)) {
                    values.put(item.nt().substring(prefix.length()), item.value());
                }
            }
            return new PrinterDraft(
                    values.get("connection_type"),
                    values.get("ip"),
                    values.get("port"),
                    values.get("with"),
                    values.get("name"),
                    values.get("letters_per_line"),
                    values.get("check_printer_status"),
                    values.get("replace_ukraine_letters_to_english"),
                    values.get("cutter"),
                    values.get("usb_device_number"),
                    values.get("setup_cyrillic_method_number")
            );
        }

        /**
         * Builds a separate instance with the same values, so the baseline map and the working map
         * never hold the same object.
         */
        PrinterDraft copy() {
            return new PrinterDraft(
                    connectionType,
                    ip,
                    port,
                    width,
                    name,
                    lettersPerLine,
                    checkPrinterStatus,
                    replaceUkraineLetters,
                    cutter,
                    usbDeviceNumber,
                    cyrillicMethod
            );
        }

        /**
         * Compares all 11 fields as text. Because the constructor has already applied its
         * defaults, a port saved as "" and one saved as "9100" both compare as "9100".
         */
        boolean sameAs(PrinterDraft other) {
            return TextUtils.equals(connectionType, other.connectionType)
                    && TextUtils.equals(ip, other.ip)
                    && TextUtils.equals(port, other.port)
                    && TextUtils.equals(width, other.width)
                    && TextUtils.equals(name, other.name)
                    && TextUtils.equals(lettersPerLine, other.lettersPerLine)
                    && TextUtils.equals(checkPrinterStatus, other.checkPrinterStatus)
                    && TextUtils.equals(replaceUkraineLetters, other.replaceUkraineLetters)
                    && TextUtils.equals(cutter, other.cutter)
                    && TextUtils.equals(usbDeviceNumber, other.usbDeviceNumber)
                    && TextUtils.equals(cyrillicMethod, other.cyrillicMethod);
        }
    }
}
