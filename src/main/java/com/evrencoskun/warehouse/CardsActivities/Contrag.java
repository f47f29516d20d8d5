/*
 * Edits a PostItem's Nt and Rekv text in a window sized to part of the screen and hands the edited
 * item back to the caller. onCreate reads the PostItem extra, then setvals fills the two fields
 * and wires Save and Cancel. Save builds a new item through Parsevals, checks it with checkvals
 * and returns it under the Post extra with AC.CARD_CONTRAG_SAVE. Cancel and Back both finish with
 * code 1006, and Back also adds an IsBillDeleted extra. postResult copies a non-empty string from
 * a POS_PENDING_BILL or PARSE_EAN13 result into the Nt field.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncInitPrefs;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.google.android.material.snackbar.Snackbar;

public class Contrag extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    static AsyncInitPrefs mAsyncInitPrefs;
    static AsyncMain mAsyncMainA;
    PostItem postItem;
    EditText card_nt;
    EditText card_rekv;
    View mViewProgress;
    private Button nextButton;
    private Button cancelButton;
    private Button ean13Button;

    @Override
    public void onBackPressed() {
        // Back reports 1006 like Cancel, but adds an IsBillDeleted extra that the caller can read.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IsBillDeleted", "Deleteed");
        setResult(1006, returnIntent);
        finish();
    }

    void showerror(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }


    /**
     * Returns null after showing no_nt when the trimmed Nt is empty. Otherwise a new item keeps
     * Ind, Balance and Cardflag from the incoming postItem. It takes the trimmed Nt and the
     * untrimmed Rekv from the fields, and zeroes the three remaining numeric arguments.
     */
    public PostItem Parsevals() {
        PostItem mPostItem = null;
        String cardnt = card_nt.getText().toString();

        cardnt = cardnt.trim();
        if (cardnt.equalsIgnoreCase("")) {
            showerror(getString(R.string.no_nt));
            return null;
        }
        mPostItem = PostItem.create(postItem.Ind(), cardnt, card_rekv.getText().toString(), 0, 0D, 0, postItem.Balance(), postItem.Cardflag());
        return mPostItem;
    }

    /**
     * Needs setContentView and postItem to be set first, because it looks up views and copies
     * postItem's values into them. The progress view starts hidden.
     */
    void setvals() {
        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        this.card_nt = findViewById(R.id.card_Nt);
        this.card_nt.setText(postItem.Nt());
        this.card_rekv = findViewById(R.id.card_Rekv);
        this.card_rekv.setText(postItem.Rekv());
        nextButton = findViewById(R.id.btn_save);
        nextButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_contragt);
        Intent intent = getIntent();

        postItem = intent.getParcelableExtra("PostItem");
        setvals();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Percentages of the display size: landscape takes 72% of the width and the full height,
        // portrait the full width and 94% of the height. A 2000-pixel-tall portrait screen gives
        // an 1880-pixel window.
        int width = 72;
        int height = 94;
        int or = getResources().getConfiguration().orientation;

        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * width / 100, LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, size.y * height / 100);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Rejects an item whose Nt is exactly empty and shows error_card_nt.
     */
    public boolean checkvals(PostItem p) {
        if (p.Nt().equalsIgnoreCase("")) {
            showerror(getString(R.string.error_card_nt));
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        Intent returnIntent = null;
        final int id = v.getId();

        if (id == R.id.btn_save) {
            PostItem r = Parsevals();
            // Parsevals returns null only after showing its own error, so the screen just stays
            // open for correction.
            if (r != null && checkvals(r)) {
                returnIntent = new Intent();
                returnIntent.putExtra("Post", r);
                setResult(AC.CARD_CONTRAG_SAVE, returnIntent);
                finish();
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel returns 1006 with no data.
            setResult(1006);
            finish();
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        String vts = "";
        // Errors are only shown; both fields keep their current text.
        if (result.getError() != null) {
            vts = result.getError().getLocalizedMessage();
            showerror(vts);
            return;
        }

        switch (action) {
            case POS_PENDING_BILL:
            case PARSE_EAN13: {
                Object[] res = null;
                if (result.getResult() != null)
                    res = (Object[]) result.getResult();
                if (res == null)
                    break;
                EditText ntEdit = this.findViewById(R.id.card_Nt);
                // The first result element is taken as the new Nt, and an empty string leaves the
                // field unchanged.
                String nt = (String) res[0];
                if (!"".equals(nt))
                    ntEdit.setText(nt);
                break;
            }
        }
    }

}
