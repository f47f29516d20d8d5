/*
 * Lets the user pick one of three print templates, edit its header, row and footer texts, and
 * return those texts to the calling activity. onCreate sizes the window, fills the template
 * dropdown and preloads the texts of the first template. A text watcher then swaps all three
 * fields whenever the dropdown text matches a template name. Save returns the trimmed texts under
 * the extras "printHeader", "printRow" and "printFooter" with result code 1025, while Cancel
 * finishes without setting a result. The AsyncListener callbacks show async errors as tips, or
 * finish, or return a category once a name check passes.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.SimpleTextWatcher;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardPrintTableActivityBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

public class CardPrintTableActivity extends AppCompatActivity implements AsyncListener {
    static AsyncMain mAsyncMainA;
    /**
     * Sent back as the "CardCat" extra with AC.CARD_CATEGORY_SAVE when a CHECK_VALUE result
     * reports an empty match.
     */
    CatItem saveme = null;
    /**
     * Read from the "User" parcelable extra of the starting intent.
     */
    User mUser;
    CardPrintTableActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =CardPrintTableActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The dialog-style window takes 60% of the screen width in landscape and 90% of the height
        // in portrait, using integer arithmetic; for example, a 2400-pixel-wide landscape screen
        // gives (2400*60)/100 = 1440 pixels.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((screenWidth*60)/100, WindowManager.LayoutParams.MATCH_PARENT);
        }else{
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,(screenHeight*90)/100);
        }


        mUser = getIntent().getParcelableExtra("User");

        // The list order sets the dropdown order, and its first entry is also the default
        // selection passed to zapcc below.
        final ArrayList<String> templist = new ArrayList<>(Arrays.asList(getString(R.string.goods_list), getString(R.string.template_report_sells), getString(R.string.template_waybill_inc)));

        zapcc(binding.selTemplate, templist,  getString(R.string.goods_list));
        // The watcher is registered only after the default selection is set, so it does not fire
        // for it; these three calls give the fields the goods-list texts to match that default.
        binding.printHeader.setText("[C]<font size=’big’>--Склад--</font>\r\n");
        binding.printRow.setText("[C1] - [C2]  [C5] грн * [C7] [C6] = [C8] грн");
        binding.printFooter.setText("<font size=’big’>[C]--Завершено--</font>\r\n");

        // Each branch compares the whole field text with a localized template name, ignoring case.
        // Text that matches no name leaves the three fields untouched, so typing in the dropdown
        // does not wipe the user's edits. All three templates share the same footer.
        binding.selTemplate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.selTemplate.getText().toString().equalsIgnoreCase(getString(R.string.goods_list))){
                    binding.printHeader.setText("[C]<font size=’big’>--Склад--</font>\r\n");
                    binding.printRow.setText("[C1] - [C2]  [C5] грн * [C7] [C6] = [C8] грн");
                    binding.printFooter.setText("<font size=’big’>[C]--Завершено--</font>\r\n");
                }

                if(binding.selTemplate.getText().toString().equalsIgnoreCase(getString(R.string.template_report_sells))){
                    binding.printHeader.setText("[C]<font size=’big’>--Операції--</font>\r\n");
                    binding.printRow.setText("[C2] - [C3]  [C8] грн * [C9] [C4] = [C11] грн");
                    binding.printFooter.setText("<font size=’big’>[C]--Завершено--</font>\r\n");
                }

                if(binding.selTemplate.getText().toString().equalsIgnoreCase(getString(R.string.template_waybill_inc))){
                    binding.printHeader.setText("[C]<font size=’big’>--Накладна--</font>\r\n");
                    binding.printRow.setText("[C1] - [C2]  [C4] грн * [C7] [C3] = [C8] грн");
                    binding.printFooter.setText("<font size=’big’>[C]--Завершено--</font>\r\n");
                }

            }
        });



        // Returning false reports the menu click as not consumed; only the help item does anything
        // here.
        binding.toolbar.setOnMenuItemClickListener((item) -> {
            if (item.getItemId() == R.id.help_button) {
                showtips(getString(R.string.help_print_table));
            }
            return false;
        });


        binding.btnCancel.setOnClickListener(v -> {
            finish();
        });
        // trim() also strips the trailing "\r\n" that the header and footer templates end with, so
        // the caller receives the header without its line break.
        binding.btnSave.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("printHeader", binding.printHeader.getText().toString().trim());
            intent.putExtra("printRow", binding.printRow.getText().toString().trim());
            intent.putExtra("printFooter", binding.printFooter.getText().toString().trim());
            setResult(1025, intent);
            finish();
        });

    }


    @Override
    public void showProgress(AsyncAction task, boolean isCompleted) {
        binding.viewProgress.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction task, MyAsyncTaskResult result) {
        // An error is shown as a tip and the activity stays open. Otherwise the task type decides
        // whether to finish or to run the duplicate check.
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
        } else {
            switch (task) {
                case SAVE_CONF:
                    finish();
                    break;
                case CHECK_VALUE:
                    // The first element of the result array holds the check text. Any non-blank
                    // text is treated as an existing category name and shown as an error. Blank
                    // text returns saveme to the caller.
                    final Object[] returnResult = result.getResult() != null ? (Object[]) result.getResult() : null;
                    final String checkResult = (String) returnResult[0];
                    if (!checkResult.trim().isEmpty()) {
                        showerror(getString(R.string.repeated_catname));
                    } else {
                        setResult(AC.CARD_CATEGORY_SAVE, new Intent().putExtra("CardCat", saveme));
                        finish();
                    }
                    break;
                case SAVE_USER:
                    finish();
                    break;
            }
        }
    }

    void setvals(User mUser) {

    }


    /**
     * Binds the list through an ArrayAdapter with the platform spinner item layout. Passing false
     * to setText sets the default without filtering the suggestions, and an empty defaultText
     * leaves the field as it is.
     */
    public void zapcc(AutoCompleteTextView autoCompleteTextView, ArrayList<String> list, String defaultText) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list );
        autoCompleteTextView.setAdapter(adapter);
        if(!defaultText.equalsIgnoreCase("")){
            autoCompleteTextView.setText(defaultText, false); //default
        }

    }

    /**
     * The snackbar is shown for 2000 ms plus 15 ms per character, replacing the indefinite length.
     * For example, a 200-character tip stays for 5000 ms, and a null tip gets 2000 ms.
     */
    void showtips(String tips) {
        final int s = tips != null ? tips.length() : 0;
        final int i =s*15+2000;
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), tips, Snackbar.LENGTH_INDEFINITE).setDuration(i);

        View view = snackbar.getView();
        view.setBackgroundColor(Color.LTGRAY);
        // Allows up to five lines so longer tips stay readable, in black text centered on a light
        // gray background.
        TextView tv = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.BLACK);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
    /**
     * Errors use a fixed 4000 ms duration with white text on dark gray, which sets them apart from
     * the light gray tips.
     */
    void showerror(String error){
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE).setDuration(4000);

        View view = snackbar.getView();
        view.setBackgroundColor(Color.DKGRAY);

        TextView tv = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.WHITE);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Hands the activity to the async machinery as the Context it runs against.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
