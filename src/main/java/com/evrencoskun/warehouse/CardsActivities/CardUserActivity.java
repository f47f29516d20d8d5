/*
 * Shows a dialog-sized form for editing one user and hands the edited user back to the calling
 * screen. onCreate sizes the window, installs a phone mask and starts an async load of the user
 * whose id arrives in the "User_code" extra. postResult takes the loaded user, or builds a blank
 * default when none comes back, keeps it in edit_user and fills the form through setvals. Save
 * does nothing until that load has finished. It then checks name and password and builds a new
 * User from the edited fields plus the untouched fields of edit_user. The user goes back under
 * extra "User" with result code CARD_USER_SAVE.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Print2Type;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.UserTypexHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardUserActivityBinding;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import java.util.ArrayList;
import java.util.Arrays;

public class CardUserActivity extends AppCompatActivity implements AsyncListener {
    private static final String TAG = "CardUserActivity";
    /**
     * Result code given to setResult when an edited user is returned, so the caller can tell a
     * save from a plain close.
     */
    private static final int CARD_USER_SAVE = 1113;
    CardUserActivityBinding binding;
    /**
     * Static holder for the running async task; onDestroy clears it so no finished activity stays
     * referenced through the class.
     */
    static   AsyncMain mAsyncMainA;
    /**
     * Record loaded by LOAD_USER_FROMID; it stays null until postResult runs, and the Save handler
     * checks that before building a user.
     */
    User edit_user=null;
    User  mUser;
    /**
     * Id text from the "User_code" extra; it is parsed to an int for the lookup.
     */
    String edit_user_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardUserActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Landscape takes 72% of the screen width at full height, e.g. 1920 px gives 1920*72/100 =
        // 1382 px; portrait takes 94% of the height, e.g. 2000 px gives 1880 px. Multiplying
        // before dividing keeps integer precision.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = size.x;

            getWindow().setLayout((width*72/100), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int height = size.y;
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (height*94/100));
        }
        Intent in = getIntent();
        mUser = in.getParcelableExtra("User");
        edit_user_id = in.getStringExtra("User_code");
        // Bracketed parts of the mask accept digits only, so the field holds text shaped like
        // +38(xxx) xxx-xx-xx; the listener is empty, so the mask only formats input.
        MaskedTextChangedListener.Companion.installOn(binding.phoneNumber, "+38([000]) [000]-[00]-[00]", new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean b, @NonNull String s, @Nullable String s1) {

            }
        });
        // The loaded user comes back through postResult with tag LOAD_USER_FROMID.
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_USER_FROMID);
        mAsyncMainA.execute(Integer.parseInt(edit_user_id));
        binding.btnCancel .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
binding.btnSave.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if(edit_user==null) {
            return;
        }
        if(binding.userName.getText().toString().trim().isEmpty()) {
            showerror(getString(R.string.no_username));
        }else if (binding.userPassword.getText().toString().trim().isEmpty()) {
            showerror(getString(R.string.no_userpass));
        } else {
            String user_act="";
            // Only the text "2" maps to 2; any other text, empty included, becomes 1.
            if(binding.cashPlace.getText().toString().trim().equalsIgnoreCase("2")) {
                user_act="2";

            } else {
                user_act="1";
            }

            String phone_tmp= "";
            // A trimmed phone of 7 characters or fewer counts as no phone and is saved as an empty
            // string.
            if(binding.phoneNumber.getText().toString().trim().length() >7) {
                phone_tmp= binding.phoneNumber.getText().toString().trim();
            }
            // Turns the label shown in the dropdown back into the raw value that is stored.
            String typex = UserTypexHelper.getRawValue(CardUserActivity.this, binding.cashActivity.getText().toString());
            // Id and every field not on this form (print2, etax, print question, liqpay settings,
            // card flag) are copied from edit_user so saving does not reset them.
            User user = User.create(
                    edit_user.id(),
                    binding.userName.getText().toString().trim(),
                    binding.userRole.getText().toString(),
                    binding.userPassword.getText().toString().trim(),
                    Integer.parseInt(user_act),
                    typex,
                    phone_tmp,
                    edit_user.print2(),
                    edit_user.isEtax(),
                    edit_user.isPrintQuest(),
                    null,
                    edit_user.andr_liqpay_enable(),
                    edit_user.andr_liqpay_private(),
                    edit_user.andr_liqpay_public(),
                    edit_user.andr_liqpay_desc(),
                    edit_user.cardflag()
            );

            Intent intent = new Intent()
                    .putExtra("User", user);
            setResult(CARD_USER_SAVE, intent);
            finish();
        }

    }
});

    }



    @Override
    public void showProgress(AsyncAction tag, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction tag, MyAsyncTaskResult result) {
        Object[] part;
        // Any async error only shows a tip; edit_user then stays as it was, null on a failed first
        // load.
        if(result.getError()!= null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }

        switch (tag ) {

            // After either save action the screen simply closes.
            case SAVE_CONF:
            case SAVE_USER:
                finish();
                break;
            case LOAD_USER_FROMID:
                // The result is an object array whose first element is the user.
                part =  result.getResult()!=null? (Object[]) result .getResult(): null;
                edit_user = (User) part[0];
                // No user for this id: a blank default is built with level "A", cash place 1, type
                // "CHOOSE" and a final value of "Add", so the form can be filled and saved.
                if(edit_user==null) {
                    edit_user=
                            User.create(
                            0,
                            "",
                            "A",
                            "",
                            1, "CHOOSE",
                            "",
                            Print2Type.fromDatabaseString(""),  //print2
                            false,  //etax
                            0,  //print quest
                            null,
                            0, //enable_lp
                            "", //prvkey
                            "", //pubkey
                            "", //desc_lp
                            "Add");
                }
                setvals(edit_user);
                break;
                default:
                    return;
        }
    }


    @Override
    protected void onDestroy() {
        mAsyncMainA = null;
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Binds the choices to the field; setText with filtering off shows the value without opening a
     * filtered list, and an empty value leaves the field's text unchanged.
     */
    public void zapcc(AutoCompleteTextView dropdown, ArrayList<String> choices, String selectedValue) {
        // Initialize dropdown suggestions
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);

        dropdown.setAdapter(adapter);
        if(!selectedValue.equalsIgnoreCase("")) {
            dropdown.setText(selectedValue, false);
        }

    }

    void showtips(String text) {
        // Shows for 2000 ms plus 15 ms per character, e.g. a 40-character message lasts 2600 ms;
        // null text counts as length 0.
        int show_time=2000+((text != null ? text.length() : 0)*15);
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_INDEFINITE)
                    .setDuration(show_time); // Manually set duration;
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.LTGRAY);

        // Adjust the text of the Snackbar
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5); // Allow up to 5 lines for multi-line text
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();

    }
    /**
     * Error bar with a fixed 4000 ms duration and dark background, set apart from the light grey
     * tips.
     */
    void showerror(String text) {
          //Opening SnackBar
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setDuration(4000); // Manually set duration;
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);

        // Adjust the text of the Snackbar
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5); // Allow up to 5 lines for multi-line text
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER); // Set text alignment to center
        snackbar.show();

    }

    /**
     * Role choices are A, B and C; the user type is shown by its display label rather than its raw
     * value.
     */
    void setvals(User user_data) {
        ArrayList<String> user_level=new ArrayList<>(Arrays.asList("A","B","C"));
         zapcc(binding.userRole ,user_level,user_data.level());
         binding.userName.setText(user_data.name());
        binding.userPassword.setText(user_data.pass());
        binding.cashPlace.setText(String.valueOf(user_data.kasm()));
        zapcc(binding.cashActivity,
                UserTypexHelper.buildDisplayValues(this),
                UserTypexHelper.getDisplayLabel(this, user_data.typex()));
        binding.phoneNumber.setText(user_data.tel());

    }
}
