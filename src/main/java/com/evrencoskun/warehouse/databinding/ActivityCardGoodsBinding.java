/*
 * Holds typed references to 88 views of the activity_card_goods layout, so callers can use fields
 * instead of calling findViewById again and again. Callers either inflate the layout through one
 * of the two inflate methods or pass an already inflated root to bind. Both inflate paths end in
 * bind. bind looks up each id under the root and then either builds the binding through the
 * private constructor or throws a NullPointerException naming the first id it could not find. The
 * binding only stores references and sets no listeners, adapters, text or visibility on any view.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * An instance exists only after bind has found every view, so every public field below is a real
 * view for the whole life of the binding. The fields are final and are never reassigned. Inflating
 * the layout again means making a new binding through inflate or bind.
 */
public final class ActivityCardGoodsBinding implements ViewBinding {
    /**
     * The root of the layout, kept private and exposed through getRoot. bind casts it to
     * ConstraintLayout when it builds the binding, so a different root type in the layout fails at
     * that cast rather than here.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton btnAddTechIngredient;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnClearCategory;
    @NonNull
    public final MaterialButton btnEan13;
    @NonNull
    public final MaterialButton btnGetUkt;
    @NonNull
    public final MaterialButton btnGetpicture;
    /**
     * Unlike the other btn fields, this one is typed ImageButton. The layout's view with id
     * btn_help must therefore be an ImageButton or a subclass, or bind fails on assignment.
     */
    @NonNull
    public final ImageButton btnHelp;
    @NonNull
    public final MaterialButton btnMakeSingle;
    @NonNull
    public final MaterialButton btnMakeWeight;
    @NonNull
    public final MaterialButton btnNameHelper;
    @NonNull
    public final MaterialButton btnOpenTechCard;
    @NonNull
    public final MaterialButton btnPictureLibrary;
    @NonNull
    public final MaterialButton btnPlusTwenty;
    @NonNull
    public final MaterialButton btnSave;
    @NonNull
    public final MaterialButton btnSsone;
    @NonNull
    public final MaterialButton btnSstwo;
    @NonNull
    public final MaterialButton btnTechBack;
    /**
     * Each of the five spinner pairs (c2, ei, post, printer, round) is stored as two fields: a
     * TextInputLayout and an AppCompatAutoCompleteTextView. Both are looked up by their own id, so
     * both must exist even if one sits inside the other.
     */
    @NonNull
    public final TextInputLayout c2SpinnerLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView c2TextView;
    /**
     * Each of the ten card fields Code, Crit, Curcat, Description, Nac, Nt, Price, Sh, Ss and Ukt
     * comes as a TextInputEditText plus a TextInputLayout field ending in N, looked up through an
     * id ending in _n. Reading or writing text goes through the edit field. The layout field is a
     * separate object.
     */
    @NonNull
    public final TextInputEditText cardCode;
    @NonNull
    public final TextInputLayout cardCodeN;
    /**
     * Five card fields (Configurable, FreePrice, Incloud, Isetax, Nodiscount) are MaterialCheckBox
     * views. The binding sets no checked state, so they show whatever the layout defines until a
     * caller changes them.
     */
    @NonNull
    public final MaterialCheckBox cardConfigurable;
    @NonNull
    public final TextInputEditText cardCrit;
    @NonNull
    public final TextInputLayout cardCritN;
    @NonNull
    public final TextInputEditText cardCurcat;
    @NonNull
    public final TextInputLayout cardCurcatN;
    @NonNull
    public final TextInputEditText cardDescription;
    @NonNull
    public final TextInputLayout cardDescriptionN;
    @NonNull
    public final MaterialCheckBox cardFreePrice;
    @NonNull
    public final MaterialCheckBox cardIncloud;
    @NonNull
    public final MaterialCheckBox cardIsetax;
    @NonNull
    public final TextInputEditText cardNac;
    @NonNull
    public final TextInputLayout cardNacN;
    @NonNull
    public final MaterialCheckBox cardNodiscount;
    @NonNull
    public final TextInputEditText cardNt;
    @NonNull
    public final TextInputLayout cardNtN;
    @NonNull
    public final TextInputEditText cardPrice;
    @NonNull
    public final TextInputLayout cardPriceN;
    @NonNull
    public final TextInputEditText cardSh;
    @NonNull
    public final TextInputLayout cardShN;
    @NonNull
    public final TextInputEditText cardSs;
    @NonNull
    public final TextInputLayout cardSsN;
    @NonNull
    public final TextInputEditText cardUkt;
    @NonNull
    public final TextInputLayout cardUktN;
    @NonNull
    public final MaterialCardView categorySummaryCard;
    @NonNull
    public final MaterialCardView categoryTreeCard;
    @NonNull
    public final LinearLayout codeGeneratorRow;
    @NonNull
    public final TextInputLayout eiSpinnerLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView eiTextView;
    @NonNull
    public final LinearLayout footerActions;
    @NonNull
    public final TextView goodsCardTitle;
    @NonNull
    public final MaterialCardView goodsDialogSurface;
    /**
     * goodsPages and goodsTabs are held side by side but not connected here. Any change of the
     * shown page when a tab is picked has to be done by the code that uses this binding.
     */
    @NonNull
    public final ViewAnimator goodsPages;
    @NonNull
    public final TabLayout goodsTabs;
    @NonNull
    public final LinearLayout headerContainer;
    /**
     * None of the three RecyclerView fields (logs, tech ingredients, tech search results) receives
     * an adapter or layout manager here. A caller must set both before the list can show rows.
     */
    @NonNull
    public final RecyclerView logsRecyclerView;
    /**
     * pageCategory is a ConstraintLayout while the other four page fields are NestedScrollView.
     * Code that treats the pages alike must use a common supertype such as View or
     * FrameLayout-free ViewGroup methods.
     */
    @NonNull
    public final ConstraintLayout pageCategory;
    @NonNull
    public final NestedScrollView pageExtra;
    @NonNull
    public final NestedScrollView pageInfo;
    @NonNull
    public final NestedScrollView pagePrices;
    @NonNull
    public final NestedScrollView pageTech;
    @NonNull
    public final TextInputLayout postSpinnerLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView postTextView;
    @NonNull
    public final TextInputLayout printerSpinnerLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView printerTextView;
    @NonNull
    public final ImageView prodPict;
    @NonNull
    public final TextInputLayout roundSpinnerLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView roundTextView;
    @NonNull
    public final TextView stockQtyValue;
    @NonNull
    public final TextView stockSumCostValue;
    @NonNull
    public final TextView stockSumPriceValue;
    @NonNull
    public final MaterialCardView stockSummaryCard;
    @NonNull
    public final LinearLayout techCardEntryRow;
    @NonNull
    public final TextView techCardHint;
    @NonNull
    public final TextView techCardStateText;
    /**
     * Typed as plain View because nothing more specific is needed from it. Any view class placed
     * under this id in the layout satisfies the assignment in bind.
     */
    @NonNull
    public final View techCardStatusDot;
    @NonNull
    public final TextView techIngredientsEmpty;
    @NonNull
    public final RecyclerView techIngredientsList;
    @NonNull
    public final TextInputEditText techSearchInput;
    @NonNull
    public final TextInputLayout techSearchLayout;
    @NonNull
    public final RecyclerView techSearchResults;
    @NonNull
    public final TextView techSearchStatus;
    @NonNull
    public final TextView techTotalPrice;
    @NonNull
    public final TextView techTotalQty;
    @NonNull
    public final TextView techTotalSs;
    @NonNull
    public final LinearLayout techTotalsRow;
    /**
     * viewProgress is a FrameLayout and viewProgressAll a ProgressBar. The binding leaves their
     * visibility exactly as inflated.
     */
    @NonNull
    public final FrameLayout viewProgress;
    @NonNull
    public final ProgressBar viewProgressAll;

    /**
     * Private, so the only way to get an instance is bind, which calls this after all 88 lookups
     * have succeeded. The parameters are positional, one per view. Two neighbours of the same type
     * swapped in the call would compile and silently bind the wrong views.
     */
    private ActivityCardGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAddTechIngredient,
            @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnClearCategory,
            @NonNull MaterialButton btnEan13, @NonNull MaterialButton btnGetUkt,
            @NonNull MaterialButton btnGetpicture, @NonNull ImageButton btnHelp,
            @NonNull MaterialButton btnMakeSingle, @NonNull MaterialButton btnMakeWeight,
            @NonNull MaterialButton btnNameHelper, @NonNull MaterialButton btnOpenTechCard,
            @NonNull MaterialButton btnPictureLibrary, @NonNull MaterialButton btnPlusTwenty,
            @NonNull MaterialButton btnSave, @NonNull MaterialButton btnSsone,
            @NonNull MaterialButton btnSstwo, @NonNull MaterialButton btnTechBack,
            @NonNull TextInputLayout c2SpinnerLayout,
            @NonNull AppCompatAutoCompleteTextView c2TextView, @NonNull TextInputEditText cardCode,
            @NonNull TextInputLayout cardCodeN, @NonNull MaterialCheckBox cardConfigurable,
            @NonNull TextInputEditText cardCrit, @NonNull TextInputLayout cardCritN,
            @NonNull TextInputEditText cardCurcat, @NonNull TextInputLayout cardCurcatN,
            @NonNull TextInputEditText cardDescription,
            @NonNull TextInputLayout cardDescriptionN, @NonNull MaterialCheckBox cardFreePrice,
            @NonNull MaterialCheckBox cardIncloud, @NonNull MaterialCheckBox cardIsetax,
            @NonNull TextInputEditText cardNac, @NonNull TextInputLayout cardNacN,
            @NonNull MaterialCheckBox cardNodiscount, @NonNull TextInputEditText cardNt,
            @NonNull TextInputLayout cardNtN, @NonNull TextInputEditText cardPrice,
            @NonNull TextInputLayout cardPriceN, @NonNull TextInputEditText cardSh,
            @NonNull TextInputLayout cardShN, @NonNull TextInputEditText cardSs,
            @NonNull TextInputLayout cardSsN, @NonNull TextInputEditText cardUkt,
            @NonNull TextInputLayout cardUktN, @NonNull MaterialCardView categorySummaryCard,
            @NonNull MaterialCardView categoryTreeCard, @NonNull LinearLayout codeGeneratorRow,
            @NonNull TextInputLayout eiSpinnerLayout,
            @NonNull AppCompatAutoCompleteTextView eiTextView, @NonNull LinearLayout footerActions,
            @NonNull TextView goodsCardTitle, @NonNull MaterialCardView goodsDialogSurface,
            @NonNull ViewAnimator goodsPages, @NonNull TabLayout goodsTabs,
            @NonNull LinearLayout headerContainer, @NonNull RecyclerView logsRecyclerView,
            @NonNull ConstraintLayout pageCategory, @NonNull NestedScrollView pageExtra,
            @NonNull NestedScrollView pageInfo, @NonNull NestedScrollView pagePrices,
            @NonNull NestedScrollView pageTech, @NonNull TextInputLayout postSpinnerLayout,
            @NonNull AppCompatAutoCompleteTextView postTextView,
            @NonNull TextInputLayout printerSpinnerLayout,
            @NonNull AppCompatAutoCompleteTextView printerTextView, @NonNull ImageView prodPict,
            @NonNull TextInputLayout roundSpinnerLayout,
            @NonNull AppCompatAutoCompleteTextView roundTextView, @NonNull TextView stockQtyValue,
            @NonNull TextView stockSumCostValue, @NonNull TextView stockSumPriceValue,
            @NonNull MaterialCardView stockSummaryCard, @NonNull LinearLayout techCardEntryRow,
            @NonNull TextView techCardHint, @NonNull TextView techCardStateText,
            @NonNull View techCardStatusDot, @NonNull TextView techIngredientsEmpty,
            @NonNull RecyclerView techIngredientsList, @NonNull TextInputEditText techSearchInput,
            @NonNull TextInputLayout techSearchLayout, @NonNull RecyclerView techSearchResults,
            @NonNull TextView techSearchStatus, @NonNull TextView techTotalPrice,
            @NonNull TextView techTotalQty, @NonNull TextView techTotalSs,
            @NonNull LinearLayout techTotalsRow, @NonNull FrameLayout viewProgress,
            @NonNull ProgressBar viewProgressAll) {
        // Plain field copies in parameter order. Nothing here checks for null: the guarantee comes
        // entirely from bind returning early through its labeled block before this constructor is
        // reached.
        this.rootView = rootView;
        this.btnAddTechIngredient = btnAddTechIngredient;
        this.btnCancel = btnCancel;
        this.btnClearCategory = btnClearCategory;
        this.btnEan13 = btnEan13;
        this.btnGetUkt = btnGetUkt;
        this.btnGetpicture = btnGetpicture;
        this.btnHelp = btnHelp;
        this.btnMakeSingle = btnMakeSingle;
        this.btnMakeWeight = btnMakeWeight;
        this.btnNameHelper = btnNameHelper;
        this.btnOpenTechCard = btnOpenTechCard;
        this.btnPictureLibrary = btnPictureLibrary;
        this.btnPlusTwenty = btnPlusTwenty;
        this.btnSave = btnSave;
        this.btnSsone = btnSsone;
        this.btnSstwo = btnSstwo;
        this.btnTechBack = btnTechBack;
        this.c2SpinnerLayout = c2SpinnerLayout;
        this.c2TextView = c2TextView;
        this.cardCode = cardCode;
        this.cardCodeN = cardCodeN;
        this.cardConfigurable = cardConfigurable;
        this.cardCrit = cardCrit;
        this.cardCritN = cardCritN;
        this.cardCurcat = cardCurcat;
        this.cardCurcatN = cardCurcatN;
        this.cardDescription = cardDescription;
        this.cardDescriptionN = cardDescriptionN;
        this.cardFreePrice = cardFreePrice;
        this.cardIncloud = cardIncloud;
        this.cardIsetax = cardIsetax;
        this.cardNac = cardNac;
        this.cardNacN = cardNacN;
        this.cardNodiscount = cardNodiscount;
        this.cardNt = cardNt;
        this.cardNtN = cardNtN;
        this.cardPrice = cardPrice;
        this.cardPriceN = cardPriceN;
        this.cardSh = cardSh;
        this.cardShN = cardShN;
        this.cardSs = cardSs;
        this.cardSsN = cardSsN;
        this.cardUkt = cardUkt;
        this.cardUktN = cardUktN;
        this.categorySummaryCard = categorySummaryCard;
        this.categoryTreeCard = categoryTreeCard;
        this.codeGeneratorRow = codeGeneratorRow;
        this.eiSpinnerLayout = eiSpinnerLayout;
        this.eiTextView = eiTextView;
        this.footerActions = footerActions;
        this.goodsCardTitle = goodsCardTitle;
        this.goodsDialogSurface = goodsDialogSurface;
        this.goodsPages = goodsPages;
        this.goodsTabs = goodsTabs;
        this.headerContainer = headerContainer;
        this.logsRecyclerView = logsRecyclerView;
        this.pageCategory = pageCategory;
        this.pageExtra = pageExtra;
        this.pageInfo = pageInfo;
        this.pagePrices = pagePrices;
        this.pageTech = pageTech;
        this.postSpinnerLayout = postSpinnerLayout;
        this.postTextView = postTextView;
        this.printerSpinnerLayout = printerSpinnerLayout;
        this.printerTextView = printerTextView;
        this.prodPict = prodPict;
        this.roundSpinnerLayout = roundSpinnerLayout;
        this.roundTextView = roundTextView;
        this.stockQtyValue = stockQtyValue;
        this.stockSumCostValue = stockSumCostValue;
        this.stockSumPriceValue = stockSumPriceValue;
        this.stockSummaryCard = stockSummaryCard;
        this.techCardEntryRow = techCardEntryRow;
        this.techCardHint = techCardHint;
        this.techCardStateText = techCardStateText;
        this.techCardStatusDot = techCardStatusDot;
        this.techIngredientsEmpty = techIngredientsEmpty;
        this.techIngredientsList = techIngredientsList;
        this.techSearchInput = techSearchInput;
        this.techSearchLayout = techSearchLayout;
        this.techSearchResults = techSearchResults;
        this.techSearchStatus = techSearchStatus;
        this.techTotalPrice = techTotalPrice;
        this.techTotalQty = techTotalQty;
        this.techTotalSs = techTotalSs;
        this.techTotalsRow = techTotalsRow;
        this.viewProgress = viewProgress;
        this.viewProgressAll = viewProgressAll;
    }

    /**
     * Returns the same ConstraintLayout that bind received. An activity would pass this to
     * setContentView, and a parent would hold it when attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent. With a null parent the inflater has no parent to
     * build layout params from, so the root's layout_ attributes in the XML are not turned into
     * layout params at this point.
     */
    @NonNull
    public static ActivityCardGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null together with false is the only valid combination for this overload.
        // Passing null with true to the three-argument form would fail on parent.addView.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must not be null, because it is
     * dereferenced to add the root. When it is false, parent may be null and is only used by the
     * inflater to build layout params for the root.
     */
    @NonNull
    public static ActivityCardGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when the caller wants attaching.
        // LayoutInflater returns the parent instead of the new view when asked to attach, and bind
        // needs the inflated root itself. Attaching is then done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_card_goods, parent, false);
        if (attachToParent) {
            // Adding the root happens before bind runs. If bind then throws for a missing id, the
            // root stays attached to the parent even though no binding is returned.
            parent.addView(root);
        }
        // All lookups and the failure case are handled by bind. Inflate adds nothing beyond
        // creating and optionally attaching the view.
        return bind(root);
    }

    /**
     * Accepts any inflated view of this layout, including one inflated elsewhere. Each of the 88
     * ids is searched for separately under rootView, so this walks the view tree many times.
     * Callers should bind once and keep the binding rather than call this repeatedly.
     */
    @NonNull
    public static ActivityCardGoodsBinding bind(@NonNull View rootView) {
        // Each lookup that finds no view leaves the block with its id for the error message.
        int id;
        // A labeled block instead of a loop or exceptions: each break jumps straight to the code
        // after the block, where id still holds the value of the failed lookup. Reaching the
        // return inside the block is the only success path.
        missingId: {
            // The lookups follow the alphabetical order of the field names. When several ids are
            // missing, the error names only the first one in this order. For example, if both
            // btn_cancel and btn_save were missing, the message would name btn_cancel.
            id = R.id.btn_add_tech_ingredient;
            // findChildViewById is generic and returns whatever view type the assignment expects.
            // The cast happens here at assignment. A view with this id but a different class
            // throws ClassCastException at this point instead of being reported as missing.
            MaterialButton btnAddTechIngredient = ViewBindings.findChildViewById(rootView, id);
            // A null result means no view with this id exists under rootView. Breaking out skips
            // every later lookup and the constructor.
            if (btnAddTechIngredient == null) {
                break missingId;
            }

            // Each lookup reuses the single id variable. Setting it before the search is what lets
            // the code after the block report which id failed.
            id = R.id.btn_cancel;
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_clear_category;
            MaterialButton btnClearCategory = ViewBindings.findChildViewById(rootView, id);
            if (btnClearCategory == null) {
                break missingId;
            }

            id = R.id.btn_ean13;
            MaterialButton btnEan13 = ViewBindings.findChildViewById(rootView, id);
            if (btnEan13 == null) {
                break missingId;
            }

            id = R.id.btn_get_ukt;
            MaterialButton btnGetUkt = ViewBindings.findChildViewById(rootView, id);
            if (btnGetUkt == null) {
                break missingId;
            }

            id = R.id.btn_getpicture;
            MaterialButton btnGetpicture = ViewBindings.findChildViewById(rootView, id);
            if (btnGetpicture == null) {
                break missingId;
            }

            // This is the one ImageButton lookup. Changing this view in the layout to a
            // MaterialButton would break this assignment, since MaterialButton is not an
            // ImageButton.
            id = R.id.btn_help;
            ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.btn_make_single;
            MaterialButton btnMakeSingle = ViewBindings.findChildViewById(rootView, id);
            if (btnMakeSingle == null) {
                break missingId;
            }

            id = R.id.btn_make_weight;
            MaterialButton btnMakeWeight = ViewBindings.findChildViewById(rootView, id);
            if (btnMakeWeight == null) {
                break missingId;
            }

            id = R.id.btn_name_helper;
            MaterialButton btnNameHelper = ViewBindings.findChildViewById(rootView, id);
            if (btnNameHelper == null) {
                break missingId;
            }

            id = R.id.btn_open_tech_card;
            MaterialButton btnOpenTechCard = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenTechCard == null) {
                break missingId;
            }

            id = R.id.btn_picture_library;
            MaterialButton btnPictureLibrary = ViewBindings.findChildViewById(rootView, id);
            if (btnPictureLibrary == null) {
                break missingId;
            }

            id = R.id.btn_plus_twenty;
            MaterialButton btnPlusTwenty = ViewBindings.findChildViewById(rootView, id);
            if (btnPlusTwenty == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_ssone;
            MaterialButton btnSsone = ViewBindings.findChildViewById(rootView, id);
            if (btnSsone == null) {
                break missingId;
            }

            id = R.id.btn_sstwo;
            MaterialButton btnSstwo = ViewBindings.findChildViewById(rootView, id);
            if (btnSstwo == null) {
                break missingId;
            }

            id = R.id.btn_tech_back;
            MaterialButton btnTechBack = ViewBindings.findChildViewById(rootView, id);
            if (btnTechBack == null) {
                break missingId;
            }

            // The spinner ids are written in camelCase, unlike the snake_case ids around them, and
            // the field names match them as written. Renaming an id in the layout changes the R.id
            // name used here.
            id = R.id.c2SpinnerLayout;
            TextInputLayout c2SpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (c2SpinnerLayout == null) {
                break missingId;
            }

            // The auto-complete view and its TextInputLayout are searched for independently. A
            // layout that nests one inside the other still needs both ids to be present.
            id = R.id.c2TextView;
            AppCompatAutoCompleteTextView c2TextView = ViewBindings.findChildViewById(rootView, id);
            if (c2TextView == null) {
                break missingId;
            }

            // The first of ten edit field and _n layout pairs, each found by two separate lookups.
            // A missing _n id fails bind even when the edit field exists.
            id = R.id.card_Code;
            TextInputEditText cardCode = ViewBindings.findChildViewById(rootView, id);
            if (cardCode == null) {
                break missingId;
            }

            id = R.id.card_Code_n;
            TextInputLayout cardCodeN = ViewBindings.findChildViewById(rootView, id);
            if (cardCodeN == null) {
                break missingId;
            }

            // A view with this id must be a MaterialCheckBox or a subclass. A plain CheckBox in
            // the layout would compile but fail with ClassCastException here at runtime.
            id = R.id.card_Configurable;
            MaterialCheckBox cardConfigurable = ViewBindings.findChildViewById(rootView, id);
            if (cardConfigurable == null) {
                break missingId;
            }

            id = R.id.card_Crit;
            TextInputEditText cardCrit = ViewBindings.findChildViewById(rootView, id);
            if (cardCrit == null) {
                break missingId;
            }

            id = R.id.card_Crit_n;
            TextInputLayout cardCritN = ViewBindings.findChildViewById(rootView, id);
            if (cardCritN == null) {
                break missingId;
            }

            id = R.id.card_Curcat;
            TextInputEditText cardCurcat = ViewBindings.findChildViewById(rootView, id);
            if (cardCurcat == null) {
                break missingId;
            }

            id = R.id.card_Curcat_n;
            TextInputLayout cardCurcatN = ViewBindings.findChildViewById(rootView, id);
            if (cardCurcatN == null) {
                break missingId;
            }

            id = R.id.card_Description;
            TextInputEditText cardDescription = ViewBindings.findChildViewById(rootView, id);
            if (cardDescription == null) {
                break missingId;
            }

            id = R.id.card_Description_n;
            TextInputLayout cardDescriptionN = ViewBindings.findChildViewById(rootView, id);
            if (cardDescriptionN == null) {
                break missingId;
            }

            id = R.id.card_FreePrice;
            MaterialCheckBox cardFreePrice = ViewBindings.findChildViewById(rootView, id);
            if (cardFreePrice == null) {
                break missingId;
            }

            id = R.id.card_Incloud;
            MaterialCheckBox cardIncloud = ViewBindings.findChildViewById(rootView, id);
            if (cardIncloud == null) {
                break missingId;
            }

            id = R.id.card_Isetax;
            MaterialCheckBox cardIsetax = ViewBindings.findChildViewById(rootView, id);
            if (cardIsetax == null) {
                break missingId;
            }

            id = R.id.card_Nac;
            TextInputEditText cardNac = ViewBindings.findChildViewById(rootView, id);
            if (cardNac == null) {
                break missingId;
            }

            id = R.id.card_Nac_n;
            TextInputLayout cardNacN = ViewBindings.findChildViewById(rootView, id);
            if (cardNacN == null) {
                break missingId;
            }

            id = R.id.card_Nodiscount;
            MaterialCheckBox cardNodiscount = ViewBindings.findChildViewById(rootView, id);
            if (cardNodiscount == null) {
                break missingId;
            }

            id = R.id.card_Nt;
            TextInputEditText cardNt = ViewBindings.findChildViewById(rootView, id);
            if (cardNt == null) {
                break missingId;
            }

            id = R.id.card_Nt_n;
            TextInputLayout cardNtN = ViewBindings.findChildViewById(rootView, id);
            if (cardNtN == null) {
                break missingId;
            }

            id = R.id.card_Price;
            TextInputEditText cardPrice = ViewBindings.findChildViewById(rootView, id);
            if (cardPrice == null) {
                break missingId;
            }

            id = R.id.card_Price_n;
            TextInputLayout cardPriceN = ViewBindings.findChildViewById(rootView, id);
            if (cardPriceN == null) {
                break missingId;
            }

            id = R.id.card_Sh;
            TextInputEditText cardSh = ViewBindings.findChildViewById(rootView, id);
            if (cardSh == null) {
                break missingId;
            }

            id = R.id.card_Sh_n;
            TextInputLayout cardShN = ViewBindings.findChildViewById(rootView, id);
            if (cardShN == null) {
                break missingId;
            }

            id = R.id.card_Ss;
            TextInputEditText cardSs = ViewBindings.findChildViewById(rootView, id);
            if (cardSs == null) {
                break missingId;
            }

            id = R.id.card_Ss_n;
            TextInputLayout cardSsN = ViewBindings.findChildViewById(rootView, id);
            if (cardSsN == null) {
                break missingId;
            }

            id = R.id.card_Ukt;
            TextInputEditText cardUkt = ViewBindings.findChildViewById(rootView, id);
            if (cardUkt == null) {
                break missingId;
            }

            id = R.id.card_Ukt_n;
            TextInputLayout cardUktN = ViewBindings.findChildViewById(rootView, id);
            if (cardUktN == null) {
                break missingId;
            }

            // The card views are typed MaterialCardView. Only their presence is checked here;
            // their contents are reached through the other fields.
            id = R.id.category_summary_card;
            MaterialCardView categorySummaryCard = ViewBindings.findChildViewById(rootView, id);
            if (categorySummaryCard == null) {
                break missingId;
            }

            id = R.id.category_tree_card;
            MaterialCardView categoryTreeCard = ViewBindings.findChildViewById(rootView, id);
            if (categoryTreeCard == null) {
                break missingId;
            }

            id = R.id.code_generator_row;
            LinearLayout codeGeneratorRow = ViewBindings.findChildViewById(rootView, id);
            if (codeGeneratorRow == null) {
                break missingId;
            }

            id = R.id.eiSpinnerLayout;
            TextInputLayout eiSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (eiSpinnerLayout == null) {
                break missingId;
            }

            id = R.id.eiTextView;
            AppCompatAutoCompleteTextView eiTextView = ViewBindings.findChildViewById(rootView, id);
            if (eiTextView == null) {
                break missingId;
            }

            id = R.id.footer_actions;
            LinearLayout footerActions = ViewBindings.findChildViewById(rootView, id);
            if (footerActions == null) {
                break missingId;
            }

            id = R.id.goods_card_title;
            TextView goodsCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (goodsCardTitle == null) {
                break missingId;
            }

            id = R.id.goods_dialog_surface;
            MaterialCardView goodsDialogSurface = ViewBindings.findChildViewById(rootView, id);
            if (goodsDialogSurface == null) {
                break missingId;
            }

            // A ViewAnimator, whose shown child is chosen by index. The binding does not relate
            // the page fields to positions in it, so any index-to-page mapping rests on the child
            // order in the layout.
            id = R.id.goods_pages;
            ViewAnimator goodsPages = ViewBindings.findChildViewById(rootView, id);
            if (goodsPages == null) {
                break missingId;
            }

            // The tabs are found like any other view. Adding or selecting tabs and reacting to
            // selection is left to the caller.
            id = R.id.goods_tabs;
            TabLayout goodsTabs = ViewBindings.findChildViewById(rootView, id);
            if (goodsTabs == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            // Only the RecyclerView is found here. A null adapter or layout manager is not a
            // failure for bind.
            id = R.id.logs_recycler_view;
            RecyclerView logsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (logsRecyclerView == null) {
                break missingId;
            }

            // Must be a ConstraintLayout in the layout, while the other pages must be
            // NestedScrollView. Swapping the container type of any page in the XML requires
            // changing these types too.
            id = R.id.page_category;
            ConstraintLayout pageCategory = ViewBindings.findChildViewById(rootView, id);
            if (pageCategory == null) {
                break missingId;
            }

            id = R.id.page_extra;
            NestedScrollView pageExtra = ViewBindings.findChildViewById(rootView, id);
            if (pageExtra == null) {
                break missingId;
            }

            id = R.id.page_info;
            NestedScrollView pageInfo = ViewBindings.findChildViewById(rootView, id);
            if (pageInfo == null) {
                break missingId;
            }

            id = R.id.page_prices;
            NestedScrollView pagePrices = ViewBindings.findChildViewById(rootView, id);
            if (pagePrices == null) {
                break missingId;
            }

            id = R.id.page_tech;
            NestedScrollView pageTech = ViewBindings.findChildViewById(rootView, id);
            if (pageTech == null) {
                break missingId;
            }

            id = R.id.postSpinnerLayout;
            TextInputLayout postSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (postSpinnerLayout == null) {
                break missingId;
            }

            id = R.id.postTextView;
            AppCompatAutoCompleteTextView postTextView = ViewBindings.findChildViewById(rootView, id);
            if (postTextView == null) {
                break missingId;
            }

            id = R.id.printerSpinnerLayout;
            TextInputLayout printerSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (printerSpinnerLayout == null) {
                break missingId;
            }

            id = R.id.printerTextView;
            AppCompatAutoCompleteTextView printerTextView = ViewBindings.findChildViewById(rootView, id);
            if (printerTextView == null) {
                break missingId;
            }

            id = R.id.prod_pict;
            ImageView prodPict = ViewBindings.findChildViewById(rootView, id);
            if (prodPict == null) {
                break missingId;
            }

            id = R.id.roundSpinnerLayout;
            TextInputLayout roundSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (roundSpinnerLayout == null) {
                break missingId;
            }

            id = R.id.roundTextView;
            AppCompatAutoCompleteTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
            if (roundTextView == null) {
                break missingId;
            }

            // The three stock values are plain TextViews holding whatever text the layout gives
            // them until a caller sets it.
            id = R.id.stock_qty_value;
            TextView stockQtyValue = ViewBindings.findChildViewById(rootView, id);
            if (stockQtyValue == null) {
                break missingId;
            }

            id = R.id.stock_sum_cost_value;
            TextView stockSumCostValue = ViewBindings.findChildViewById(rootView, id);
            if (stockSumCostValue == null) {
                break missingId;
            }

            id = R.id.stock_sum_price_value;
            TextView stockSumPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (stockSumPriceValue == null) {
                break missingId;
            }

            id = R.id.stock_summary_card;
            MaterialCardView stockSummaryCard = ViewBindings.findChildViewById(rootView, id);
            if (stockSummaryCard == null) {
                break missingId;
            }

            id = R.id.tech_card_entry_row;
            LinearLayout techCardEntryRow = ViewBindings.findChildViewById(rootView, id);
            if (techCardEntryRow == null) {
                break missingId;
            }

            id = R.id.tech_card_hint;
            TextView techCardHint = ViewBindings.findChildViewById(rootView, id);
            if (techCardHint == null) {
                break missingId;
            }

            id = R.id.tech_card_state_text;
            TextView techCardStateText = ViewBindings.findChildViewById(rootView, id);
            if (techCardStateText == null) {
                break missingId;
            }

            // The most lenient lookup: any View subclass with this id passes the assignment.
            id = R.id.tech_card_status_dot;
            View techCardStatusDot = ViewBindings.findChildViewById(rootView, id);
            if (techCardStatusDot == null) {
                break missingId;
            }

            id = R.id.tech_ingredients_empty;
            TextView techIngredientsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (techIngredientsEmpty == null) {
                break missingId;
            }

            // The tech ingredient list and its empty-state text are separate views. Switching
            // between them is up to the caller.
            id = R.id.tech_ingredients_list;
            RecyclerView techIngredientsList = ViewBindings.findChildViewById(rootView, id);
            if (techIngredientsList == null) {
                break missingId;
            }

            id = R.id.tech_search_input;
            TextInputEditText techSearchInput = ViewBindings.findChildViewById(rootView, id);
            if (techSearchInput == null) {
                break missingId;
            }

            id = R.id.tech_search_layout;
            TextInputLayout techSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (techSearchLayout == null) {
                break missingId;
            }

            id = R.id.tech_search_results;
            RecyclerView techSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (techSearchResults == null) {
                break missingId;
            }

            id = R.id.tech_search_status;
            TextView techSearchStatus = ViewBindings.findChildViewById(rootView, id);
            if (techSearchStatus == null) {
                break missingId;
            }

            id = R.id.tech_total_price;
            TextView techTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (techTotalPrice == null) {
                break missingId;
            }

            id = R.id.tech_total_qty;
            TextView techTotalQty = ViewBindings.findChildViewById(rootView, id);
            if (techTotalQty == null) {
                break missingId;
            }

            id = R.id.tech_total_ss;
            TextView techTotalSs = ViewBindings.findChildViewById(rootView, id);
            if (techTotalSs == null) {
                break missingId;
            }

            id = R.id.tech_totals_row;
            LinearLayout techTotalsRow = ViewBindings.findChildViewById(rootView, id);
            if (techTotalsRow == null) {
                break missingId;
            }

            // The last two lookups are the progress views. Reaching past the final check means all
            // 88 ids were found.
            id = R.id.view_progress;
            FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }

            id = R.id.view_progress_all;
            ProgressBar viewProgressAll = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressAll == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout happens only here, after every lookup has
            // succeeded. A different root type throws ClassCastException rather than the
            // missing-view error. The arguments must keep exactly the constructor's parameter
            // order.
            return new ActivityCardGoodsBinding((ConstraintLayout) rootView, btnAddTechIngredient,
                    btnCancel, btnClearCategory, btnEan13, btnGetUkt, btnGetpicture, btnHelp,
                    btnMakeSingle, btnMakeWeight, btnNameHelper, btnOpenTechCard,
                    btnPictureLibrary, btnPlusTwenty, btnSave, btnSsone, btnSstwo, btnTechBack,
                    c2SpinnerLayout, c2TextView, cardCode, cardCodeN, cardConfigurable, cardCrit,
                    cardCritN, cardCurcat, cardCurcatN, cardDescription, cardDescriptionN,
                    cardFreePrice, cardIncloud, cardIsetax, cardNac, cardNacN, cardNodiscount,
                    cardNt, cardNtN, cardPrice, cardPriceN, cardSh, cardShN, cardSs, cardSsN,
                    cardUkt, cardUktN, categorySummaryCard, categoryTreeCard, codeGeneratorRow,
                    eiSpinnerLayout, eiTextView, footerActions, goodsCardTitle, goodsDialogSurface,
                    goodsPages, goodsTabs, headerContainer, logsRecyclerView, pageCategory,
                    pageExtra, pageInfo, pagePrices, pageTech, postSpinnerLayout, postTextView,
                    printerSpinnerLayout, printerTextView, prodPict, roundSpinnerLayout,
                    roundTextView, stockQtyValue, stockSumCostValue, stockSumPriceValue,
                    stockSummaryCard, techCardEntryRow, techCardHint, techCardStateText,
                    techCardStatusDot, techIngredientsEmpty, techIngredientsList, techSearchInput,
                    techSearchLayout, techSearchResults, techSearchStatus, techTotalPrice,
                    techTotalQty, techTotalSs, techTotalsRow, viewProgress, viewProgressAll);
        }
        // Reached only through a break, with id set to the failed lookup. getResourceName turns
        // the integer id into a readable package:type/entry name for the message. An id unknown to
        // these resources would make this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Uses NullPointerException so that a missing view fails at bind time with the id named,
        // rather than later as an unexplained null field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
