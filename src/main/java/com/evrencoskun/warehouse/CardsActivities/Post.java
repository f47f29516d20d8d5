/*
 * Shows a PostItem received under "PostItem" in four text fields, in a window sized like a dialog,
 * and returns an edited PostItem under "Post" with AC.CARD_POST_SAVE. onCreate reads the item
 * before setvals fills the fields and wires the buttons. On save, Parsevals builds the new item,
 * showing an error and returning null on bad input, then checkvals runs before the result is set.
 * Back and cancel return 1006. postResult copies a string from PARSE_EAN13 or POS_PENDING_BILL
 * into the card_Nt field and ignores async errors.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncInitPrefs;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.google.android.material.snackbar.Snackbar;

public class Post extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    private Button cancelButton;
    private Button nextButton;
    private Button ean13Button;
    /**
     * Widgets for the item's fields, found in setvals and read back in Parsevals.
     */
    CheckBox ch_etax, ch_nodisc;
    EditText card_nt,card_rekv,card_otsr,card_maxdebt;
    View mViewProgress;
    PostItem gi;

    @Override
    public void onBackPressed()
    {
        Intent returnIntent = new Intent().putExtra("IsBillDeleted","Deleteed");
        setResult( 1006,returnIntent);
        finish();
    }
    static AsyncMain mAsyncMainA;
    static AsyncInitPrefs mAsyncInitPrefs;
    void showerror(String error)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.show();


    }
    public PostItem  Parsevals()
    {

        String t;
        // The name is trimmed, so "  Acme " is stored as "Acme" and a name of only spaces counts
        // as empty.
        t=card_nt.getText().toString();
        t = t.trim();
        if (t.equalsIgnoreCase(""))
        {
            showerror(getString(R.string.no_nt));
            return null;
        }
        // Empty or non-numeric card_otsr text makes Integer.valueOf throw
        // NumberFormatException, which is shown as an error and returns null. Ind and Balance are carried over
        // unchanged from the incoming item.
        int otsr;
        try {
            otsr = Integer.valueOf(card_otsr.getText().toString());
        } catch (NumberFormatException e) {
            showerror(e.getLocalizedMessage());
            return null;
        }
        // Valid text such as "30" gives otsr 30.
        return PostItem.create(gi.Ind(),t,card_rekv.getText().toString(),otsr,
                Convert.StoD(card_maxdebt.getText().toString()),0,gi.Balance(), gi.Cardflag());
      }
    void setvals()
    {

        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);
        card_nt =findViewById(R.id.card_Nt);
        card_nt.setText(gi.Nt());
        card_rekv =findViewById(R.id.card_Rekv);
        card_rekv.setText(gi.Rekv());
        card_otsr =findViewById(R.id.card_Otsr);
        // Otsr is shown as a plain integer and Sumd through Double.toString, e.g. 1500 shows as
        // "1500.0"; Parsevals parses both fields back.
        card_otsr.setText(String.format("%d", gi.Otsr()));
        card_maxdebt =findViewById(R.id.card_Mdebt);
        card_maxdebt.setText(Double.toString(gi.Sumd()));
        nextButton = findViewById(R.id.btn_save);
        nextButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
     }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_post);
        // The item must be read before setvals, which fills the fields from it.
        this.gi=(PostItem) getIntent().getParcelableExtra("PostItem");
        setvals();
        // This code set dialog screen size.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        int orientation = getResources().getConfiguration().orientation;
        // Landscape keeps full height and 72% of the width, e.g. 1000 px gives 720; portrait keeps
        // full width and 94% of the height.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            width=72*width/100;
            getWindow().setLayout(width, ActionBar.LayoutParams.MATCH_PARENT);
        }
        else {
            height=94*height/100;
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, height);
        }

    }
    public boolean checkvals(PostItem p) {
        // Expects a non-null item, which onClick ensures; an empty name shows error_card_nt.
        if (p.Nt().equalsIgnoreCase("")) {
            showerror(getString(R.string.error_card_nt));
            return false;
        }

        return true;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_cancel:
            {
                setResult(1006);
                finish();
                break;
            }
            case R.id.btn_save:
                {
                // A null item means Parsevals already showed its error, so the activity stays
                // open.
                PostItem p =Parsevals();
                if (p!=null)
                {

                        if (checkvals(p))
                        {
                            // Result CARD_POST_SAVE carries the edited item under "Post". Cancel and back
                            // both return 1006.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("Post",p);
                            setResult(AC.CARD_POST_SAVE,returnIntent);
                            finish();

                        }
                }
                break;
            }
        }
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {

        // An async error ends here with no message and no result.
        if (result.getError() != null) {
            String error = result.getError().getLocalizedMessage();
            return;
        }
        Object[] res = result.getResult() != null ? (Object[]) result.getResult() : null;

        switch (action) {
            case PARSE_EAN13:
            case POS_PENDING_BILL: {
                // Both actions deliver a string in res[0], which replaces the card_Nt text.
                String  codex = (String)res[0];
                EditText card_code = findViewById(R.id.card_Nt);
                if (codex!="") card_code.setText(codex);
                return;
            }
        }
    }


}
