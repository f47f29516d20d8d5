/*
 * Shows a dialog-sized screen for adding, editing or deleting one price-tag entry for the item
 * passed in the "GoodsItem" extra. The item's flag picks the mode, and the mode sets the caption,
 * the visible buttons and the starting quantity. Text watchers keep the cost and price totals in
 * step with the quantity. Two helper buttons derive price from cost and markup, or markup from
 * price and cost. Add, edit or delete rebuilds the item from the fields and passes it to AsyncMain
 * with this activity as listener; postResult then either shows the error or closes the screen with
 * code 1030.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public class PricetagsAddActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    /**
     * Item received through the intent; it supplies the code, name, unit and every field copied
     * unchanged into the item that is sent.
     */
    private GoodsItem gi;
    private EditText card_ss_sum, card_quant, card_price_sum, card_price, card_ss, card_nac;
    private Button badd, bdelete, bedit, bcancel, ssone, sstwo;
    private View mViewProgress;
    private AsyncMain mAsyncMain;


    @Override
    public void onBackPressed() {
        // Back leaves with result code 1006, the same code cancel uses.
        setResult(1006);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_add);
        mViewProgress = this.findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        gi = getIntent().getParcelableExtra("GoodsItem");
        // Without an item nothing can be shown, so the screen closes with 1006; the return stops
        // the rest of onCreate from using a null item.
        if (gi == null) {
            setResult(1006);
            this.finish();
            return;
        }

        // An item counts as already queued when Cardflag equals "ForPricetags", ignoring case;
        // this one flag drives the caption, the button set and the starting quantity.
        boolean existingItem = gi.Cardflag() != null && gi.Cardflag().equalsIgnoreCase("ForPricetags");
        TextView dialogCaption = findViewById(R.id.tv_dialog_caption);
        if (dialogCaption != null) {
            dialogCaption.setText(existingItem ? R.string.pricetags_edit_item : R.string.pricetags_add_item);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(gi.Code() + " - " + gi.Nt());
        bindGoodsSummary();

        bcancel = findViewById(R.id.btn_cancel);
        badd = findViewById(R.id.btn_add);
        bdelete = findViewById(R.id.btn_delete);
        bedit = findViewById(R.id.btn_edit);
        bcancel.setOnClickListener(this);
        badd.setOnClickListener(this);
        bdelete.setOnClickListener(this);
        bedit.setOnClickListener(this);
        // Must come after the button lookups above, because it toggles visibility on the badd,
        // bdelete and bedit fields.
        configureActionButtons(existingItem);

        card_price = findViewById(R.id.card_Price);
        card_price.setText(Double.toString(gi.Price()));
        card_ss = findViewById(R.id.card_Ss);
        card_ss.setText(Double.toString(gi.Ss()));
        card_nac = findViewById(R.id.card_Nac);
        card_nac.setText(Double.toString(gi.Nac()));
        card_quant = findViewById(R.id.card_Quant);
        // Existing entries start from their stored quantity, new ones from 1.
        double defaultQuant = existingItem ? gi.Quant() : 1;
        // Unit 0 shows a whole number; the (long) cast truncates, so 2.7 shows as "2". Other units
        // show three decimals, so 1 shows as "1.000".
        if ((gi.Ei() == 0)) {
            card_quant.setText(String.format(Locale.US, "%d", (long) defaultQuant));
        } else {
            card_quant.setText(String.format(Locale.US, "%.3f", defaultQuant));
        }
        card_quant.setSelectAllOnFocus(true);
        // Posting defers focus and select-all until the view is laid out, so the first keystroke
        // replaces the quantity.
        card_quant.post(() -> {
            card_quant.requestFocus();
            card_quant.selectAll();
        });
        card_ss_sum = findViewById(R.id.card_Ss_Sum);
        // Initial totals are computed directly because the watchers are not attached yet; cost
        // 12.5 at quantity 1 gives "12.50".
        card_ss_sum.setText(String.format(Locale.US, "%.2f", gi.Ss() * defaultQuant));
        card_price_sum = findViewById(R.id.card_Price_Sum);
        card_price_sum.setText(String.format(Locale.US, "%.2f", defaultQuant * gi.Price()));

        // All three watchers are built with card_ss as their view, so each lands in the shared
        // case and recomputes both totals when cost, price or quantity text changes.
        card_ss.addTextChangedListener(new GenericTextWatcher(card_ss));
        card_price.addTextChangedListener(new GenericTextWatcher(card_ss));
        card_quant.addTextChangedListener(new GenericTextWatcher(card_ss));


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Landscape width is 80% of the screen, capped at 980 dp; on a 2400×1080 px screen at
        // density 2.0 the cap is 1960 px, so the width is 1920 and the height is 1080*88/100 = 950
        // (integer division).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int maxWidth = dpToPx(980);
            int dlgwidth = Math.min(size.x * 80 / 100, maxWidth);
            int dlgheigth = size.y * 88 / 100;
            this.getWindow().setLayout(dlgwidth, dlgheigth);
        } else {
            this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y * 90 / 100);
        }

        ssone = findViewById(R.id.btn_ssone);
        ssone.setOnClickListener(this);
        sstwo = findViewById(R.id.btn_sstwo);
        sstwo.setOnClickListener(this);
    }

    /**
     * Converts dp to pixels at the display density and rounds; 980 dp at density 2.0 gives 1960.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void bindGoodsSummary() {
        EditText cardCode = findViewById(R.id.card_Code);
        EditText cardName = findViewById(R.id.card_Nt_display);
        EditText cardEi = findViewById(R.id.card_Ei_display);

        cardCode.setText(gi.Code());
        cardName.setText(gi.Nt());
        cardEi.setText(getEiCaption(gi.Ei()));
    }

    /**
     * Existing entries get the edit row with delete and edit and lose add and the spacer; new
     * entries get the reverse.
     */
    private void configureActionButtons(boolean existingItem) {
        LinearLayout editActionsRow = findViewById(R.id.edit_actions_row);
        View primaryActionsSpacer = findViewById(R.id.primary_actions_spacer);
        if (existingItem) {
            editActionsRow.setVisibility(View.VISIBLE);
            bdelete.setVisibility(View.VISIBLE);
            bedit.setVisibility(View.VISIBLE);
            badd.setVisibility(View.GONE);
            primaryActionsSpacer.setVisibility(View.GONE);
        } else {
            editActionsRow.setVisibility(View.GONE);
            bdelete.setVisibility(View.GONE);
            bedit.setVisibility(View.GONE);
            badd.setVisibility(View.VISIBLE);
            primaryActionsSpacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unit codes 0, 1 and 2 each have their own caption, and any other code falls back to one
     * shared caption.
     */
    private String getEiCaption(int ei) {
        switch (ei) {
            case 0:
                return getString(R.string.card_piece_table);
            case 1:
                return getString(R.string.card_weight_table);
            case 2:
                return getString(R.string.card_comp_table);
            default:
                return getString(R.string.card_else_s);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                setResult(1006);
                this.finish();
                break;
            case R.id.btn_add:
            case R.id.btn_edit:
            case R.id.btn_delete:
                // The flag carried in the item tells the async action which operation to perform:
                // "PricetagsAdd", "PricetagsDelete" or "PricetagsEdit".
                String flag = "";
                if (view.getId() == R.id.btn_add) {
                    flag = "PricetagsAdd";
                }
                if (view.getId() == R.id.btn_delete) {
                    flag = "PricetagsDelete";
                }
                if (view.getId() == R.id.btn_edit) {
                    flag = "PricetagsEdit";
                }
                // Cost, markup, price and quantity come from the edited fields, parsed by
                // Convert.StoD. All other fields are copied from gi, the eighth argument is null
                // and the chosen flag comes last.
                GoodsItem goodsItem = GoodsItem.create(gi.Code(), gi.Nt(), Convert.StoD(card_ss.getText().toString()), Convert.StoD(card_nac.getText().toString()), Convert.StoD(card_price.getText().toString()), gi.Ei(), Convert.StoD(card_quant.getText().toString()), null, gi.Sh(), gi.Post(), gi.Crit(), gi.Cat(), gi.Noskid(), gi.C2(), gi.Dopinf(), gi.Incloud(), gi.Desc(), gi.Isetax(), flag);
                // A new AsyncMain is made on each click with this activity as its listener, so
                // progress and the result come back through showProgress and postResult.
                mAsyncMain = new AsyncMain(this, AsyncAction.PRICETAGS_DEL_ADD_EDIT);
                mAsyncMain.execute(goodsItem);
                break;
            case R.id.btn_ssone:
                // Blank fields are set to "0" first, so the formula reads zero and the user sees
                // the value that was used.
                if ((card_ss.getText().toString()).equalsIgnoreCase("")) {
                    card_ss.setText("0");
                }
                if ((card_nac.getText().toString()).equalsIgnoreCase("")) {
                    card_nac.setText("0");
                }
                if ((card_price.getText().toString()).equalsIgnoreCase("")) {
                    card_price.setText("0");
                }
                double percsum0, price0;
                // Markup is a percentage of cost: cost 80 with markup 25 gives 20, so the price
                // becomes "100.00".
                percsum0 = (Convert.StoD(card_ss.getText().toString()) / 100) * Convert.StoD(card_nac.getText().toString());
                price0 = Convert.StoD(card_ss.getText().toString()) + percsum0;
                card_price.setText(String.format(Locale.US, "%.2f", (price0)));
                break;
            case R.id.btn_sstwo:
                if ((card_ss.getText().toString()).equalsIgnoreCase("")) {
                    card_ss.setText("0");
                }
                if ((card_nac.getText().toString()).equalsIgnoreCase("")) {
                    card_nac.setText("0");
                }
                if ((card_price.getText().toString()).equalsIgnoreCase("")) {
                    card_price.setText("0");
                }
                double vprosto = 0;
                // Skipping the division when cost is 0 avoids dividing by zero; a zero price also
                // leaves the markup at 0.
                if (Convert.StoD(card_price.getText().toString()) != 0 && Convert.StoD(card_ss.getText().toString()) != 0) {
                    // Price 100 over cost 80 gives (100 − 80) / 80 * 100 = 25.
                    vprosto = ((Convert.StoD(card_price.getText().toString()) - Convert.StoD(card_ss.getText().toString())) / Convert.StoD(card_ss.getText().toString()) * 100);
                }
                // Any result below 1 is shown as 0, including a negative markup when the price is
                // below cost; price 80.5 over cost 80 gives 0.625, which shows as "0.00".
                if (vprosto < 1) {
                    vprosto = 0;
                }
                card_nac.setText(String.format(Locale.US, "%.2f", (vprosto)));
                break;
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showerror(String error) {
        Snackbar.make(this.findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On error the screen stays open with the message in a Snackbar, so the user can change
        // the values and try again.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }
        if (action == AsyncAction.PRICETAGS_DEL_ADD_EDIT) {
            // Success returns code 1030 with an empty Intent and closes the screen.
            setResult(1030, new Intent());
            this.finish();
            return;
        }
    }


    private class GenericTextWatcher implements TextWatcher {

        private final View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        /**
         * Both totals are recomputed from all three fields, whichever one changed: quantity 3,
         * cost 2.5 and price 4 give "7.50" and "12.00".
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.card_Price:
                case R.id.card_Quant:
                case R.id.card_Ss:
                    double savedstsum = Convert.StoD(card_quant.getText().toString()) * Convert.StoD(card_ss.getText().toString());
                    card_ss_sum.setText(String.format(Locale.US, "%.2f", (savedstsum)));
                    double pricesum = Convert.StoD(card_quant.getText().toString()) * Convert.StoD(card_price.getText().toString());
                    card_price_sum.setText(String.format(Locale.US, "%.2f", (pricesum)));
                    break;
            }
        }
    }

}
