/*
 * Activity shown as a sized dialog window for entering or changing one goods line of a waybill. It
 * reads a GoodsItem and the Nn string from the launching intent, fills the cost, markup, price and
 * quantity fields, and keeps the cost and price totals in step as the user types. Two calculator
 * buttons derive price from cost and markup, or markup from price and cost. Add, edit and delete
 * build a new GoodsItem from the fields and pass it with nn to AsyncMain. postResult then closes
 * the screen with result 1030, while back and cancel close it with 1006.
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

public class WaybillAdd extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    EditText card_quant;
    EditText card_price;
    EditText card_nac;
    EditText card_ss;
    EditText card_price_sum;
    EditText card_ss_sum;

    TextView title;
    private Button badd;
    private Button bcancel;
    private Button bedit;
    private Button bdelete;
    private Button ssone;
    private Button sstwo;
    /**
     * Item passed in by the launcher; its Cardflag picks add or edit mode, and its other fields
     * are copied unchanged into the item sent on save.
     */
    GoodsItem gi;
    /**
     * Passed unchanged to AsyncMain with every save.
     */
    String nn;

    /**
     * Recreated on each save click.
     */
    AsyncMain mAsyncMain;
    View mViewProgress;

    @Override
    public void onBackPressed() {
        // 1006 tells the caller nothing was saved; cancel sets the same code.
        setResult(1006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_add);
        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);
        Intent intent = getIntent();
        // gi is dereferenced right away below, so the intent must carry a GoodsItem extra.
        gi=intent.getParcelableExtra("GoodsItem");
        nn =intent.getStringExtra("Nn");
        title = findViewById(R.id.tv_title);
        title.setText(gi.Code()+" - "+gi.Nt());
        bindGoodsSummary();
        bcancel = findViewById( R.id.btn_cancel );
        badd = findViewById( R.id.btn_add );
        bdelete = findViewById( R.id.btn_delete );
        bedit = findViewById( R.id.btn_edit );
        bcancel.setOnClickListener(this);
        badd.setOnClickListener(this);
        bdelete.setOnClickListener(this);
        bedit.setOnClickListener(this);
        configureActionButtons();
        card_price = findViewById( R.id.card_Price);
        card_price.setText(Double.toString(gi.Price()));
        card_ss= findViewById( R.id.card_Ss);
        card_ss.setText(Double.toString(gi.Ss()));
        card_nac= findViewById( R.id.card_Nac);
        card_nac.setText(Double.toString(gi.Nac()));
        card_quant= findViewById( R.id.card_Quant);
        // In add mode the quantity starts at 1; for a ForNakl item it starts at the item's stored
        // quantity.
        double Tempq = 1.0;
        if(gi.Cardflag().equalsIgnoreCase("ForNakl")) Tempq = gi.Quant();
        // Ei 0 shows a whole number, truncated by the long cast (2.7 becomes 2); every other unit
        // shows three decimals.
        if(gi.Ei() == 0)card_quant.setText(String.format(Locale.US, "%d", (long) Tempq));
        else card_quant.setText(String.format(Locale.US, "%.3f", Tempq));
        card_quant.setSelectAllOnFocus(true);
        // post defers focus and selection until after onCreate, so typing replaces the whole
        // quantity at once.
        card_quant.post(new Runnable() {
            @Override
            public void run() {
                card_quant.requestFocus();
                card_quant.selectAll();
            }
        });
        card_ss_sum=findViewById( R.id.card_Ss_Sum);
        // Initial totals use the same quantity: cost 10 and quantity 3 give 30.00.
        card_ss_sum.setText(String.format(Locale.US, "%.2f", gi.Ss()*Tempq));
        card_price_sum=findViewById( R.id.card_Price_Sum);
        card_price_sum.setText(String.format(Locale.US,"%.2f",Tempq* gi.Price()));
        // Each watcher is handed card_ss, so its switch always takes the card_Ss case; any edit to
        // cost, price or quantity recomputes both totals.
        card_ss.addTextChangedListener(new GenericTextWatcher( card_ss ));
        card_price.addTextChangedListener(new GenericTextWatcher( card_ss ));
        card_quant.addTextChangedListener(new GenericTextWatcher( card_ss ));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // In landscape the width is 80% of the screen capped at 980dp and the height is 88%. On a
        // 2000-px-wide screen at density 2 the cap is 1960 px, so the width is 1600.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int targetWidth = dpToPx(980);
            int calculatedWidth = Math.min((size.x * 80) / 100, targetWidth);
            int calculatedHeight = (size.y * 88) / 100;
            getWindow().setLayout(calculatedWidth, calculatedHeight);
        } else {
            // Portrait fills the width and 90% of the height.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,(size.y *90)/100);
        }
        ssone=findViewById(R.id.btn_ssone);
        ssone.setOnClickListener(this);
        sstwo=findViewById(R.id.btn_sstwo);
        sstwo.setOnClickListener(this);
    }

    /**
     * Converts dp to whole pixels by the display density, rounding; 980dp at density 1.5 gives
     * 1470.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        ));
    }

    private void bindGoodsSummary() {
        android.widget.EditText code = findViewById(R.id.card_Code);
        android.widget.EditText nameDisplay = findViewById(R.id.card_Nt_display);
        android.widget.EditText eiDisplay = findViewById(R.id.card_Ei_display);

        code.setText(gi.Code());
        nameDisplay.setText(gi.Nt());

        eiDisplay.setText(getEiCaption(gi.Ei()));
    }

    private void configureActionButtons() {
        // Edit mode applies only to ForNakl items; it swaps the add button and spacer for the
        // edit/delete row.
        boolean editMode = gi != null && gi.Cardflag().equalsIgnoreCase("ForNakl");
        android.widget.LinearLayout editActionsRow = findViewById(R.id.edit_actions_row);
        android.view.View primaryActionsSpacer = findViewById(R.id.primary_actions_spacer);

        if (editMode) {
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
     * Maps the Ei unit code to its caption string; codes other than 0, 1 and 2 share one fallback
     * caption.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.btn_delete:
            case R.id.btn_edit:
                // The command string tells the async action which of add, delete or edit to run;
                // the three ternaries pick exactly one by the clicked id.
                String com = "";
                com = v.getId() == R.id.btn_add ? "WaybillAdd":com;
                com = v.getId() == R.id.btn_delete ? "WaybillDelete":com;
                com = v.getId() == R.id.btn_edit ? "WaybillEdit":com;
                // The new item takes cost, markup, price and quantity from the fields as parsed by
                // Convert.StoD, takes every other value from gi, and carries com as its last
                // argument.
                GoodsItem gi1 = GoodsItem.create(gi.Code(), gi.Nt(), Convert.StoD(card_ss.getText().toString()), Convert.StoD(card_nac.getText().toString()), Convert.StoD(card_price.getText().toString()), gi.Ei(), Convert.StoD(card_quant.getText().toString()), null, gi.Sh(), 0, gi.Crit(), gi.Cat(), gi.Noskid(), gi.C2(), gi.Dopinf(), gi.Incloud(), gi.Desc(), gi.Isetax(), com);
                mAsyncMain = new AsyncMain(this, AsyncAction.WAYBILL_DEL_ADD_EDIT);
                // The result arrives in postResult, which finishes the activity on success.
                mAsyncMain.execute(gi1, nn);
                break;
            case R.id.btn_cancel:
                setResult(1006);
                finish();
                break;
            case R.id.btn_ssone:
                // Empty fields are set to 0 before parsing, so afterwards they show 0 rather than
                // blank.
                if(card_ss.getText().toString().equalsIgnoreCase("")) card_ss.setText("0");
                if(card_nac.getText().toString().equalsIgnoreCase("")) card_nac.setText("0");
                if(card_price.getText().toString().equalsIgnoreCase("")) card_price.setText("0");
                double ss=Convert.StoD(card_ss.getText().toString());
                // Price is cost plus markup percent: cost 100 with markup 25 gives 125.00. Setting
                // card_price fires its watcher, so the price total follows.
                double price=ss+ss/100.0d*Convert.StoD(card_nac.getText().toString());

                card_price.setText(String.format(Locale.US, "%.2f", price));
                break;
            case R.id.btn_sstwo:
                if(card_ss.getText().toString().equalsIgnoreCase("")) card_ss.setText("0");
                if(card_nac.getText().toString().equalsIgnoreCase("")) card_nac.setText("0");
                if(card_price.getText().toString().equalsIgnoreCase("")) card_price.setText("0");
                double price1=Convert.StoD(card_price.getText().toString());
                // Markup is worked back from price and cost: price 125 over cost 100 gives 25.00.
                // A zero price or a zero cost gives 0.
                double nac=(price1==0.0d||Convert.StoD(card_ss.getText().toString())==0.0d)?0.0d:((price1-Convert.StoD(card_ss.getText().toString()))/Convert.StoD(card_ss.getText().toString())*100.0d);
                // Markup under 1 percent shows as 0.00. This includes a negative markup when price
                // is below cost, and price 100.5 over cost 100 (0.5) also gives 0.00.
                if(nac<1.0d) nac=0.0;
                card_nac.setText(String.format(Locale.US,"%.2f",nac));
                break;
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean what) {
        // The same overlay is used for every action.
        mViewProgress.setVisibility(what ? View.VISIBLE:View.GONE);
    }

    void showerror(String s){
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On error the message appears in a snackbar and the screen stays open, so the user can
        // try again.
        if(result.getError()!=null){
            showerror(result.getError().getLocalizedMessage());
        }else{

            Object[] values=null;
            // The result, when present, is an Object array; the GCARD_LOAD branch expects an item
            // at index 0.
            if(result.getResult()!=null) values=(Object[]) result.getResult();
            switch (action) {
                case WAYBILL_DEL_ADD_EDIT:
                    // 1030 tells the caller the waybill was changed.
                    setResult(1030, new Intent());
                    finish();
                    break;
                case GCARD_LOAD:
                    GoodsItem giii=(GoodsItem)values[0];
                    android.widget.EditText code = findViewById(R.id.card_Code);
                    code.setText(giii.Code());
                    setResult(1030, new Intent());
                    finish();
                    break;
            }
        }
    }
    public boolean checkvals(GoodsItem gi){
        return true;
    }

    /**
     * After each edit, recomputes the cost and price totals as quantity times the current cost and
     * price fields.
     */
    private class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view)
        {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch(view.getId()){
                case R.id.card_Quant:
                case R.id.card_Ss:
                case R.id.card_Price:
                    card_ss_sum.setText(String.format(Locale.US, "%.2f", Convert.StoD(card_quant.getText().toString())*Convert.StoD(card_ss.getText().toString())));
                    card_price_sum.setText(String.format(Locale.US, "%.2f", Convert.StoD(card_quant.getText().toString())*Convert.StoD(card_price.getText().toString())));
                  break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }
    
}
