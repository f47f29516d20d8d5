/*
 * Collects the settings for a new inventory waybill and asks the async layer to create it.
 * onCreate starts LOAD_INV_SETUP, whose result supplies providers, entries for the reason field
 * and source waybills that bindInitialValues puts into dropdowns. The inventory type chosen
 * decides which groups are visible: the provider scope group for the provider category type and
 * the source waybill group for the waybill type. A category can be picked in GoodsStep3, which
 * returns a card and level under result code 1007. Save checks the choices, sends MAKE_INV_WAYBILL
 * and returns the new waybill number under result code 1028 with a request to open it.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardWaybillNewInvActivityBinding;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

public class CardWaybillNewInvActivity extends AppCompatActivity implements AsyncListener {

    private CardWaybillNewInvActivityBinding binding;
    private AsyncMain mAsyncMainA;
    /**
     * Providers from the setup load; they fill the provider dropdown and map the chosen name back
     * to an id.
     */
    private ArrayList<PostItem> post_list = new ArrayList<>();
    /**
     * Category picked in the chooser; stays null, with cat_level at -1, until a chooser result
     * arrives, and is sent as is.
     */
    private GoodsItem cat_card;
    private int cat_level = -1;
    private User mUser;
    private ArrayList<String> sourceWaybills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardWaybillNewInvActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mUser = getIntent().getParcelableExtra("User");

        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.help_button) {
                showtips(getString(R.string.help_waybill_inv_new));
            }
            // Returning false leaves the menu click marked as not consumed.
            return false;
        });

        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnChooseCat.setOnClickListener(v -> openCategoryChooser());
        binding.btnSave.setOnClickListener(v -> createInventoryWaybill());

        // Each new type choice re-evaluates which input groups are shown.
        binding.newInvType.setOnItemClickListener((parent, view, position, id) ->
                toggleInventorySourceFields());

        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_INV_SETUP);
        mAsyncMainA.execute();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = size.x;
            // Landscape uses 60% of the width, e.g. 1920 px gives 1152 px; portrait uses 90% of
            // the height, e.g. 2000 px gives 1800 px.
            getWindow().setLayout((width * 60 / 100), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int height = size.y;
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (height * 90 / 100));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(AsyncAction tag, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction tag, MyAsyncTaskResult result) {
        Object[] data;
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }

        switch (tag) {
            case LOAD_INV_SETUP:
                // Setup result order: index 0 providers, 1 entries for the reason field, 2 source
                // waybill names.
                data = result.getResult() != null ? (Object[]) result.getResult() : null;
                post_list = (ArrayList<PostItem>) data[0];
                ArrayList<String> months = (ArrayList<String>) data[1];
                sourceWaybills = (ArrayList<String>) data[2];
                bindInitialValues(months);
                break;
            case MAKE_INV_WAYBILL:
                data = result.getResult() != null ? (Object[]) result.getResult() : null;
                String new_nm = (String) data[0];
                // Result code 1028 carries the new number as "Nn" and "OpenAfterCreate" true for
                // the caller.
                setResult(1028, new Intent().putExtra("Nn", new_nm).putExtra("OpenAfterCreate", true));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1007 with extras is taken; any other return keeps the previous category
        // choice.
        if (resultCode == 1007 && data != null && data.getExtras() != null) {
            cat_card = data.getExtras().getParcelable("CardGood");
            String ch_cat = data.getExtras().getString("ChoosenCat");
            cat_level = data.getExtras().getInt("Level");
            binding.reportCurcat.setText(ch_cat);
        }
    }

    private void bindInitialValues(ArrayList<String> months) {
        ArrayList<String> post = new ArrayList<>();
        // "All" comes first and stands for provider id 0 in resolveProviderId.
        post.add(getString(R.string.all));
        for (PostItem postItem : post_list) {
            post.add(postItem.Nt());
        }
        populateDropdown(binding.postTextView, post, getString(R.string.all));
        populateDropdown(binding.newInvType,
                new ArrayList<>(Arrays.asList(
                        getString(R.string.provider_category),
                        getString(R.string.clear_inv),
                        getString(R.string.inventory_by_waybill))),
                getString(R.string.provider_category));
        populateDropdown(binding.inventoryTime,
                new ArrayList<>(Arrays.asList(
                        getString(R.string.inventory_time_posting),
                        getString(R.string.inventory_time_creation))),
                getString(R.string.inventory_time_posting));
        // No preselection for reason or source waybill, so both start empty until the user picks.
        populateDropdown(binding.inventoryReason, months, "");
        populateDropdown(binding.sourceWaybill, sourceWaybills, "");
        binding.reportCurcat.setText("");
        // Applies visibility for the default type, provider category: the provider group is shown
        // and the source waybill group hidden.
        toggleInventorySourceFields();
    }

    private void toggleInventorySourceFields() {
        String inventoryType = safeText(binding.newInvType);
        // Types are told apart by comparing against the localized labels, so the dropdown entries
        // must come from the same string resources.
        boolean isProviderCategory = inventoryType.equalsIgnoreCase(getString(R.string.provider_category));
        boolean isWaybillInventory = inventoryType.equalsIgnoreCase(getString(R.string.inventory_by_waybill));

        binding.providerScopeGroup.setVisibility(isProviderCategory ? View.VISIBLE : View.GONE);
        binding.sourceWaybillGroup.setVisibility(isWaybillInventory ? View.VISIBLE : View.GONE);
    }

    private void openCategoryChooser() {
        // A blank goods item in "Report" mode is passed to the chooser.
        GoodsItem good = GoodsItem.create("", "", 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "Report");
        Intent cat_it = new Intent(this, GoodsStep3.class);
        cat_it.putExtra("GoodsItem", good);
        startActivityForResult(cat_it, 1004);
    }

    private void createInventoryWaybill() {
        String inventoryType = safeText(binding.newInvType);
        String postingTime = safeText(binding.inventoryTime);
        String comment = safeText(binding.inventoryReason);
        String sourceWaybill = safeText(binding.sourceWaybill);

        // Checks run in order and stop at the first failure, showing one tip.
        if (inventoryType.isEmpty()) {
            showtips(getString(R.string.inventory_select_type));
            return;
        }
        if (postingTime.isEmpty()) {
            showtips(getString(R.string.inventory_select_time_mode));
            return;
        }
        // A source waybill is required only for inventory by waybill; other types send it even
        // when empty.
        if (inventoryType.equalsIgnoreCase(getString(R.string.inventory_by_waybill))
                && sourceWaybill.isEmpty()) {
            showtips(getString(R.string.inventory_select_source_waybill));
            return;
        }

        int providerId = resolveProviderId();
        mAsyncMainA = new AsyncMain(this, AsyncAction.MAKE_INV_WAYBILL);
        // Arguments go by position, so the async handler must read them in this same order.
        mAsyncMainA.execute(inventoryType, providerId, sourceWaybill, comment, postingTime,
                cat_card, cat_level, mUser);
    }

    /**
     * "All", an empty field or a name with no matching provider all give 0.
     */
    private int resolveProviderId() {
        String selectedPost = safeText(binding.postTextView);
        if (selectedPost.isEmpty() || selectedPost.equalsIgnoreCase(getString(R.string.all))) {
            return 0;
        }
        for (PostItem postItem : post_list) {
            // First case-insensitive name match wins, so duplicate provider names resolve to the
            // earliest in the list.
            if (postItem.Nt().equalsIgnoreCase(selectedPost)) {
                return postItem.Ind();
            }
        }
        return 0;
    }

    /**
     * A null text becomes an empty string, and surrounding spaces are trimmed before any
     * comparison.
     */
    private String safeText(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    private void populateDropdown(AutoCompleteTextView field, ArrayList<String> values, String value) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
        field.setAdapter(adapter);
        // An empty value skips setText, leaving the field's current text unchanged; a non-empty
        // one is shown without opening the filtered list.
        if (!value.isEmpty()) {
            field.setText(value, false);
        }
    }

    private void showtips(String text) {
        // 2000 ms plus 15 ms per character, e.g. 100 characters give 3500 ms; null counts as
        // length 0.
        int show_time = 2000 + ((text != null ? text.length() : 0) * 15);
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setDuration(show_time);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.LTGRAY);

        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
