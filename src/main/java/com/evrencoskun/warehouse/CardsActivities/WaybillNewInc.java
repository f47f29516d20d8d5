/*
 * A dialog-sized screen that creates a new waybill, edits the header of a saved one, or stamps
 * (checks) a saved one. The mode comes from an intent extra, and the type is a two-letter code
 * taken from the waybill number or from the "Ntype" extra. onCreate reads the intent, shapes
 * sections and hints for that type, then starts an AsyncMain job that loads the side list, return
 * source numbers or write-off reasons. postResult binds those into the dropdowns. The save button
 * validates through checkvals and sends a create request, a header save, or a header save chained
 * to a stamp through pendingStampAfterHeaderSave.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.WaybillItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the click listener for the save and cancel buttons, and as the AsyncListener through
 * which AsyncMain jobs report progress and results back to showProgress and postResult.
 */
public class WaybillNewInc extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    /**
     * Intent extra key for the screen mode; its value is compared case-insensitively with the
     * three modes below, and a missing or blank value is replaced in onCreate.
     */
    public static final String EXTRA_SCREEN_MODE = "WaybillNewInc.ScreenMode";
    public static final String SCREEN_MODE_CREATE = "create";
    public static final String SCREEN_MODE_EDIT = "edit";
    public static final String SCREEN_MODE_STAMP = "stamp";

    private EditText qss, qprice;
    private SwitchCompat isFiscal, updSs, updPrice, returnCopySwitch;
    private EditText incNumPost, incSumPost, incExp;
    private AutoCompleteTextView postSpin, writeoffReasonView, returnSourceWaybillView;
    private Button cancelButton, btnSave, nextButton;
    private TextView titleView;
    private LinearLayout priceUpdateSection;
    private View mViewProgress, sideSection, docFieldsSection, expSection, writeoffReasonSection, returnCopySection, returnSourceSection, fiscalSection;
    private User mUser;
    /**
     * Filled by the last LOAD_PROVIDERS, LOAD_CONTRAG or LOAD_RET_SETUP result; while it is null,
     * findSelectedPostId returns 0, so checkvals rejects every type except write-off.
     */
    private ArrayList<PostItem> post_list;
    /**
     * Both lists start empty so the dropdown listeners can test isEmpty before any load finishes;
     * the bind methods replace a null result with an empty list.
     */
    private ArrayList<String> writeoffReasons = new ArrayList<>();
    private ArrayList<String> returnSourceWaybills = new ArrayList<>();
    /**
     * Read only through resolveWaybillType when nakl is missing or has a short number, and
     * directly by create_waybill to choose the create action.
     */
    private String ntype;
    /**
     * A null value means create mode; visibility, editability and the save branch all test this.
     */
    private WaybillItem nakl;
    /**
     * Holds the most recently started job; every step replaces it with a new AsyncMain.
     */
    private AsyncMain mAsycMainA;
    private String screenMode = SCREEN_MODE_CREATE;
    /**
     * Set just before a header save that must be followed by a stamp; postResult clears it when
     * SAVE_WAYBILL_HEADER succeeds and then starts the stamp.
     */
    private boolean pendingStampAfterHeaderSave;
    /**
     * Payment value chosen in a payment dialog, or empty for incoming and write-off stamps; it is
     * passed as the last argument of STAMP_WAYBILL.
     */
    private String pendingPaymentMode = "";

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back returns the same code, 1006, as the cancel button.
        setResult(1006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_waybillnewinc);
        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        Intent intent = getIntent();
        nakl = intent.getParcelableExtra("Nakl");
        mUser = intent.getParcelableExtra("User");
        ntype = intent.getStringExtra("Ntype");
        screenMode = intent.getStringExtra(EXTRA_SCREEN_MODE);
        // Without an explicit mode, a passed waybill opens in stamp mode and no waybill opens in
        // create mode, so edit mode is reached only when the caller asks for it.
        if (screenMode == null || screenMode.trim().isEmpty()) {
            screenMode = nakl == null ? SCREEN_MODE_CREATE : SCREEN_MODE_STAMP;
        }

        titleView = findViewById(R.id.tv_title);
        btnSave = findViewById(R.id.btn_save);
        qss = findViewById(R.id.sumss);
        qprice = findViewById(R.id.sumprice);
        incNumPost = findViewById(R.id.inc_numpost);
        incSumPost = findViewById(R.id.inc_sumpost);
        incExp = findViewById(R.id.inc_exp);
        postSpin = findViewById(R.id.postTextView);
        isFiscal = findViewById(R.id.is_fiscal);
        updSs = findViewById(R.id.upd_ss);
        updPrice = findViewById(R.id.upd_price);
        writeoffReasonView = findViewById(R.id.woff_reason);
        returnSourceWaybillView = findViewById(R.id.return_source_waybill);
        returnCopySwitch = findViewById(R.id.return_copy_switch);
        priceUpdateSection = findViewById(R.id.priceupdate);
        sideSection = findViewById(R.id.side_section_card);
        docFieldsSection = findViewById(R.id.doc_fields_card);
        expSection = findViewById(R.id.exp_section_card);
        writeoffReasonSection = findViewById(R.id.woff_reason_card);
        returnCopySection = findViewById(R.id.return_copy_card);
        returnSourceSection = findViewById(R.id.return_source_container);
        fiscalSection = findViewById(R.id.fiscal_card);
        // Toggling the copy switch shows or hides the source waybill field.
        returnCopySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateReturnSourceVisibility());
        // A threshold of 0 lets the dropdown open with empty text; the listeners open it only when
        // the switch is on and source numbers have loaded.
        returnSourceWaybillView.setThreshold(0);
        returnSourceWaybillView.setOnClickListener(v -> {
            if (returnCopySwitch.isChecked() && !returnSourceWaybills.isEmpty()) {
                returnSourceWaybillView.showDropDown();
            }
        });
        returnSourceWaybillView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && returnCopySwitch.isChecked() && !returnSourceWaybills.isEmpty()) {
                // post defers showDropDown until the focus change has been handled by the view.
                returnSourceWaybillView.post(returnSourceWaybillView::showDropDown);
            }
        });
        // Hints and section visibility depend only on the type; loadvals, initializeCreateMode and
        // the setup loaders later override some of these settings.
        configureLabelsForType();
        configureUiForType();

        if (nakl != null) {
            loadvals();
        } else {
            initializeCreateMode();
        }

        //Размеры

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Integer math with the multiply first: a 2000-pixel-wide landscape screen gives a
        // 1200-pixel window at full height, and a 2000-pixel-tall portrait screen gives full width
        // and 1800 pixels of height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * 60 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, size.y * 90 / 100);
        }

        // This is the same view as btnSave; the click listener is attached here.
        nextButton = findViewById(R.id.btn_save);
        nextButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Create mode has no totals to show, so the price block and price-update switches are hidden
     * before the type's list load starts.
     */
    private void initializeCreateMode() {
        findViewById(R.id.loy_prices).setVisibility(View.GONE);
        priceUpdateSection.setVisibility(View.GONE);
        btnSave.setText(R.string.waybill_create);
        applyCreateTitle();
        loadCreateSetup();
    }

    /**
     * Fills totals and header fields from nakl and locks both totals. Status 1 makes the form
     * read-only and hides the button. Otherwise, stamp mode unlocks one total: the price sum for
     * "РН", and the cost sum for "ПН" and "ВН".
     */
    public void loadvals() {
        qss.setText(Double.toString(nakl.real_ss_sum()));
        qprice.setText(Double.toString(nakl.real_price_sum()));
        incExp.setText(nakl.Exp());
        incNumPost.setText(nakl.Vnum());
        incSumPost.setText(Double.toString(nakl.Psum()));
        qprice.setEnabled(false);
        qss.setEnabled(false);

        if (nakl.Status() == 1) {
            titleView.setText(nakl.Nn() + " - " + getString(R.string.wb_checked));
            btnSave.setVisibility(View.GONE);
            priceUpdateSection.setVisibility(View.GONE);
            setEditable(false);
        } else {
            titleView.setText(nakl.Nn() + " - " + getString(R.string.wb_saved));
            btnSave.setText(isStampMode() ? R.string.wb_check : R.string.save);
            btnSave.setVisibility(View.VISIBLE);
            // Price-update switches appear only when stamping one of the three regular types, so
            // write-off stamps never show them.
            priceUpdateSection.setVisibility(isStampMode() && isRegularIncomingExpenseReturn() ? View.VISIBLE : View.GONE);

            // In stamp mode, a waybill whose Cardflag is "Empty" loses its button and cannot be
            // stamped from this screen.
            if (isStampMode() && nakl.Cardflag().equalsIgnoreCase("Empty")) {
                btnSave.setVisibility(View.GONE);
            }

            // Fields are unlocked first; the branch below then re-enables the single total that
            // stamping may change.
            setEditable(true);

            if (isExpenseWaybill() && isStampMode()) {
                qprice.setEnabled(true);
            } else if ((isIncomingWaybill() || isReturnWaybill()) && isStampMode()) {
                qss.setEnabled(true);
            }
        }

        loadEditSetup();
    }

    /**
     * Write-off waybills edit only the reason, and other types edit side and document fields. The
     * copy controls also need nakl to be null, and since the shown calls come from loadvals, where
     * nakl is set, they end up disabled.
     */
    private void setEditable(boolean editable) {
        postSpin.setEnabled(editable && !isWriteoffWaybill());
        incExp.setEnabled(editable && !isWriteoffWaybill());
        incNumPost.setEnabled(editable && !isWriteoffWaybill());
        incSumPost.setEnabled(editable && !isWriteoffWaybill());
        writeoffReasonView.setEnabled(editable && isWriteoffWaybill());
        returnCopySwitch.setEnabled(editable && isReturnWaybill() && nakl == null);
        returnSourceWaybillView.setEnabled(editable && isReturnWaybill() && nakl == null);
    }

    /**
     * Each type starts its own list job: provider and LOAD_CONTRAG jobs get argument 0, while
     * return and write-off setup jobs take no arguments. The fiscal switch is hidden for all types
     * except incoming. An unrecognised type starts nothing.
     */
    private void loadCreateSetup() {
        if (isIncomingWaybill()) {
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_PROVIDERS);
            mAsycMainA.execute(0);
        } else if (isExpenseWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_CONTRAG);
            mAsycMainA.execute(0);
        } else if (isReturnWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_RET_SETUP);
            mAsycMainA.execute();
        } else if (isWriteoffWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_WOFF_SETUP);
            mAsycMainA.execute();
        }
    }

    /**
     * Unlike create mode, return waybills load plain LOAD_PROVIDERS here, because copying from a
     * source waybill is offered only for new waybills.
     */
    private void loadEditSetup() {
        if (isExpenseWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_CONTRAG);
            mAsycMainA.execute(0);
        } else if (isIncomingWaybill()) {
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_PROVIDERS);
            mAsycMainA.execute(0);
        } else if (isReturnWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_PROVIDERS);
            mAsycMainA.execute(0);
        } else if (isWriteoffWaybill()) {
            isFiscal.setVisibility(View.GONE);
            mAsycMainA = new AsyncMain(this, AsyncAction.LOAD_WOFF_SETUP);
            mAsycMainA.execute();
        }
    }

    /**
     * Builds the dropdown from item names in list order and preselects the item whose Ind equals
     * nakl.Post(), or 0 in create mode. When several items share that Ind, the last one wins.
     * setText with false avoids opening the filter popup.
     */
    private void bindPostList(ArrayList<PostItem> result) {
        post_list = result;
        int selectedPostInd = nakl != null ? nakl.Post() : 0;
        PostItem selectedPost = null;
        ArrayList<String> names = new ArrayList<>();
        if (post_list != null) {
            for (PostItem item : post_list) {
                names.add(item.Nt());
                if (item.Ind() == selectedPostInd) {
                    selectedPost = item;
                }
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        postSpin.setAdapter(arrayAdapter);
        if (selectedPost != null) {
            postSpin.setText(selectedPost.Nt(), false);
        }
    }

    /**
     * Restores the saved reason when it is not blank, even if that text is absent from the loaded
     * list.
     */
    private void bindWriteoffReasons(ArrayList<String> result) {
        writeoffReasons = result == null ? new ArrayList<>() : result;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, writeoffReasons);
        writeoffReasonView.setAdapter(arrayAdapter);
        if (nakl != null && nakl.WoffReason() != null && !nakl.WoffReason().trim().isEmpty()) {
            writeoffReasonView.setText(nakl.WoffReason(), false);
        }
    }

    /**
     * In create mode the source field is cleared, so nothing is preselected.
     */
    private void bindReturnWaybills(ArrayList<String> result) {
        returnSourceWaybills = result == null ? new ArrayList<>() : result;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, returnSourceWaybills);
        returnSourceWaybillView.setAdapter(arrayAdapter);
        if (nakl == null) {
            returnSourceWaybillView.setText("", false);
        }
    }

    /**
     * The source field shows only for a new return waybill with the copy switch on. It is
     * re-evaluated at setup, on every toggle and after the return setup loads.
     */
    private void updateReturnSourceVisibility() {
        boolean show = isReturnWaybill() && nakl == null && returnCopySwitch.isChecked();
        returnSourceSection.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Write-off needs only a non-blank reason. The other types need a side name that matches a
     * post_list entry case-insensitively with a non-zero Ind, so an entry with Ind 0 counts as no
     * choice. A return that copies from a source also needs source text.
     */
    public boolean checkvals() {
        if (isWriteoffWaybill()) {
            if (safeText(writeoffReasonView).isEmpty()) {
                showerror(getString(R.string.choose_writeoff_reason));
                return false;
            }
            return true;
        }

        if (findSelectedPostId() == 0) {
            showerror(getString(isExpenseWaybill() ? R.string.choose_contragent : R.string.choose_provider));
            return false;
        }
        if (isReturnWaybill() && returnCopySwitch.isChecked() && safeText(returnSourceWaybillView).isEmpty()) {
            showerror(getString(R.string.waybill_return_select_source));
            return false;
        }

        return true;
    }

    public void create_waybill() {
        if (checkvals()) {
            if (isWriteoffWaybill()) {
                mAsycMainA = new AsyncMain(this, AsyncAction.MAKE_WOFF_WAYBILL);
                // Write-off creation sends only the reason text and the user.
                mAsycMainA.execute(safeText(writeoffReasonView), mUser);
                return;
            }

            int postInd = findSelectedPostId();
            if (ntype.equalsIgnoreCase("ПН")) {
                mAsycMainA = new AsyncMain(this, AsyncAction.MAKE_INC_WAYBILL);
            } else if (ntype.equalsIgnoreCase("РН")) {
                mAsycMainA = new AsyncMain(this, AsyncAction.MAKE_EXP_WAYBILL);
            } else if (ntype.equalsIgnoreCase("ВН")) {
                mAsycMainA = new AsyncMain(this, AsyncAction.MAKE_RET_WAYBILL);
            }

            if (mAsycMainA != null) {
                // Argument order matters to the job: side Ind, fiscal flag, number, sum, exp text,
                // user, type, copy flag, and the upper-cased source number. The last two are sent
                // for every type, even when the switch is off.
                mAsycMainA.execute(postInd, isFiscal.isChecked(), safeText(incNumPost), safeText(incSumPost), safeText(incExp), mUser, ntype, returnCopySwitch.isChecked(), safeWaybillNumber(returnSourceWaybillView));
            }
        }
    }

    /**
     * Expense and return stamps first ask for a payment mode, and the dialog's confirm button
     * continues the same chain; cancelling leaves nothing pending. Other types save the header
     * with an empty mode, then stamp once that save succeeds.
     */
    public void stamp_waybill() {
        if (!checkvals()) {
            return;
        }

        if (isExpenseWaybill()) {
            showExpensePaymentDialog();
            return;
        }

        if (isReturnWaybill()) {
            showReturnPaymentDialog();
            return;
        }

        pendingPaymentMode = "";
        pendingStampAfterHeaderSave = true;
        save_waybill_header();
    }

    /**
     * Validates on its own because edit mode calls it directly. Write-off waybills send side 0,
     * and the type comes from resolveWaybillType. The reason text is sent for all types, and the
     * job receives nakl first.
     */
    public void save_waybill_header() {
        if (!checkvals()) {
            return;
        }

        int postInd = isWriteoffWaybill() ? 0 : findSelectedPostId();
        mAsycMainA = new AsyncMain(this, AsyncAction.SAVE_WAYBILL_HEADER);
        mAsycMainA.execute(nakl, postInd, isFiscal.isChecked(), safeText(incNumPost), safeText(incSumPost), safeText(incExp), mUser, resolveWaybillType(), safeText(writeoffReasonView));
    }

    /**
     * Totals are parsed from the field text by Convert.StoD. The update flags are read from the
     * switches even when they are hidden.
     */
    private void executeStampWaybill() {
        mAsycMainA = new AsyncMain(this, AsyncAction.STAMP_WAYBILL);
        mAsycMainA.execute(nakl, updSs.isChecked(), updPrice.isChecked(), mUser, Convert.StoD(safeText(qss)), Convert.StoD(safeText(qprice)), pendingPaymentMode);
    }

    @Override
    public void onClick(View v) {
        // A saved waybill reacts only while its status is 0, and edit mode saves the header
        // without stamping.
        switch (v.getId()) {
            case R.id.btn_save:
                if (nakl == null) {
                    create_waybill();
                } else if (nakl.Status() == 0) {
                    if (isStampMode()) {
                        stamp_waybill();
                    } else {
                        save_waybill_header();
                    }
                }
                break;
            case R.id.btn_cancel:
                setResult(1006);
                finish();
                break;
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        // A single overlay serves every action; the action argument is ignored.
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Red-flag messages use a dark background, white centered text of up to five lines, and a 4000
     * ms duration that overrides the indefinite length.
     */
    void showerror(String string) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), string, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Same layout as showerror, but light grey with black text, shown for 2000 ms.
     */
    void showtips(String string) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), string, Snackbar.LENGTH_INDEFINITE)
                .setDuration(2000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.LTGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult myTaskResult) {

        // On any error the message is shown and the screen stays open with no result set; a
        // pending stamp flag is left as it was.
        if (myTaskResult.getError() != null) {
            showerror(myTaskResult.getError().getLocalizedMessage());
        } else {

            switch (action) {
                case MAKE_INC_WAYBILL:
                case MAKE_EXP_WAYBILL:
                case MAKE_RET_WAYBILL:
                case MAKE_WOFF_WAYBILL:

                    // Every create action returns an Object[] whose first element is the new
                    // waybill number; it goes back under "Nn" with result code 1028.
                    Object[] c = myTaskResult.getResult() != null ? (Object[]) myTaskResult.getResult() : null;
                    String nn = (String) c[0];
                    setResult(1028, new Intent().putExtra("Nn", nn));
                    this.finish();
                    break;

                case LOAD_PROVIDERS:
                case LOAD_CONTRAG:

                    Object[] p = myTaskResult.getResult() != null ? (Object[]) myTaskResult.getResult() : null;
                    // Side list jobs put the PostItem list in element 0.
                    ArrayList<PostItem> posts = (ArrayList<PostItem>) p[0];
                    bindPostList(posts);
                    break;

                case LOAD_RET_SETUP:
                    Object[] ret = myTaskResult.getResult() != null ? (Object[]) myTaskResult.getResult() : null;
                    // The return setup result carries the side list in element 0 and the source
                    // waybill numbers in element 1.
                    ArrayList<PostItem> retPosts = (ArrayList<PostItem>) ret[0];
                    ArrayList<String> returnPostNames = (ArrayList<String>) ret[1];
                    bindPostList(retPosts);
                    bindReturnWaybills(returnPostNames);
                    updateReturnSourceVisibility();
                    break;

                case LOAD_WOFF_SETUP:
                    Object[] woffSetup = myTaskResult.getResult() != null ? (Object[]) myTaskResult.getResult() : null;
                    ArrayList<String> reasons = (ArrayList<String>) woffSetup[0];
                    bindWriteoffReasons(reasons);
                    break;

                case SAVE_WAYBILL_HEADER:
                    // The flag is cleared before stamping so that a later plain header save
                    // finishes with 1033 instead of stamping again.
                    if (pendingStampAfterHeaderSave) {
                        pendingStampAfterHeaderSave = false;
                        executeStampWaybill();
                    } else {
                        setResult(1033);
                        this.finish();
                    }
                    break;

                case STAMP_WAYBILL:
                    setResult(1027);
                    this.finish();
                    break;
            }
        }
    }

    /**
     * Matches the dropdown text to item names case-insensitively, taking the first match. It
     * returns 0 when the list is missing, the text is blank or nothing matches.
     */
    private int findSelectedPostId() {
        if (post_list == null) {
            return 0;
        }
        String selectedText = safeText(postSpin);
        for (PostItem item : post_list) {
            if (item.Nt().equalsIgnoreCase(selectedText)) {
                return item.Ind();
            }
        }
        return 0;
    }

    /**
     * Uses the first two characters of a saved waybill's number, so a number starting with "РН"
     * gives "РН". Without a usable number it falls back to ntype, or to "".
     */
    private String resolveWaybillType() {
        if (nakl != null && nakl.Nn() != null && nakl.Nn().length() >= 2) {
            return nakl.Nn().substring(0, 2);
        }
        return ntype == null ? "" : ntype;
    }

    /**
     * The type checks compare case-insensitively; an unrecognised code makes all four return
     * false.
     */
    private boolean isExpenseWaybill() {
        return "РН".equalsIgnoreCase(resolveWaybillType());
    }

    private boolean isIncomingWaybill() {
        return "ПН".equalsIgnoreCase(resolveWaybillType());
    }

    private boolean isReturnWaybill() {
        return "ВН".equalsIgnoreCase(resolveWaybillType());
    }

    private boolean isWriteoffWaybill() {
        return "СН".equalsIgnoreCase(resolveWaybillType());
    }

    private boolean isRegularIncomingExpenseReturn() {
        return isIncomingWaybill() || isExpenseWaybill() || isReturnWaybill();
    }

    /**
     * Edit mode and create mode both return false here; only the stamp value is checked.
     */
    private boolean isStampMode() {
        return SCREEN_MODE_STAMP.equalsIgnoreCase(screenMode);
    }

    private void configureLabelsForType() {
        TextInputLayout providerLayout = findViewById(R.id.eiSpinnerLayout);
        TextInputLayout numPostLayout = findViewById(R.id.inc_numpost_n);
        TextInputLayout sumPostLayout = findViewById(R.id.inc_sumpost_n);
        // Expense waybills use the contragent hints, and every other type, write-off included,
        // uses the provider hints.
        if (isExpenseWaybill()) {
            providerLayout.setHint(getString(R.string.contragent));
            numPostLayout.setHint(getString(R.string.numpost_contragent));
            sumPostLayout.setHint(getString(R.string.sumpost_contragent));
        } else {
            providerLayout.setHint(getString(R.string.provider));
            numPostLayout.setHint(getString(R.string.numpost));
            sumPostLayout.setHint(getString(R.string.sumpost));
        }
    }

    private void configureUiForType() {
        boolean writeoffWaybill = isWriteoffWaybill();
        boolean returnWaybill = isReturnWaybill();
        // Create mode is read from nakl at this point, so this must run after the intent is read.
        boolean createMode = nakl == null;

        sideSection.setVisibility(writeoffWaybill ? View.GONE : View.VISIBLE);
        docFieldsSection.setVisibility(writeoffWaybill ? View.GONE : View.VISIBLE);
        expSection.setVisibility(writeoffWaybill ? View.GONE : View.VISIBLE);
        writeoffReasonSection.setVisibility(writeoffWaybill ? View.VISIBLE : View.GONE);
        returnCopySection.setVisibility(returnWaybill && createMode ? View.VISIBLE : View.GONE);
        updateReturnSourceVisibility();

        // The fiscal card shows only for incoming. Price update shows for incoming and expense,
        // and cost update for incoming and return.
        fiscalSection.setVisibility(isIncomingWaybill() ? View.VISIBLE : View.GONE);
        updPrice.setVisibility(isIncomingWaybill() || isExpenseWaybill() ? View.VISIBLE : View.GONE);
        updSs.setVisibility(isIncomingWaybill() || isReturnWaybill() ? View.VISIBLE : View.GONE);
    }

    /**
     * An unrecognised type keeps the layout's own title.
     */
    private void applyCreateTitle() {
        if (isIncomingWaybill()) {
            titleView.setText(R.string.waybill_new_inc);
        } else if (isExpenseWaybill()) {
            titleView.setText(R.string.waybill_new_exp);
        } else if (isReturnWaybill()) {
            titleView.setText(R.string.waybill_new_ret);
        } else if (isWriteoffWaybill()) {
            titleView.setText(R.string.waybill_new_woff);
        }
    }

    private void showExpensePaymentDialog() {
        String[] labels = new String[]{
                getString(R.string.waybill_payment_cash),
                getString(R.string.waybill_payment_cashless),
                getString(R.string.waybill_payment_debt)
        };
        // Labels and values are parallel arrays: picking the second entry stores "cashless". The
        // single-element array lets the lambdas change the choice, which starts at index 0,
        // "cash".
        String[] values = new String[]{"cash", "cashless", "debt"};
        final int[] checked = {0};
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.waybill_payment_title)
                .setSingleChoiceItems(labels, checked[0], (dialog, which) -> checked[0] = which)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.wb_check, (dialog, which) -> {
                    pendingPaymentMode = values[checked[0]];
                    pendingStampAfterHeaderSave = true;
                    save_waybill_header();
                })
                .show();
    }

    private void showReturnPaymentDialog() {
        String[] labels = new String[]{
                getString(R.string.waybill_return_payment_cash),
                getString(R.string.waybill_return_payment_supplier_debt)
        };
        // Same flow as the expense dialog, with two options that map to "cash" and
        // "supplier_debt".
        String[] values = new String[]{"cash", "supplier_debt"};
        final int[] checked = {0};
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.waybill_return_payment_title)
                .setSingleChoiceItems(labels, checked[0], (dialog, which) -> checked[0] = which)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.wb_check, (dialog, which) -> {
                    pendingPaymentMode = values[checked[0]];
                    pendingStampAfterHeaderSave = true;
                    save_waybill_header();
                })
                .show();
    }

    /**
     * Returns trimmed text, or "" when the view has no text; for example "  12 " becomes "12".
     */
    private String safeText(android.widget.TextView view) {
        if (view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    private String safeWaybillNumber(android.widget.TextView view) {
        // Locale.ROOT keeps upper-casing independent of the device language, so the same input
        // always gives the same number string.
        return safeText(view).toUpperCase(Locale.ROOT);
    }
}
