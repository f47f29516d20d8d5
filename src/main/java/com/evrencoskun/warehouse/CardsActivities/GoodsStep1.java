/*
 * Edits one goods card in a window sized like a floating card. It reads a GoodsItem from the
 * launching intent and fills a four-tab form plus a fifth tech-card page that holds an ingredient
 * list. On save it validates the form and returns the rebuilt item and its ingredients to the
 * caller with result code 1007. Each server call goes through AsyncMain with an AsyncAction tag,
 * and postResult sends each answer, by that tag, back into form fields, lists or dialogs. Choices
 * that are not shown as plain field text live in members such as currentCategory, currentLevel,
 * saveme and picturePreviewCode. The current page, the page to return to and the ingredient list
 * survive recreation through the saved-instance bundle.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amrdeveloper.treeview.TreeNode;
import com.amrdeveloper.treeview.TreeViewAdapter;
import com.amrdeveloper.treeview.TreeViewHolderFactory;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.FileUtils;
import com.evrencoskun.warehouse.AppLogic.data.GoodsIngredientItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.CatTree.Log;
import com.evrencoskun.warehouse.CatTree.LogType;
import com.evrencoskun.warehouse.CatTree.LogViewHolder;
import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The activity is the click listener for every button bound in bindViews. It is also the
 * AsyncListener that each AsyncMain task reports to through showProgress, getContext and
 * postResult.
 */
public class GoodsStep1 extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * Compared with GoodsItem.Cardflag() ignoring case. The add flag puts the form into add mode,
     * and in postResult the flag decides which existence check must pass before the card is
     * returned.
     */
    private static final String CARD_FLAG_ADD = "Add";
    private static final String CARD_FLAG_EDIT = "Edit";
    /**
     * Extra key under which a copy of the ingredient list goes back to the caller beside the saved
     * card.
     */
    private static final String RESULT_TECH_INGREDIENTS = "CardIngredients";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_CURRENT_PAGE = "current_page";
    private static final String STATE_LAST_DATA_PAGE = "last_data_page";
    private static final String STATE_TECH_INGREDIENTS = "tech_ingredients";
    /**
     * Delay before an ingredient search is sent. Each keystroke cancels the pending request, so a
     * query goes out only after typing pauses for 250 ms.
     */
    private static final long SEARCH_DEBOUNCE_MS = 250L;
    /**
     * Request code shared by the image chooser and the storage permission request;
     * onActivityResult reacts only to this code.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Index of the tech-card child in pageAnimator. It has no tab, so tabs cover indices 0 to 3,
     * and switchToPage hides the tab strip while this page shows.
     */
    private static final int TECH_PAGE_INDEX = 4;
    /**
     * Tags sent with an EAN13 lookup and echoed back as result[1]. The button tag leads to the
     * compare dialog, and any other tag leads to applySuggestedName.
     */
    private static final String EAN13_LOOKUP_SOURCE_BUTTON = "ean13_button";
    private static final String EAN13_LOOKUP_SOURCE_NAME_HELPER = "name_helper";
    /**
     * Rounding steps that pair by index with roundOptions. Index 0 and a step of 0 both mean no
     * rounding beyond two decimals.
     */
    private static final double[] ROUND_VALUES = {0, 0.05, 0.1, 0.5, 1, 5, 10, 100};
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Views looked up once in bindViews and used for the activity's lifetime.
     */
    private ViewAnimator pageAnimator;
    private TabLayout goodsTabs;
    private View progressView;
    private TextView goodsCardTitle;
    private TextView stockQtyValue;
    private TextView stockSumCostValue;
    private TextView stockSumPriceValue;
    private View stockSummaryCard;

    /**
     * Form inputs that parsevals reads back. cardCategory is disabled and only shows the category
     * picked from the tree.
     */
    private EditText cardCode;
    private EditText cardName;
    private EditText cardCrit;
    private EditText cardShelfLife;
    private EditText cardSs;
    private EditText cardNac;
    private EditText cardPrice;
    private EditText cardCategory;
    private EditText cardUkt;
    private EditText cardDescription;

    /**
     * Dropdowns whose choice is recovered by matching their text against an option list in
     * resolveSelectionIndex, not by a stored position.
     */
    private AppCompatAutoCompleteTextView eiSpin;
    private AppCompatAutoCompleteTextView c2Spin;
    private AppCompatAutoCompleteTextView roundSpin;
    private AppCompatAutoCompleteTextView postSpin;
    private AppCompatAutoCompleteTextView printerSpin;

    private MaterialButton saveButton;
    private MaterialButton cancelButton;
    private MaterialButton ean13Button;
    private MaterialButton nameHelperButton;
    private View codeGeneratorRow;
    private MaterialButton makeSingleButton;
    private MaterialButton makeWeightButton;
    private MaterialButton ssOneButton;
    private MaterialButton ssTwoButton;
    private MaterialButton plusTwentyButton;
    private MaterialButton getPictureButton;
    private MaterialButton libraryPictureButton;
    private MaterialButton getUktButton;
    private MaterialButton clearCategoryButton;
    private MaterialButton openTechButton;
    private MaterialButton techBackButton;
    private MaterialButton addTechIngredientButton;
    private ImageButton helpButton;
    private MaterialCheckBox chNodisc;
    private MaterialCheckBox chEtax;
    private MaterialCheckBox chIncloud;
    private MaterialCheckBox chFreePrice;
    private MaterialCheckBox chConfigurable;

    private View techCardEntryRow;
    private View techCardStatusDot;
    private TextView techCardHint;
    private TextView techCardStateText;
    private TextInputEditText techSearchInput;
    private TextView techSearchStatus;
    private RecyclerView techSearchResultsList;
    private RecyclerView techIngredientsList;
    private TextView techIngredientsEmpty;
    private TextView techTotalQty;
    private TextView techTotalSs;
    private TextView techTotalPrice;

    private ImageView productImage;
    /**
     * previousNode is the tree node currently marked with a leading '+'. It is kept so the mark
     * can be removed when another node is chosen or the tree is rebuilt.
     */
    private TreeViewAdapter treeViewAdapter;
    private TreeNode previousNode;

    /**
     * Option lists filled in setupStaticLists. A dropdown's stored value is the position of its
     * text in the matching list.
     */
    private final ArrayList<String> eiOptions = new ArrayList<>();
    private final ArrayList<String> c2Options = new ArrayList<>();
    private final ArrayList<String> roundOptions = new ArrayList<>();
    private final ArrayList<String> printerOptions = new ArrayList<>();
    /**
     * techIngredients is the card's ingredient list: sorted by code on insert, unique by code
     * ignoring case, and kept in the instance state. techSearchResults holds the latest search
     * answer that was not dropped as stale.
     */
    private final ArrayList<GoodsIngredientItem> techIngredients = new ArrayList<>();
    private final ArrayList<GoodsIngredientItem> techSearchResults = new ArrayList<>();
    /**
     * Main-thread handler used only to delay ingredient searches, so clearing its callbacks
     * cancels a search that has not been sent yet.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());

    /**
     * Each list is replaced whole when its load finishes. subcatList.get(i) holds the
     * subcategories of catList.get(i), so the two lists must stay the same length.
     */
    private ArrayList<PostItem> postList = new ArrayList<>();
    private ArrayList<CatItem> catList = new ArrayList<>();
    private ArrayList<ArrayList<CatItem>> subcatList = new ArrayList<>();
    private ArrayList<String[]> pictureLibraryItems = new ArrayList<>();

    /**
     * goodsItem is the incoming card and is never reassigned. saveme is the item built from the
     * form on the last save attempt; it is read again when the CHECK_VALUE answer arrives and when
     * provider names are reloaded.
     */
    private GoodsItem goodsItem;
    private GoodsItem saveme;
    private GoodsIngredientAdapter techIngredientAdapter;
    private GoodsIngredientSearchAdapter techSearchAdapter;
    private GoodsIngredientItem selectedSearchIngredient;
    /**
     * currentCategory is the chosen category's Uin, where 0 means none. currentLevel is 0 for a
     * root and 1 for a subcategory, and checkvals requires level 1 whenever a category is set.
     */
    private int currentCategory = 0;
    private int currentLevel = 0;
    /**
     * currentPage is the pageAnimator child on screen. lastDataPage is the last non-tech page and
     * is where closing the tech card returns.
     */
    private int currentPage = 0;
    private int lastDataPage = 0;
    /**
     * Number of async calls that have shown progress but not yet hidden it.
     */
    private int progressRequests = 0;
    private int techSearchSequence = 0;
    /**
     * Set when the ingredients came from the saved state, so loadTechIngredients does not replace
     * them with a server load.
     */
    private boolean techIngredientsRestored = false;
    /**
     * Raised while code empties the search box, so the text watcher ignores that change.
     */
    private boolean suppressTechSearchWatcher = false;
    /**
     * Code whose picture is shown instead of the card's own. It is set when a library picture is
     * chosen and cleared by a code change, a new pick or an upload.
     */
    private String picturePreviewCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_goods);

        // A card is required. Without one the activity finishes at once and none of the setup
        // below runs.
        goodsItem = getIntent().getParcelableExtra("GoodsItem");
        if (goodsItem == null) {
            finish();
            return;
        }

        // After recreation, the page, the return page and the ingredients come from the bundle.
        // The restored flag makes loadTechIngredients skip the server.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE, 0);
            lastDataPage = savedInstanceState.getInt(STATE_LAST_DATA_PAGE, 0);
            ArrayList<GoodsIngredientItem> restoredIngredients = savedInstanceState.getParcelableArrayList(STATE_TECH_INGREDIENTS);
            if (restoredIngredients != null) {
                techIngredients.clear();
                techIngredients.addAll(restoredIngredients);
                techIngredientsRestored = true;
            }
        }

        currentCategory = goodsItem.Cat();
        // When the restored page is the tech page, the saved return page is kept; otherwise the
        // restored page becomes the return page. For example, page 4 with saved 2 keeps 2, and
        // page 1 sets it to 1.
        lastDataPage = currentPage == TECH_PAGE_INDEX ? lastDataPage : currentPage;

        // Order matters. Views must be bound before tabs, tree and lists are set up, option lists
        // must exist before bindGoodsToForm selects from them, and the code field must be filled
        // before the loads that read getCurrentCode.
        configureWindow();
        bindViews();
        setupTabs();
        setupTree();
        setupStaticLists();
        setupTechCardLists();
        setupInteractiveControls();
        bindGoodsToForm();
        loadProviders();
        loadCategories();
        loadGoodsCardMeta();
        loadTechIngredients();
        refreshProductImage();
        // Shows the restored page without animation; on a fresh start this is page 0.
        switchToPage(currentPage, false);
    }

    /**
     * Makes the window a floating card with a transparent background. In landscape it takes 72
     * percent of the display width at full height, otherwise full width and 94 percent of the
     * height. A 1080 by 2400 portrait display gives a 1080 by 2256 window.
     */
    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((size.x * 72) / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (size.y * 94) / 100);
        }
    }

    /**
     * Looks up every view once and routes each button to onClick, which branches on the view id.
     */
    private void bindViews() {
        cardCode = findViewById(R.id.card_Code);
        cardName = findViewById(R.id.card_Nt);
        cardCrit = findViewById(R.id.card_Crit);
        cardShelfLife = findViewById(R.id.card_Sh);
        cardSs = findViewById(R.id.card_Ss);
        cardNac = findViewById(R.id.card_Nac);
        cardPrice = findViewById(R.id.card_Price);
        cardCategory = findViewById(R.id.card_Curcat);
        cardUkt = findViewById(R.id.card_Ukt);
        cardDescription = findViewById(R.id.card_Description);

        eiSpin = findViewById(R.id.eiTextView);
        c2Spin = findViewById(R.id.c2TextView);
        roundSpin = findViewById(R.id.roundTextView);
        postSpin = findViewById(R.id.postTextView);
        printerSpin = findViewById(R.id.printerTextView);

        chNodisc = findViewById(R.id.card_Nodiscount);
        chEtax = findViewById(R.id.card_Isetax);
        chIncloud = findViewById(R.id.card_Incloud);
        chFreePrice = findViewById(R.id.card_FreePrice);
        chConfigurable = findViewById(R.id.card_Configurable);

        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);
        ean13Button = findViewById(R.id.btn_ean13);
        nameHelperButton = findViewById(R.id.btn_name_helper);
        codeGeneratorRow = findViewById(R.id.code_generator_row);
        makeSingleButton = findViewById(R.id.btn_make_single);
        makeWeightButton = findViewById(R.id.btn_make_weight);
        ssOneButton = findViewById(R.id.btn_ssone);
        ssTwoButton = findViewById(R.id.btn_sstwo);
        plusTwentyButton = findViewById(R.id.btn_plus_twenty);
        getPictureButton = findViewById(R.id.btn_getpicture);
        libraryPictureButton = findViewById(R.id.btn_picture_library);
        getUktButton = findViewById(R.id.btn_get_ukt);
        clearCategoryButton = findViewById(R.id.btn_clear_category);
        openTechButton = findViewById(R.id.btn_open_tech_card);
        techBackButton = findViewById(R.id.btn_tech_back);
        addTechIngredientButton = findViewById(R.id.btn_add_tech_ingredient);
        helpButton = findViewById(R.id.btn_help);
        goodsCardTitle = findViewById(R.id.goods_card_title);
        stockQtyValue = findViewById(R.id.stock_qty_value);
        stockSumCostValue = findViewById(R.id.stock_sum_cost_value);
        stockSumPriceValue = findViewById(R.id.stock_sum_price_value);
        stockSummaryCard = findViewById(R.id.stock_summary_card);

        techCardHint = findViewById(R.id.tech_card_hint);
        techCardStateText = findViewById(R.id.tech_card_state_text);
        techSearchStatus = findViewById(R.id.tech_search_status);
        techIngredientsEmpty = findViewById(R.id.tech_ingredients_empty);
        techTotalQty = findViewById(R.id.tech_total_qty);
        techTotalSs = findViewById(R.id.tech_total_ss);
        techTotalPrice = findViewById(R.id.tech_total_price);

        productImage = findViewById(R.id.prod_pict);
        pageAnimator = findViewById(R.id.goods_pages);
        goodsTabs = findViewById(R.id.goods_tabs);
        progressView = findViewById(R.id.view_progress);

        techCardEntryRow = findViewById(R.id.tech_card_entry_row);
        techCardStatusDot = findViewById(R.id.tech_card_status_dot);

        techSearchInput = findViewById(R.id.tech_search_input);
        techSearchResultsList = findViewById(R.id.tech_search_results);
        techIngredientsList = findViewById(R.id.tech_ingredients_list);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ean13Button.setOnClickListener(this);
        nameHelperButton.setOnClickListener(this);
        makeSingleButton.setOnClickListener(this);
        makeWeightButton.setOnClickListener(this);
        ssOneButton.setOnClickListener(this);
        ssTwoButton.setOnClickListener(this);
        plusTwentyButton.setOnClickListener(this);
        getPictureButton.setOnClickListener(this);
        libraryPictureButton.setOnClickListener(this);
        getUktButton.setOnClickListener(this);
        clearCategoryButton.setOnClickListener(this);
        openTechButton.setOnClickListener(this);
        techBackButton.setOnClickListener(this);
        addTechIngredientButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // The category field only displays text; the category changes through the tree or the
        // clear button.
        cardCategory.setEnabled(false);
    }

    /**
     * Creates four tabs whose positions match the first four pageAnimator children. The tech page
     * is reached through its own button and has no tab.
     */
    private void setupTabs() {
        goodsTabs.removeAllTabs();
        goodsTabs.addTab(goodsTabs.newTab().setText(R.string.card_goods_tab_info));
        goodsTabs.addTab(goodsTabs.newTab().setText(R.string.card_goods_tab_prices));
        goodsTabs.addTab(goodsTabs.newTab().setText(R.string.card_goods_tab_category));
        goodsTabs.addTab(goodsTabs.newTab().setText(R.string.card_goods_tab_extra));

        // Selecting a tab animates to the page with the same index. switchToPage selects a tab
        // only when it differs from the selected one, so this listener and that call do not feed
        // each other.
        goodsTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    switchToPage(tab.getPosition(), true);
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

    /**
     * Builds the category tree. A tap goes to selectCategoryNode, and a long tap is consumed with
     * no action.
     */
    private void setupTree() {
        RecyclerView recyclerView = findViewById(R.id.logs_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the tree scrolls with the page that contains it.
        recyclerView.setNestedScrollingEnabled(false);

        TreeViewHolderFactory treeViewHolderFactory = (v, layout) -> new LogViewHolder(v);

        treeViewAdapter = new TreeViewAdapter(treeViewHolderFactory);
        recyclerView.setAdapter(treeViewAdapter);

        treeViewAdapter.setTreeNodeClickListener((treeNode, view) -> {
            if (treeNode == null) {
                return;
            }
            selectCategoryNode(treeNode);
        });

        treeViewAdapter.setTreeNodeLongClickListener((treeNode, view) -> true);
    }

    /**
     * Creates both tech-card lists. Tapping a search result goes to
     * handleIngredientSearchSelection, and tapping a held ingredient opens its edit dialog. Both
     * lists are synced once so visibility, totals and the entry row are right before any load
     * answers.
     */
    private void setupTechCardLists() {
        techSearchResultsList.setLayoutManager(new LinearLayoutManager(this));
        techSearchResultsList.setNestedScrollingEnabled(false);
        techSearchAdapter = new GoodsIngredientSearchAdapter(this, this::handleIngredientSearchSelection);
        techSearchResultsList.setAdapter(techSearchAdapter);

        techIngredientsList.setLayoutManager(new LinearLayoutManager(this));
        techIngredientsList.setNestedScrollingEnabled(false);
        techIngredientAdapter = new GoodsIngredientAdapter(this, this::showIngredientEditDialog);
        techIngredientsList.setAdapter(techIngredientAdapter);

        syncIngredientSearchResults();
        syncTechIngredientsUi();
    }

    /**
     * Picks where the ingredients come from: the restored bundle; nothing for a new card or an
     * empty code; or an asynchronous GCARD_LOAD_INGREDIENTS call whose answer replaces the list in
     * postResult.
     */
    private void loadTechIngredients() {
        if (techIngredientsRestored) {
            syncTechIngredientsUi();
            return;
        }

        if (isAddMode() || getCurrentCode().isEmpty()) {
            syncTechIngredientsUi();
            return;
        }

        new AsyncMain(this, AsyncAction.GCARD_LOAD_INGREDIENTS).execute(getCurrentCode());
    }

    /**
     * Refuses with a message while the unit dropdown is not on index 2. Otherwise it remembers the
     * page to return to and slides in the tech page.
     */
    private void openTechPage() {
        if (!canOpenTechCard()) {
            showerror(getString(R.string.card_goods_tech_locked_message));
            return;
        }

        // Keeps the old return page when already on the tech page, so index 4 is never stored as
        // the return target.
        lastDataPage = currentPage == TECH_PAGE_INDEX ? lastDataPage : currentPage;
        switchToPage(TECH_PAGE_INDEX, true);
    }

    /**
     * Falls back to page 0 when lastDataPage is outside the tab range; a value of 4 with four tabs
     * gives 0.
     */
    private void closeTechPage() {
        int targetPage = lastDataPage >= 0 && lastDataPage < goodsTabs.getTabCount() ? lastDataPage : 0;
        switchToPage(targetPage, true);
    }

    /**
     * The tech card is allowed only when the unit dropdown's text matches the third option,
     * card_comp. If the text matches no option, the incoming card's Ei decides.
     */
    private boolean canOpenTechCard() {
        return resolveSelectionIndex(eiSpin, eiOptions, goodsItem.Ei()) == 2;
    }

    private int getTechIngredientCount() {
        return techIngredients.size();
    }

    /**
     * Marks the tapped result as selected first, so the highlight shows even while the tech card
     * is locked, then opens the add dialog if adding is allowed.
     */
    private void handleIngredientSearchSelection(GoodsIngredientItem item) {
        setSelectedSearchIngredient(item);
        if (item == null) {
            return;
        }

        if (!canOpenTechCard()) {
            showerror(getString(R.string.card_goods_tech_locked_message));
            return;
        }

        showIngredientAddDialog();
    }

    /**
     * Keeps the adapter's highlighted code and the add button in step with the selection. A null
     * item clears the highlight and disables the button.
     */
    private void setSelectedSearchIngredient(GoodsIngredientItem item) {
        selectedSearchIngredient = item;
        techSearchAdapter.setSelectedCode(item == null ? "" : item.code());
        addTechIngredientButton.setEnabled(item != null && canOpenTechCard());
    }

    /**
     * Drops the selection. With clearQuery it also empties the box, the results and the status.
     * The suppress flag keeps the watcher from reacting to this programmatic setText.
     */
    private void clearSelectedSearchIngredient(boolean clearQuery) {
        selectedSearchIngredient = null;
        techSearchAdapter.setSelectedCode("");
        addTechIngredientButton.setEnabled(false);

        if (clearQuery) {
            suppressTechSearchWatcher = true;
            techSearchInput.setText("");
            suppressTechSearchWatcher = false;
            techSearchResults.clear();
            syncIngredientSearchResults();
            techSearchStatus.setText(getString(R.string.card_goods_tech_search_min));
        }
    }

    /**
     * Hands the list to the adapter and hides the results view when there is nothing to show.
     */
    private void syncIngredientSearchResults() {
        techSearchAdapter.submitList(techSearchResults);
        techSearchResultsList.setVisibility(techSearchResults.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Single refresh point after any ingredient change: list, empty label, totals and the entry
     * row state.
     */
    private void syncTechIngredientsUi() {
        techIngredientAdapter.submitList(techIngredients);
        techIngredientsEmpty.setVisibility(techIngredients.isEmpty() ? View.VISIBLE : View.GONE);
        updateTechTotals();
        syncTechCardEntryState();
    }

    /**
     * Adds up each line's quantity, cost sum and price sum. Quantity uses formatEditableValue, so
     * 1.5 plus 0.5 shows as 2, while the money totals show two decimals.
     */
    private void updateTechTotals() {
        double qtySum = 0;
        double ssSum = 0;
        double priceSum = 0;
        for (GoodsIngredientItem item : techIngredients) {
            qtySum += item.quantity();
            ssSum += item.sumSs();
            priceSum += item.sumPrice();
        }

        techTotalQty.setText(formatEditableValue(qtySum));
        techTotalSs.setText(formatMoney(ssSum));
        techTotalPrice.setText(formatMoney(priceSum));
    }

    /**
     * Works out the entry row from the unit choice and whether ingredients exist. Allowed with
     * ingredients is green, allowed but empty uses the accent color, ingredients while not allowed
     * is locked in red, and neither hides the row.
     */
    private void syncTechCardEntryState() {
        boolean ingredientMode = resolveSelectionIndex(eiSpin, eiOptions, goodsItem.Ei()) == 2;
        boolean techEnabled = ingredientMode;
        boolean hasIngredients = !techIngredients.isEmpty();
        // Ingredients exist but the unit no longer allows a tech card
        boolean locked = !techEnabled && hasIngredients;
        boolean showRow = techEnabled || hasIngredients;
        String statusText = locked
                ? getString(R.string.card_goods_tech_state_locked)
                : getString(R.string.card_goods_tech_ingredients_count, techIngredients.size());

        techCardEntryRow.setVisibility(showRow ? View.VISIBLE : View.GONE);
        // If the unit moves away from index 2 while the tech page shows, the page closes back to
        // the last data page.
        if (techPageActive() && !techEnabled) {
            closeTechPage();
        }

        int statusColor = ContextCompat.getColor(this, R.color.blue_grey_300);
        if (hasIngredients && techEnabled) {
            statusColor = ContextCompat.getColor(this, R.color.green_600);
        } else if (locked) {
            statusColor = ContextCompat.getColor(this, R.color.red_500);
        } else if (techEnabled) {
            statusColor = ContextCompat.getColor(this, R.color.modal_accent);
        }
        ViewCompat.setBackgroundTintList(techCardStatusDot, ColorStateList.valueOf(statusColor));

        techCardHint.setText(statusText);
        techCardStateText.setText(statusText);
        // The open button stays enabled while locked, so existing ingredients can still be viewed;
        // the lower alpha marks that state.
        openTechButton.setEnabled(showRow);
        openTechButton.setAlpha(locked ? 0.85f : 1f);
        // Adding needs both an allowed unit and a selected search result.
        addTechIngredientButton.setEnabled(techEnabled && selectedSearchIngredient != null);
    }

    private boolean techPageActive() {
        return currentPage == TECH_PAGE_INDEX;
    }

    /**
     * Fills the option lists in a fixed order, because stored values are positions in them. Ei and
     * C2 index into the first two lists, the rounding position indexes ROUND_VALUES, and the
     * printer position is what parsevals saves.
     */
    private void setupStaticLists() {
        eiOptions.clear();
        eiOptions.add(getString(R.string.card_piece));
        eiOptions.add(getString(R.string.card_weight));
        eiOptions.add(getString(R.string.card_comp));
        eiSpin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, eiOptions));

        c2Options.clear();
        c2Options.add(getString(R.string.c2_0));
        c2Options.add(getString(R.string.c2_1));
        c2Options.add(getString(R.string.c2_2));
        c2Options.add(getString(R.string.c2_3));
        c2Options.add(getString(R.string.c2_4));
        c2Options.add(getString(R.string.c2_5));
        c2Options.add(getString(R.string.c2_6));
        c2Options.add(getString(R.string.c2_7));
        c2Options.add(getString(R.string.c2_8));
        c2Options.add(getString(R.string.c2_9));
        c2Options.add(getString(R.string.c2_10));
        c2Spin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, c2Options));

        roundOptions.clear();
        roundOptions.add(getString(R.string.card_goods_round_0));
        roundOptions.add(getString(R.string.card_goods_round_005));
        roundOptions.add(getString(R.string.card_goods_round_010));
        roundOptions.add(getString(R.string.card_goods_round_050));
        roundOptions.add(getString(R.string.card_goods_round_100));
        roundOptions.add(getString(R.string.card_goods_round_500));
        roundOptions.add(getString(R.string.card_goods_round_1000));
        roundOptions.add(getString(R.string.card_goods_round_10000));
        roundSpin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, roundOptions));

        printerOptions.clear();
        printerOptions.add(getString(R.string.card_goods_printer_0));
        printerOptions.add(getString(R.string.card_goods_printer_1));
        printerOptions.add(getString(R.string.card_goods_printer_2));
        printerSpin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, printerOptions));
    }

    /**
     * Wires live reactions. Editing cost or price recomputes the stock summary, choosing a unit
     * rechecks the excise box and the tech-card row, and checking configurable also checks free
     * price.
     */
    private void setupInteractiveControls() {
        TextWatcher summaryWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateStockSummary();
            }
        };
        cardSs.addTextChangedListener(summaryWatcher);
        cardPrice.addTextChangedListener(summaryWatcher);

        eiSpin.setOnItemClickListener((parent, view, position, id) -> {
            updateEtaxAvailability();
            syncTechCardEntryState();
        });

        // Configurable implies free price. Unchecking configurable leaves free price as it is.
        chConfigurable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                chFreePrice.setChecked(true);
            }
        });

        // Each edit of the search box clears the current selection and schedules a debounced
        // search for the new text, unless the change came from clearSelectedSearchIngredient.
        techSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTechSearchWatcher) {
                    return;
                }
                clearSelectedSearchIngredient(false);
                requestIngredientSearch(s == null ? "" : s.toString());
            }
        });
    }

    /**
     * Copies the incoming card into the form, then sets the parts that depend on the mode. Add
     * mode shows the code generator and hides the stock summary; edit mode locks the code field
     * and shows the summary.
     */
    private void bindGoodsToForm() {
        picturePreviewCode = null;
        cardCode.setText(goodsItem.Code());
        cardName.setText(goodsItem.Nt());
        cardCrit.setText(formatEditableValue(goodsItem.Crit()));
        // A shelf life of 0 is shown as an empty field.
        cardShelfLife.setText(goodsItem.Sh() == 0 ? "" : Integer.toString(goodsItem.Sh()));
        cardSs.setText(formatMoney(goodsItem.Ss()));
        cardNac.setText(formatMoney(goodsItem.Nac()));
        cardPrice.setText(formatMoney(goodsItem.Price()));
        // Description and cardUkt start empty. For a card with a code, the GCARD_LOAD_META answer
        // fills them.
        cardDescription.setText("");
        cardUkt.setText("");

        // Stored indices are clamped before selection. With three options, an Ei of 5 selects the
        // last entry and a negative value selects the first.
        setSelectionText(eiSpin, eiOptions, clampIndex(goodsItem.Ei(), eiOptions.size()));
        setSelectionText(c2Spin, c2Options, clampIndex(goodsItem.C2(), c2Options.size()));
        // Rounding and printer start at index 0. The printer is replaced when the meta load
        // answers.
        setSelectionText(roundSpin, roundOptions, 0);
        setSelectionText(printerSpin, printerOptions, 0);
        chNodisc.setChecked(goodsItem.Noskid() == 1);
        chEtax.setChecked(goodsItem.Isetax() == 1);
        chIncloud.setChecked(goodsItem.Incloud() == 1);

        applyDopinfToForm(goodsItem.Dopinf());
        updateStockSummary();
        updateEtaxAvailability();
        syncTechCardEntryState();

        if (isAddMode()) {
            saveButton.setText(getString(R.string.add));
            goodsCardTitle.setText(getString(R.string.card_goods_title_add));
            codeGeneratorRow.setVisibility(View.VISIBLE);
            stockSummaryCard.setVisibility(View.GONE);
        } else {
            saveButton.setText(getString(R.string.save));
            goodsCardTitle.setText(getString(R.string.card_goods_title_edit));
            cardCode.setEnabled(false);
            codeGeneratorRow.setVisibility(View.GONE);
            stockSummaryCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-safe check of the card flag that ignores case. Any other flag, including null, counts
     * as edit mode.
     */
    private boolean isAddMode() {
        return goodsItem.Cardflag() != null && goodsItem.Cardflag().equalsIgnoreCase(CARD_FLAG_ADD);
    }

    /**
     * Decodes dopinf into two boxes. Values 1, 3 and 4 check free price, only 4 checks
     * configurable, and 0 or 2 leave both clear; resolveDopinf encodes the boxes back.
     */
    private void applyDopinfToForm(int dopinf) {
        chFreePrice.setChecked(dopinf == 1 || dopinf == 3 || dopinf == 4);
        chConfigurable.setChecked(dopinf == 4);
    }

    /**
     * Starts the provider load; the answer fills postList and the dropdown in postResult.
     */
    private void loadProviders() {
        new AsyncMain(this, AsyncAction.LOAD_PROVIDERS).execute(0);
    }

    /**
     * Starts the category load; the answer fills catList and subcatList and rebuilds the tree.
     */
    private void loadCategories() {
        new AsyncMain(this, AsyncAction.LOAD_CATEGORIES).execute(0, 0);
    }

    /**
     * Skipped when the code is empty, as in add mode before a code is typed or generated.
     */
    private void loadGoodsCardMeta() {
        if (getCurrentCode().isEmpty()) {
            return;
        }
        new AsyncMain(this, AsyncAction.GCARD_LOAD_META).execute(getCurrentCode());
    }

    /**
     * Shows the pageAnimator child at index and ignores out-of-range values. With animation the
     * slide follows the direction of the move: going from page 1 to 3 slides in from the right,
     * from 3 to 1 from the left.
     */
    private void switchToPage(int index, boolean animate) {
        if (index < 0 || index >= pageAnimator.getChildCount()) {
            return;
        }

        // Any non-tech page becomes the return target for closing the tech card.
        if (index != TECH_PAGE_INDEX) {
            lastDataPage = index;
        }

        if (animate) {
            boolean forward = index > currentPage;
            pageAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                    forward ? R.anim.goods_card_page_in_right : R.anim.goods_card_page_in_left));
            pageAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                    forward ? R.anim.goods_card_page_out_left : R.anim.goods_card_page_out_right));
        } else {
            pageAnimator.setInAnimation(null);
            pageAnimator.setOutAnimation(null);
        }

        pageAnimator.setDisplayedChild(index);
        currentPage = index;
        // The tab strip is hidden on the tech page and otherwise kept in step. Selection is
        // skipped when the tab already matches, which stops the tab listener from calling back
        // here.
        goodsTabs.setVisibility(index == TECH_PAGE_INDEX ? View.GONE : View.VISIBLE);
        if (goodsTabs.getSelectedTabPosition() != index && goodsTabs.getTabAt(index) != null) {
            goodsTabs.selectTab(goodsTabs.getTabAt(index));
        }
    }

    /**
     * Chooses whose picture to show. A non-blank preview code from the picture library takes
     * priority over the card's code, and with neither the placeholder is set without a load.
     */
    private void refreshProductImage() {
        String previewCode = picturePreviewCode != null && !picturePreviewCode.trim().isEmpty()
                ? picturePreviewCode
                : getCurrentCode();
        if (previewCode.isEmpty()) {
            productImage.setImageResource(R.drawable.ic_no_photo);
            return;
        }

        ImageSyncUrls.loadGoodsCardImage(productImage, previewCode, R.drawable.ic_no_photo);
    }

    /**
     * Handles a tree tap. Root nodes are rejected because a card must sit in a subcategory. The
     * chosen node gets a '+' prefix, the previous node loses its prefix, and the id is found from
     * the parent and child names.
     */
    private void selectCategoryNode(TreeNode treeNode) {
        if (treeNode.getLevel() == 0) {
            showerror(getString(R.string.card_goods_subcategory_only));
            return;
        }

        String parentName = "";
        // The '+' is stripped first, so tapping the already marked node does not add a second
        // prefix.
        String nodeName = treeNode.getValue().toString().replace("+", "");

        if (previousNode != null) {
            previousNode.setValue(previousNode.getValue().toString().replace("+", ""));
        }

        treeNode.setValue("+" + nodeName);
        previousNode = treeNode;

        // Only a node with a parent changes the category and sets level 1.
        if (treeNode.getParent() != null) {
            parentName = treeNode.getParent().getValue().toString().replace("+", "");
            currentCategory = findSubCategoryId(parentName, nodeName);
            currentLevel = 1;
            cardCategory.setText(parentName + " -> " + nodeName);
        }

        // The whole adapter is refreshed so both the old and the new node repaint their marks.
        treeViewAdapter.notifyDataSetChanged();
    }

    private int findRootCategoryId(String category1) {
        for (CatItem catItem : catList) {
            if (catItem.Cat1().equals(category1)) {
                return catItem.Uin();
            }
        }
        return currentCategory;
    }

    /**
     * Finds a subcategory id through the paired lists: first the root by its Cat1 text, then the
     * child by its text. With duplicate root names the first match wins, and if nothing matches
     * the current category is kept.
     */
    private int findSubCategoryId(String category1, String category2) {
        for (int i = 0; i < catList.size(); i++) {
            if (catList.get(i).Cat1().equals(category1)) {
                for (CatItem item : subcatList.get(i)) {
                    if (item.Cat1().equals(category2)) {
                        return item.Uin();
                    }
                }
            }
        }
        return currentCategory;
    }

    /**
     * Shows the category text and sets currentLevel from where the currentCategory Uin is found. A
     * root gives level 0 and its name; a subcategory gives level 1 and 'root -> child'. With
     * catList empty, or an id found nowhere, text and level stay as they were.
     */
    private void updateCurrentCategoryText() {
        if (currentCategory == 0) {
            currentLevel = 0;
            cardCategory.setText(getString(R.string.card_goods_without_category));
            return;
        }

        if (catList.isEmpty()) {
            return;
        }

        for (CatItem item : catList) {
            if (item.Uin() == currentCategory) {
                cardCategory.setText(item.Cat1());
                currentLevel = 0;
                return;
            }
        }

        for (int i = 0; i < catList.size(); i++) {
            for (CatItem item : subcatList.get(i)) {
                if (item.Uin() == currentCategory) {
                    cardCategory.setText(catList.get(i).Cat1() + " -> " + item.Cat1());
                    currentLevel = 1;
                    return;
                }
            }
        }
    }

    /**
     * Resets to no category and rebuilds the tree so no node keeps a '+' mark. The rebuild then
     * shows the without-category text.
     */
    private void clearSelectedCategory() {
        currentCategory = 0;
        currentLevel = 0;
        updateCategoriesAdapter();
    }

    /**
     * Rebuilds the provider dropdown from postList. It preselects the provider whose Ind matches
     * the pending save item if there is one, otherwise the incoming card.
     */
    private void updateProvidersAdapter() {
        ArrayList<String> providerNames = new ArrayList<>();
        PostItem selectedProvider = null;
        for (PostItem item : postList) {
            providerNames.add(item.Nt());
            int selectedProviderId = saveme != null ? saveme.Post() : goodsItem.Post();
            if (item.Ind() == selectedProviderId) {
                selectedProvider = item;
            }
        }
        postSpin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, providerNames));
        if (selectedProvider != null) {
            // Passing false for filtering shows the name without opening the suggestion list.
            postSpin.setText(selectedProvider.Nt(), false);
        }
    }

    /**
     * Rebuilds the tree from the paired category lists. The node whose Uin equals currentCategory
     * gets the '+' mark and is stored as previousNode, so the next tap can unmark it.
     */
    private void updateCategoriesAdapter() {
        List<TreeNode> nodes = new ArrayList<>();
        previousNode = null;
        for (int i = 0; i < catList.size(); i++) {
            String rootName = catList.get(i).Cat1();
            // Roots and children get different LogType values.
            Log parentLog = new Log(rootName, LogType.LOG_TODO);
            if (catList.get(i).Uin() == currentCategory) {
                parentLog.setValue("+" + rootName);
                previousNode = parentLog;
            }
            nodes.add(parentLog);

            for (CatItem item : subcatList.get(i)) {
                Log childLog = new Log(item.Cat1(), LogType.LOG_WARN);
                if (item.Uin() == currentCategory) {
                    childLog.setValue("+" + item.Cat1());
                    previousNode = childLog;
                }
                parentLog.addChild(childLog);
            }
        }
        treeViewAdapter.updateTreeNodes(nodes);
        updateCurrentCategoryText();
    }

    /**
     * Debounces searches. Any pending search is cancelled, terms under two characters clear the
     * results at once, and longer terms are sent with the card's code after SEARCH_DEBOUNCE_MS.
     * Typing 'ab' then 'abc' within 250 ms sends only 'abc'.
     */
    private void requestIngredientSearch(String rawValue) {
        searchHandler.removeCallbacksAndMessages(null);

        String term = rawValue == null ? "" : rawValue.trim();
        if (term.length() < 2) {
            techSearchResults.clear();
            syncIngredientSearchResults();
            techSearchStatus.setText(getString(R.string.card_goods_tech_search_min));
            return;
        }

        techSearchStatus.setText(getString(R.string.card_goods_tech_search_loading));
        String searchTerm = term;
        // The searched text comes back in the answer, and postResult drops the answer if the box
        // text has changed since.
        searchHandler.postDelayed(() -> new AsyncMain(this, AsyncAction.GCARD_SEARCH_INGREDIENTS)
                .execute(searchTerm, getCurrentCode()), SEARCH_DEBOUNCE_MS);
    }

    /**
     * Looks up an ingredient by trimmed code, ignoring case. A blank or null code finds nothing.
     */
    private GoodsIngredientItem findTechIngredient(String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }

        for (GoodsIngredientItem item : techIngredients) {
            if (item.code().equalsIgnoreCase(code.trim())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Replaces an ingredient with the same code in place, or appends a new one and re-sorts by
     * code ignoring case. This keeps the list ordered and free of duplicate codes.
     */
    private void upsertTechIngredient(GoodsIngredientItem item) {
        if (item == null) {
            return;
        }

        for (int i = 0; i < techIngredients.size(); i++) {
            if (techIngredients.get(i).code().equalsIgnoreCase(item.code())) {
                techIngredients.set(i, item);
                syncTechIngredientsUi();
                return;
            }
        }

        techIngredients.add(item);
        Collections.sort(techIngredients, (left, right) -> left.code().compareToIgnoreCase(right.code()));
        syncTechIngredientsUi();
    }

    /**
     * Removes every entry with the code. The walk runs backwards so a removal does not shift
     * entries still to be checked.
     */
    private void removeTechIngredient(String code) {
        if (code == null || code.trim().isEmpty()) {
            return;
        }

        for (int i = techIngredients.size() - 1; i >= 0; i--) {
            if (techIngredients.get(i).code().equalsIgnoreCase(code.trim())) {
                techIngredients.remove(i);
            }
        }
        syncTechIngredientsUi();
    }

    /**
     * Rounds to three decimals: 2.34567 becomes 2346 thousandths, that is 2.346.
     */
    private double roundIngredientQuantity(double value) {
        return Math.round(value * 1000d) / 1000d;
    }

    /**
     * Parses a typed quantity, accepting a comma as the decimal mark, and returns null for
     * anything unusable. For ei 0 the value must be whole within 0.0001, so '2' passes and '2.5'
     * fails. The value is rounded to three decimals, and zero is accepted only with allowZero,
     * which the edit dialog treats as removal.
     */
    private Double parseIngredientQuantity(String value, boolean allowZero, int ei) {
        String raw = value == null ? "" : value.trim().replace(',', '.');
        if (raw.isEmpty()) {
            return null;
        }

        double parsed;
        try {
            parsed = Double.parseDouble(raw);
        } catch (NumberFormatException ignore) {
            return null;
        }

        if (ei == 0) {
            double whole = Math.rint(parsed);
            if (Math.abs(parsed - whole) > 0.0001d) {
                return null;
            }
            parsed = whole;
        }

        // Rounding comes before the range check, so '0.0004' becomes 0 and is refused unless zero
        // is allowed.
        parsed = roundIngredientQuantity(parsed);
        if (allowZero) {
            if (parsed < 0) {
                return null;
            }
        } else if (parsed <= 0) {
            return null;
        }
        return parsed;
    }

    /**
     * Shows ei 0 quantities as whole numbers and others with up to three decimals, without
     * trailing zeros.
     */
    private String formatIngredientQuantity(double value, int ei) {
        if (ei == 0) {
            return String.format(Locale.US, "%d", Math.round(value));
        }
        return formatEditableValue(value);
    }

    /**
     * Opens the quantity dialog for the selected search result. If that code is already on the
     * card, the edit dialog opens instead, so adding cannot create a second entry. A new entry
     * starts at 1 for ei 0 and at 0.001 otherwise.
     */
    private void showIngredientAddDialog() {
        if (selectedSearchIngredient == null) {
            showerror(getString(R.string.card_goods_tech_select_item));
            return;
        }

        GoodsIngredientItem existing = findTechIngredient(selectedSearchIngredient.code());
        if (existing != null) {
            showIngredientEditDialog(existing);
            return;
        }

        GoodsIngredientItem candidate = new GoodsIngredientItem(
                selectedSearchIngredient.code(),
                selectedSearchIngredient.name(),
                selectedSearchIngredient.ss(),
                selectedSearchIngredient.price(),
                selectedSearchIngredient.ei(),
                defaultIngredientQuantity(selectedSearchIngredient.ei())
        );
        showIngredientQuantityDialog(candidate, false);
    }

    private void showIngredientEditDialog(GoodsIngredientItem item) {
        showIngredientQuantityDialog(item, true);
    }

    /**
     * Builds the quantity prompt in code. Button listeners are attached in the show listener, not
     * the builder, so an invalid quantity can show an error while the dialog stays open.
     */
    private void showIngredientQuantityDialog(GoodsIngredientItem item, boolean editingExisting) {
        float density = getResources().getDisplayMetrics().density;
        // Four density-independent pixels converted to pixels; at density 2 this is 8.
        int padding = (int) (density * 4f);

        TextInputLayout quantityLayout = new TextInputLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        quantityLayout.setLayoutParams(layoutParams);

        TextInputEditText quantityInput = new TextInputEditText(quantityLayout.getContext());
        quantityInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityInput.setText(formatIngredientQuantity(item.quantity(), item.ei()));
        // Puts the cursor after the prefilled quantity.
        quantityInput.setSelection(quantityInput.getText() == null ? 0 : quantityInput.getText().length());
        quantityLayout.setHint(getString(R.string.card_goods_tech_qty_title));
        quantityLayout.addView(quantityInput);

        TextView helpText = new TextView(this);
        helpText.setText(item.ei() == 0 ? R.string.card_goods_tech_qty_hint_piece : R.string.card_goods_tech_qty_hint_weight);
        helpText.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
        helpText.setTextSize(12f);
        helpText.setPadding(0, padding * 2, 0, 0);

        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setPadding(padding, padding, padding, 0);
        wrapper.addView(quantityLayout);
        wrapper.addView(helpText);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setTitle(item.name().trim().isEmpty() ? getString(R.string.card_goods_tech_title) : item.name())
                .setMessage(getString(R.string.card_goods_tech_code_label, item.code()))
                .setView(wrapper)
                .setPositiveButton(editingExisting ? R.string.save : R.string.card_goods_tech_add, null)
                .setNegativeButton(R.string.cancel, null);

        if (editingExisting) {
            builder.setNeutralButton(R.string.card_goods_tech_delete_confirm, null);
        }

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Adding needs a positive quantity. When editing, 0 is allowed and removes the
            // ingredient.
            positiveButton.setOnClickListener(view -> {
                quantityLayout.setError(null);
                String rawQty = quantityInput.getText() == null ? "" : quantityInput.getText().toString();
                Double qty = parseIngredientQuantity(rawQty, editingExisting, item.ei());
                if (qty == null || (!editingExisting && qty <= 0)) {
                    quantityLayout.setError(getString(R.string.card_goods_tech_invalid_qty));
                    return;
                }

                if (editingExisting && qty == 0) {
                    removeTechIngredient(item.code());
                    showtips(getString(R.string.card_goods_tech_delete_success));
                } else {
                    upsertTechIngredient(item.withQuantity(qty));
                    showtips(getString(editingExisting ? R.string.card_goods_tech_update_success : R.string.card_goods_tech_add_success));
                }

                // After an add, the search box is cleared for the next lookup. After an edit, the
                // query and results stay.
                clearSelectedSearchIngredient(!editingExisting);
                dialog.dismiss();
            });

            if (editingExisting) {
                Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                // Delete asks for confirmation in a second dialog. Confirming removes the
                // ingredient and also closes the quantity dialog.
                neutralButton.setOnClickListener(view -> new GreenRedDialog.Builder(GoodsStep1.this)
                        .setTitle(R.string.card_goods_tech_delete_title)
                        .setMessage(item.name().trim().isEmpty() ? item.code() : item.name())
                        .setPositiveButton(R.string.card_goods_tech_delete_confirm, (d, which) -> {
                            removeTechIngredient(item.code());
                            showtips(getString(R.string.card_goods_tech_delete_success));
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show());
            }
        });

        dialog.show();
    }

    /**
     * Builds a new GoodsItem from the form. If a dropdown's text matches no option, the incoming
     * card's value is used, with 0 for the printer. Quantity and card flag are copied from the
     * incoming card, and the category is whatever the tree last set.
     */
    private GoodsItem parsevals() {
        int ei = resolveSelectionIndex(eiSpin, eiOptions, goodsItem.Ei());
        int c2 = resolveSelectionIndex(c2Spin, c2Options, goodsItem.C2());
        int post = resolvePost();
        int nodisc = chNodisc.isChecked() ? 1 : 0;
        int isetax = chEtax.isChecked() ? 1 : 0;
        int printit = resolveSelectionIndex(printerSpin, printerOptions, 0);
        int dopinf = resolveDopinf();
        int sh = parseIntValue(cardShelfLife);
        int incloud = chIncloud.isChecked() ? 1 : 0;
        double crit = Convert.StoD(getText(cardCrit));
        double ss = Convert.StoD(getText(cardSs));
        double nac = Convert.StoD(getText(cardNac));
        double price = Convert.StoD(getText(cardPrice));

        int cat = currentCategory;

        return GoodsItem.create(
                getCurrentCode(),
                getText(cardName),
                ss,
                nac,
                price,
                ei,
                goodsItem.Quant(),
                null,
                sh,
                post,
                crit,
                cat,
                nodisc,
                c2,
                dopinf,
                incloud,
                getText(cardDescription),
                isetax,
                printit,
                getText(cardUkt).trim(),
                true,
                goodsItem.Cardflag()
        );
    }

    /**
     * Maps the displayed provider name to its Ind by a name match that ignores case. If nothing
     * matches, the incoming card's provider is kept.
     */
    private int resolvePost() {
        String selectedName = postSpin.getText().toString();
        for (PostItem item : postList) {
            if (item.Nt().equalsIgnoreCase(selectedName)) {
                return item.Ind();
            }
        }
        return goodsItem.Post();
    }

    /**
     * Encodes the boxes back into dopinf. Configurable gives 4. Otherwise free price gives 1, and
     * 2 is added when the incoming value was 2 or 3, so an incoming 3 saves as 2 with free price
     * unchecked and as 3 with it checked.
     */
    private int resolveDopinf() {
        if (chConfigurable.isChecked()) {
            return 4;
        }

        int dopinf = chFreePrice.isChecked() ? 1 : 0;
        if (goodsItem.Dopinf() == 2 || goodsItem.Dopinf() == 3) {
            dopinf += 2;
        }
        return dopinf;
    }

    private String getCurrentCode() {
        return getText(cardCode).trim();
    }

    /**
     * Trimmed field text, or empty for a null Editable.
     */
    private String getText(EditText editText) {
        if (editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * Casting the double from Convert.StoD truncates toward zero.
     */
    private int parseIntValue(EditText editText) {
        return (int) Convert.StoD(getText(editText)).doubleValue();
    }

    /**
     * An out-of-range index is ignored and the current text stays.
     */
    private void setSelectionText(AppCompatAutoCompleteTextView view, List<String> values, int index) {
        if (index >= 0 && index < values.size()) {
            view.setText(values.get(index), false);
        }
    }

    /**
     * Returns the position of the option whose text equals the dropdown's text, ignoring case.
     * Typed or empty text that matches no option returns the fallback.
     */
    private int resolveSelectionIndex(AppCompatAutoCompleteTextView view, List<String> values, int fallback) {
        String text = view.getText().toString();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equalsIgnoreCase(text)) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * Rounds to cents: 12.3456 becomes 1235 cents, that is 12.35.
     */
    private double roundToTwoDecimals(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /**
     * Locale.US keeps a dot as the decimal mark whatever the device language, so 3.5 shows as
     * 3.50.
     */
    private String formatMoney(double value) {
        return String.format(Locale.US, "%.2f", roundToTwoDecimals(value));
    }

    /**
     * Values within 0.000001 of a whole number print without decimals. Others print with three
     * decimals and trailing zeros and dots removed: 2.5 goes from '2.500' to '2.5', and 2.0004
     * goes from '2.000' to '2'.
     */
    private String formatEditableValue(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.000001d) {
            return String.format(Locale.US, "%d", (long) Math.rint(value));
        }

        String formatted = String.format(Locale.US, "%.3f", value);
        while (formatted.contains(".") && (formatted.endsWith("0") || formatted.endsWith("."))) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * Rounds a price to cents, then to the nearest multiple of the step chosen in roundSpin. With
     * step 0.5, 12.34 gives 24.68 steps, rounded to 25, which is 12.5. With step 10, 123.4 becomes
     * 120. Index 0 or unmatched text leaves the cent value.
     */
    private double applyRoundValue(double value) {
        double result = roundToTwoDecimals(value);
        int roundIndex = resolveSelectionIndex(roundSpin, roundOptions, 0);
        if (roundIndex <= 0 || roundIndex >= ROUND_VALUES.length) {
            return result;
        }

        double step = ROUND_VALUES[roundIndex];
        if (step <= 0) {
            return result;
        }

        double scaled = Math.round(result / step) * step;
        return roundToTwoDecimals(scaled);
    }

    /**
     * Stock value is the card's fixed quantity times the cost and the price as currently typed,
     * recomputed on each edit of either field. Quantity 3 at cost 2.50 shows 7.50.
     */
    private void updateStockSummary() {
        double quant = goodsItem.Quant();
        double ss = Convert.StoD(getText(cardSs));
        double price = Convert.StoD(getText(cardPrice));
        stockQtyValue.setText(formatEditableValue(quant));
        stockSumCostValue.setText(formatMoney(ss * quant));
        stockSumPriceValue.setText(formatMoney(price * quant));
    }

    /**
     * The excise box is usable only when the unit resolves to index 0. Otherwise it is unchecked
     * and dimmed, so parsevals saves 0 for it.
     */
    private void updateEtaxAvailability() {
        boolean enabled = resolveSelectionIndex(eiSpin, eiOptions, goodsItem.Ei()) == 0;
        if (!enabled) {
            chEtax.setChecked(false);
        }
        chEtax.setEnabled(enabled);
        chEtax.setAlpha(enabled ? 1f : 0.45f);
    }

    /**
     * Local checks run before the server check, and each failure moves to the page with the
     * problem: name and code go to page 0, category to page 2, and an ingredient whose code equals
     * the card's own code to the tech page. A null item fails without a message.
     */
    private boolean checkvals(GoodsItem goodsToSave) {
        if (goodsToSave == null) {
            return false;
        }

        if (goodsToSave.Nt().trim().isEmpty()) {
            showerror(getString(R.string.error_card_nt));
            switchToPage(0, true);
            return false;
        }

        if (goodsToSave.Code().trim().isEmpty()) {
            showerror(getString(R.string.error_card_code));
            switchToPage(0, true);
            return false;
        }

        // A chosen category must be a subcategory. No category at all, 0, is accepted.
        if (currentCategory != 0 && currentLevel != 1) {
            showerror(getString(R.string.card_goods_subcategory_required));
            switchToPage(2, true);
            return false;
        }

        for (GoodsIngredientItem item : techIngredients) {
            if (item.code().equalsIgnoreCase(goodsToSave.Code())) {
                showerror(getString(R.string.card_goods_tech_self_reference_error));
                // If the unit no longer allows the tech card, openTechPage shows the locked
                // message instead of the page.
                openTechPage();
                return false;
            }
        }

        return true;
    }

    /**
     * Computes the price from cost and markup percent, then applies the selected rounding step.
     * Cost 80 with markup 25 gives 80 + 0.8 * 25 = 100.00.
     */
    private void applyMarkupToPrice() {
        double ss = Convert.StoD(getText(cardSs));
        double nac = Convert.StoD(getText(cardNac));
        double price = ss + ((ss / 100d) * nac);
        cardPrice.setText(formatMoney(applyRoundValue(price)));
    }

    /**
     * Computes the markup percent from cost and price. A zero cost or price, or a markup below 1
     * percent including negatives, gives 0. Cost 80 and price 100 give (20 / 80) * 100 = 25.00.
     */
    private void applyPriceToMarkup() {
        double ss = Convert.StoD(getText(cardSs));
        double price = Convert.StoD(getText(cardPrice));
        double nac = 0;
        if (price != 0 && ss != 0) {
            nac = ((price - ss) / ss) * 100d;
            if (nac < 1) {
                nac = 0;
            }
        }
        cardNac.setText(formatMoney(nac));
    }

    /**
     * Raises the cost by a fifth: 50 becomes 60.00.
     */
    private void applyTwentyPercentToCost() {
        double ss = Convert.StoD(getText(cardSs));
        cardSs.setText(formatMoney(ss + (ss / 5d)));
    }

    /**
     * Reads the meta answer by position: description, printer index, the cardUkt text and the
     * excise flag. An entry of the wrong type falls back to empty or 0. The excise flag is set
     * first and then rechecked against the unit, so a unit other than index 0 clears it again.
     */
    private void bindMetaToForm(Object[] result) {
        if (result == null) {
            return;
        }

        String description = result[0] instanceof String ? (String) result[0] : "";
        int printer = result[1] instanceof Integer ? (Integer) result[1] : 0;
        String ukt = result[2] instanceof String ? (String) result[2] : "";
        int etax = result[3] instanceof Integer ? (Integer) result[3] : 0;

        cardDescription.setText(description == null ? "" : description);
        cardUkt.setText(ukt == null ? "" : ukt);
        setSelectionText(printerSpin, printerOptions, clampIndex(printer, printerOptions.size()));
        chEtax.setChecked(etax == 1);
        updateEtaxAvailability();
    }

    /**
     * Handles the name helper's lookup. An empty answer is an error, and an empty or equal current
     * name is replaced without asking. Otherwise a dialog offers to use the found name or keep the
     * current one. The comparison here ignores case but not extra spaces.
     */
    private void applySuggestedName(String suggestedName) {
        String normalizedSuggestedName = suggestedName == null ? "" : suggestedName.trim();
        if (normalizedSuggestedName.isEmpty()) {
            showerror(getString(R.string.card_goods_name_helper_empty));
            return;
        }

        String currentName = getText(cardName);
        if (currentName.isEmpty() || currentName.equalsIgnoreCase(normalizedSuggestedName)) {
            cardName.setText(normalizedSuggestedName);
            return;
        }

        String finalSuggestedName = normalizedSuggestedName;
        new GreenRedDialog.Builder(this)
                .setTitle(R.string.card_goods_name_helper_title)
                .setMessage(getString(R.string.card_goods_name_helper_message, normalizedSuggestedName))
                .setPositiveButton(R.string.card_goods_name_helper_use_found, (dialog, which) ->
                        cardName.setText(finalSuggestedName))
                .setNeutralButton(R.string.card_goods_name_helper_keep_current, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Sends the code with a source tag that comes back in the answer, so one action serves both
     * lookup buttons.
     */
    private void requestEan13Lookup(String source) {
        new AsyncMain(this, AsyncAction.PARSE_EAN13).execute(getCurrentCode(), source);
    }

    /**
     * Handles the EAN13 button's lookup. If no name is found, or the names match after whitespace
     * normalization, only a tip is shown; otherwise the compare dialog opens.
     */
    private void handleEan13LookupResult(String rawName) {
        String normalizedRemoteName = rawName == null ? "" : rawName.trim();
        if (normalizedRemoteName.isEmpty()) {
            showtips(getString(R.string.card_goods_ean13_not_found));
            return;
        }

        String currentName = getText(cardName);
        if (areNamesEqual(currentName, normalizedRemoteName)) {
            showtips(getString(R.string.card_goods_ean13_names_equal));
            return;
        }

        showEan13ReplaceDialog(currentName, normalizedRemoteName);
    }

    /**
     * Shows the current and found names side by side, with a placeholder for an empty current
     * name. Replace writes the found name into the form, and either button closes the dialog.
     */
    private void showEan13ReplaceDialog(String currentName, String newName) {
        String normalizedCurrentName = currentName.trim().isEmpty()
                ? getString(R.string.card_goods_ean13_empty_name)
                : currentName.trim();

        Dialog dialog = new Dialog(this, R.style.AppTheme_ModalCard);
        View content = getLayoutInflater().inflate(R.layout.dialog_goods_ean13_compare, null, false);
        dialog.setContentView(content);

        TextInputEditText currentNameField = content.findViewById(R.id.ean13_current_name);
        TextInputEditText newNameField = content.findViewById(R.id.ean13_new_name);
        currentNameField.setText(normalizedCurrentName);
        newNameField.setText(newName);

        content.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());
        content.findViewById(R.id.btn_replace).setOnClickListener(view -> {
            cardName.setText(newName);
            dialog.dismiss();
        });

        dialog.show();

        // The window is made transparent and sized after show, with its width from
        // resolveGoodsCardDialogWidth.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(resolveGoodsCardDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Matches the dialog width to this activity's content view. If that is not yet measured, it
     * uses the surface width plus 12 dp on each side, and otherwise wraps content. A 1000 px
     * surface at density 2 gives 1048 px.
     */
    private int resolveGoodsCardDialogWidth() {
        View parentContent = findViewById(android.R.id.content);
        if (parentContent != null && parentContent.getWidth() > 0) {
            return parentContent.getWidth();
        }

        View surface = findViewById(R.id.goods_dialog_surface);
        if (surface != null && surface.getWidth() > 0) {
            int sidePadding = Math.round(12 * getResources().getDisplayMetrics().density);
            return surface.getWidth() + (sidePadding * 2);
        }

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private boolean areNamesEqual(String left, String right) {
        return normalizeName(left).equalsIgnoreCase(normalizeName(right));
    }

    /**
     * Trims and collapses runs of whitespace into one space, so names that differ only in spacing
     * compare equal.
     */
    private String normalizeName(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replaceAll("\\s+", " ");
    }

    /**
     * Searches the library by the typed name, or by the code when the name is empty.
     */
    private String buildPictureLibrarySearchTerm() {
        String name = getText(cardName);
        return name.isEmpty() ? getCurrentCode() : name;
    }

    /**
     * Library rows are string arrays read by position: 0 is the code, 1 the barcode, 2 the brand,
     * and 3 and 4 are sent on save, with 4 also shown as extra text. The label starts with the
     * barcode, or the code when there is no barcode, then adds the code in brackets and the brand.
     * Barcode 'B', code 'C' and brand 'X' give 'B [C] - X'.
     */
    private String buildPictureLibraryLabel(String[] item) {
        String code = item[0] == null ? "" : item[0];
        String barcode = item[1] == null ? "" : item[1];
        String brand = item[2] == null ? "" : item[2];

        StringBuilder label = new StringBuilder();
        if (!barcode.trim().isEmpty()) {
            label.append(barcode.trim());
        } else {
            label.append(code);
        }

        if (!code.trim().isEmpty()) {
            label.append(" [").append(code).append("]");
        }

        if (!brand.trim().isEmpty()) {
            label.append(" - ").append(brand.trim());
        }
        return label.toString();
    }

    /**
     * Joins the bracketed code, brand and extra text, using two spaces and ' / ' only between
     * parts that exist. If all three are empty the result is empty, and the adapter then hides the
     * subtitle.
     */
    private String buildPictureLibrarySubtitle(String[] item) {
        String code = item[0] == null ? "" : item[0];
        String brand = item[2] == null ? "" : item[2];
        String extra = item[4] == null ? "" : item[4];

        StringBuilder subtitle = new StringBuilder();
        if (!code.trim().isEmpty()) {
            subtitle.append("[").append(code.trim()).append("]");
        }
        if (!brand.trim().isEmpty()) {
            if (subtitle.length() > 0) {
                subtitle.append("  ");
            }
            subtitle.append(brand.trim());
        }
        if (!extra.trim().isEmpty()) {
            if (subtitle.length() > 0) {
                subtitle.append(" / ");
            }
            subtitle.append(extra.trim());
        }
        return subtitle.toString();
    }

    /**
     * Returns null for a blank code, which the adapter treats as having no picture.
     */
    private String buildPictureLibraryPreviewUrl(String[] item) {
        String code = item[0] == null ? "" : item[0].trim();
        if (code.isEmpty()) {
            return null;
        }

        return ImageSyncUrls.goodsThumbUrl(code);
    }

    /**
     * Lists the loaded library rows. Choosing one passes its position to applyPictureLibrary; an
     * empty load shows an error instead.
     */
    private void showPictureLibraryChooser() {
        if (pictureLibraryItems.isEmpty()) {
            showerror(getString(R.string.card_goods_picture_library_empty));
            return;
        }

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.card_goods_picture_library_title)
                .setAdapter(new PictureLibraryAdapter(this, pictureLibraryItems), (dialogInterface, which) ->
                        applyPictureLibrary(which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shows the chosen entry's picture at once through its code, and asks the server to store it
     * for this card with fields 2 to 4 of the row. The preview code stays until a code change, a
     * new pick or an upload clears it.
     */
    private void applyPictureLibrary(int itemIndex) {
        if (itemIndex < 0 || itemIndex >= pictureLibraryItems.size()) {
            return;
        }

        String[] item = pictureLibraryItems.get(itemIndex);
        picturePreviewCode = item[0];
        refreshProductImage();
        new AsyncMain(this, AsyncAction.SAVE_PICTURE_LIBRARY)
                .execute(getCurrentCode(), item[2], item[3], item[4]);
    }

    /**
     * Back first leaves the tech page. From a data page it finishes with result 1006 and the
     * IsBillDeleted extra.
     */
    @Override
    public void onBackPressed() {
        if (techPageActive()) {
            closeTechPage();
            return;
        }

        setResult(1006, new Intent().putExtra("IsBillDeleted", "Deleteed"));
        finish();
    }

    /**
     * Handles every button, branching on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // The parsed item is kept in saveme because the server existence check runs
            // asynchronously, and its answer in postResult decides whether the item is returned.
            saveme = parsevals();
            if (checkvals(saveme)) {
                // The code is passed through MySqlHelper.quote into the existence query.
                new AsyncMain(this, AsyncAction.CHECK_VALUE).execute("SELECT `Code` FROM `Main` WHERE `Code`=" + MySqlHelper.quote(saveme.Code()));
            }
        } else if (id == R.id.btn_cancel) {
            setResult(1006);
            finish();
        } else if (id == R.id.btn_help) {
            showtips(getString(R.string.help_goods_card));
        } else if (id == R.id.btn_ean13) {
            requestEan13Lookup(EAN13_LOOKUP_SOURCE_BUTTON);
        } else if (id == R.id.btn_name_helper) {
            if (getCurrentCode().isEmpty()) {
                showerror(getString(R.string.error_card_code));
                switchToPage(0, true);
                return;
            }
            requestEan13Lookup(EAN13_LOOKUP_SOURCE_NAME_HELPER);
        } else if (id == R.id.btn_make_single) {
            // Code generation runs on the server. The answer replaces the code field and refreshes
            // the picture.
            new AsyncMain(this, AsyncAction.MAKE_SINGLE_CODE).execute("77");
        } else if (id == R.id.btn_make_weight) {
            new AsyncMain(this, AsyncAction.MAKE_WEIGHT_CODE).execute("");
        } else if (id == R.id.btn_ssone) {
            applyMarkupToPrice();
        } else if (id == R.id.btn_sstwo) {
            applyPriceToMarkup();
        } else if (id == R.id.btn_plus_twenty) {
            applyTwentyPercentToCost();
        } else if (id == R.id.btn_get_ukt) {
            if (getCurrentCode().isEmpty()) {
                showerror(getString(R.string.error_card_code));
                switchToPage(0, true);
                return;
            }
            new AsyncMain(this, AsyncAction.GET_UKT).execute(getCurrentCode());
        } else if (id == R.id.btn_clear_category) {
            clearSelectedCategory();
        } else if (id == R.id.btn_picture_library) {
            // Picture actions need a code; without one an error shows and the form moves to page
            // 1.
            if (getCurrentCode().isEmpty()) {
                showerror(getString(R.string.error_card_code));
                switchToPage(1, true);
                return;
            }
            new AsyncMain(this, AsyncAction.LOAD_PICTURE_LIBRARY)
                    .execute(buildPictureLibrarySearchTerm());
        } else if (id == R.id.btn_open_tech_card) {
            openTechPage();
        } else if (id == R.id.btn_tech_back) {
            closeTechPage();
        } else if (id == R.id.btn_add_tech_ingredient) {
            if (!canOpenTechCard()) {
                showerror(getString(R.string.card_goods_tech_locked_message));
                return;
            }
            showIngredientAddDialog();
        } else if (id == R.id.btn_getpicture) {
            if (getCurrentCode().isEmpty()) {
                showerror(getString(R.string.error_card_code));
                switchToPage(1, true);
                return;
            }

            // The permission request does not block, so the chooser opens straight away whether or
            // not access was granted.
            verifyStoragePermissions(this);
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.upload)), REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Requests both storage permissions when write access is not granted, using the image
     * chooser's request code.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_PICK_IMAGE
            );
        }
    }

    /**
     * Handles only a successful pick from the image chooser. The content Uri is turned into a file
     * path by FileUtils and uploaded with fields built for the card's code. A missing Uri, an
     * empty path or any exception shows a generic error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }

        try {
            Uri uri = data.getData();
            if (uri == null) {
                showerror(getString(R.string.unexpected_error));
                return;
            }

            String path = new FileUtils(this).getPath(uri);
            if (path == null || path.trim().isEmpty()) {
                showerror(getString(R.string.unexpected_error));
                return;
            }

            // Clears any library preview, so the refresh after the upload shows the card's own
            // picture.
            picturePreviewCode = null;
            String serverPath = ImageSyncUrls.mediaUploadUrl();
            new AsyncMain(this, AsyncAction.UPLOAD_FILE)
                    .execute(path, serverPath,
                            ImageSyncUrls.buildUploadFields("goods", getCurrentCode()));
        } catch (Exception ignore) {
            showerror(getString(R.string.unexpected_error));
        }
    }

    /**
     * Counts overlapping calls so the progress view hides only when the last one ends. The counter
     * never falls below 0, even if there are more hides than shows.
     */
    @Override
    public void showProgress(AsyncAction action, boolean progress) {
        if (progress) {
            progressRequests++;
        } else {
            progressRequests = Math.max(0, progressRequests - 1);
        }
        progressView.setVisibility(progressRequests > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Handles the answers to all async calls. An error from any action shows its message and
     * changes nothing else.
     */
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult myAsyncTaskResult) {
        if (myAsyncTaskResult.getError() != null) {
            showerror(myAsyncTaskResult.getError().getLocalizedMessage());
            return;
        }

        // Each action's answer is an Object array read by position. A null result stays null here,
        // and each case falls back to empty values.
        Object[] result = myAsyncTaskResult.getResult() != null ? (Object[]) myAsyncTaskResult.getResult() : null;

        switch (action) {
            case CHECK_VALUE:
                // Finishes the save. Edit needs the code to exist and add needs it to be new; when
                // the check passes, the item and a copy of the ingredient list return with result
                // 1007.
                String existingCode = result != null ? (String) result[0] : null;
                if (CARD_FLAG_EDIT.equalsIgnoreCase(saveme.Cardflag()) && (existingCode == null || existingCode.trim().isEmpty())) {
                    showerror(getString(R.string.no_code_for_edit));
                    return;
                }
                if (CARD_FLAG_ADD.equalsIgnoreCase(saveme.Cardflag()) && existingCode != null && !existingCode.trim().isEmpty()) {
                    showerror(getString(R.string.duplicate_code));
                    return;
                }
                Intent intent = new Intent().putExtra("CardGood", saveme);
                intent.putParcelableArrayListExtra(RESULT_TECH_INGREDIENTS, new ArrayList<>(techIngredients));
                setResult(1007, intent);
                finish();
                break;

            case LOAD_CATEGORIES:
                // Both lists are replaced together so subcatList stays parallel to catList.
                catList = result != null ? (ArrayList<CatItem>) result[0] : new ArrayList<>();
                subcatList = result != null ? (ArrayList<ArrayList<CatItem>>) result[1] : new ArrayList<>();
                updateCategoriesAdapter();
                break;

            case LOAD_PROVIDERS:
                postList = result != null ? (ArrayList<PostItem>) result[0] : new ArrayList<>();
                updateProvidersAdapter();
                break;

            case LOAD_PICTURE_LIBRARY:
                pictureLibraryItems = result != null ? (ArrayList<String[]>) result[0] : new ArrayList<>();
                showPictureLibraryChooser();
                break;

            case SAVE_PICTURE_LIBRARY:
                showtips(getString(R.string.card_goods_picture_library_saved));
                break;

            case GET_UKT:
                String ukt = result != null ? (String) result[0] : "";
                if (ukt == null || ukt.trim().isEmpty()) {
                    showerror(getString(R.string.card_goods_no_ukt));
                } else {
                    cardUkt.setText(ukt.trim());
                }
                break;

            case GCARD_LOAD_META:
                bindMetaToForm(result);
                break;

            case GCARD_LOAD_INGREDIENTS:
                // The loaded list replaces the current one completely; a missing or wrongly typed
                // entry leaves it empty.
                techIngredients.clear();
                if (result != null && result[0] instanceof ArrayList) {
                    techIngredients.addAll((ArrayList<GoodsIngredientItem>) result[0]);
                }
                syncTechIngredientsUi();
                break;

            case GCARD_SEARCH_INGREDIENTS:
                // result[1] echoes the query the server searched for; it is compared with the box
                // text, trimmed and ignoring case.
                String resultQuery = result != null && result.length > 1 ? String.valueOf(result[1]) : "";
                String currentQuery = techSearchInput.getText() == null ? "" : techSearchInput.getText().toString().trim();
                // Ignore results of an outdated query
                if (!resultQuery.equalsIgnoreCase(currentQuery)) {
                    break;
                }

                techSearchResults.clear();
                if (result != null && result[0] instanceof ArrayList) {
                    techSearchResults.addAll((ArrayList<GoodsIngredientItem>) result[0]);
                }
                techSearchStatus.setText(techSearchResults.isEmpty()
                        ? getString(R.string.card_goods_tech_search_empty)
                        : getString(R.string.card_goods_tech_select_item));
                syncIngredientSearchResults();
                break;

            case MAKE_SINGLE_CODE:
            case MAKE_WEIGHT_CODE:
                String generatedCode = result != null ? (String) result[0] : "";
                // A generated code clears any library preview and loads the picture for the new
                // code.
                picturePreviewCode = null;
                cardCode.setText(generatedCode);
                refreshProductImage();
                break;

            case PARSE_EAN13:
                String suggestedName = result != null ? (String) result[0] : "";
                String sourceTag = result != null && result.length > 1 ? String.valueOf(result[1]) : "";
                // Only the button tag gets the compare dialog; any other tag is treated as the
                // name helper.
                if (EAN13_LOOKUP_SOURCE_BUTTON.equals(sourceTag)) {
                    handleEan13LookupResult(suggestedName);
                } else {
                    applySuggestedName(suggestedName);
                }
                break;

            case UPLOAD_FILE:
                // After an upload the preview is cleared and the card's picture is reloaded from
                // its code.
                picturePreviewCode = null;
                refreshProductImage();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the page, the return page and a copy of the ingredients. onCreate reads them back and
     * skips the ingredient reload.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_PAGE, currentPage);
        outState.putInt(STATE_LAST_DATA_PAGE, lastDataPage);
        outState.putParcelableArrayList(STATE_TECH_INGREDIENTS, new ArrayList<>(techIngredients));
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows an error as a long snackbar on the content view.
     */
    private void showerror(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a light grey snackbar whose time grows with the text: 2000 ms plus 15 ms per
     * character, so a 100-character tip stays 3.5 seconds. Up to five centered lines are shown.
     */
    private void showtips(String text) {
        int duration = 2000 + text.length() * 15;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setDuration(duration);
        View view = snackbar.getView();
        view.setBackgroundColor(Color.LTGRAY);
        TextView textView = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Clamps into the range 0 to maxValues - 1, and gives 0 for an empty list. clampIndex(7, 3)
     * returns 2 and clampIndex(-1, 3) returns 0.
     */
    private int clampIndex(int value, int maxValues) {
        if (maxValues <= 0) {
            return 0;
        }
        if (value < 0) {
            return 0;
        }
        if (value >= maxValues) {
            return maxValues - 1;
        }
        return value;
    }

    /**
     * Starting quantity for a new ingredient: 1 for ei 0, otherwise 0.001, the smallest value the
     * three-decimal rounding keeps above zero.
     */
    private double defaultIngredientQuantity(int ei) {
        return ei == 0 ? 1d : 0.001d;
    }

    /**
     * Holds the three child views of a library row, so getView looks them up once for each
     * inflated row.
     */
    private static final class PictureLibraryViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView subtitle;

        private PictureLibraryViewHolder(View root) {
            image = root.findViewById(R.id.picture_library_item_image);
            title = root.findViewById(R.id.picture_library_item_title);
            subtitle = root.findViewById(R.id.picture_library_item_subtitle);
        }
    }

    /**
     * An inner class, so it can reach the activity's label, subtitle and preview helpers. Resource
     * 0 is passed because getView inflates its own row layout.
     */
    private class PictureLibraryAdapter extends ArrayAdapter<String[]> {
        PictureLibraryAdapter(Context context, List<String[]> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PictureLibraryViewHolder holder;
            // A new row is inflated and tagged with its holder; a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_library_choice, parent, false);
                holder = new PictureLibraryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PictureLibraryViewHolder) convertView.getTag();
            }

            String[] item = getItem(position);
            // A null row is reset to blank text and the placeholder, so it shows none of a
            // recycled row's content.
            if (item == null) {
                holder.title.setText("");
                holder.subtitle.setText("");
                holder.subtitle.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ic_no_photo);
                return convertView;
            }

            holder.title.setText(buildPictureLibraryLabel(item));
            String subtitle = buildPictureLibrarySubtitle(item);
            if (subtitle.isEmpty()) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(subtitle);
            }

            // A row without a code gets the placeholder set explicitly, so a recycled row does not
            // keep its previous picture.
            if (buildPictureLibraryPreviewUrl(item) == null) {
                holder.image.setImageResource(R.drawable.ic_no_photo);
                return convertView;
            }

            ImageSyncUrls.loadGoodsThumb(holder.image, item[0], R.drawable.ic_no_photo);
            return convertView;
        }
    }
}
