/*
 * Edits or creates one warehouse category in a dialog-sized window and returns it to the calling
 * activity as a CatItem. onCreate reads the user and category code from the intent and starts one
 * background action through AsyncMain. postResult receives every result, fills the form, and
 * chains the next action: a new category first gets a placeholder record, then the category lists
 * are loaded. Save checks the form and, for a new category only, runs a duplicate-name query
 * before returning the result. Picking a file uploads it as the category picture and then reloads
 * the preview.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.FileUtils;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardCatActivityBinding;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

public class CardCatActivity extends AppCompatActivity implements AsyncListener {
    /**
     * Request code passed to requestPermissions when the storage permissions below are asked for.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    CardCatActivityBinding binding;
    /**
     * Top-level categories from LOAD_CATEGORIES; stays null until that result arrives, and Save
     * checks for this on the subcategory path.
     */
    ArrayList<CatItem> cat_list;
    /**
     * Subcategories grouped by parent, where entry i belongs to cat_list entry i; the subcategory
     * search indexes both lists with the same i.
     */
    ArrayList<ArrayList<CatItem>> subcat_list;
    /**
     * Category built by Save and held here while the CHECK_VALUE query runs, so that postResult
     * can return it.
     */
    CatItem saveme = null;
    /**
     * Static, so the latest AsyncMain is shared by every instance of this activity; each new
     * action replaces it and onDestroy clears it.
     */
    static AsyncMain mAsyncMainA;

    User mUser;
    /**
     * Category code as a string; "-1" or "0" marks a new category, and CREATE_DUMMY_CATEGORY later
     * replaces it with the code it gets back.
     */
    String edit_cat_id = "";
    /**
     * 1 when a new category is being created; it makes Save run the duplicate-name check and makes
     * loading clear the name field.
     */
    int imnew = 0;
    /**
     * 1 when edit_cat_id matches a top-level category; set again on each LOAD_CATEGORIES and used
     * by Save to choose its validation path.
     */
    int isparent = 0;

    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, but if it is missing both read and write are
        // requested together.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CardCatActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The screen size sets the window size. In landscape the width is 60% of the screen, so
        // 2000 px gives 1200 px; in portrait the height is 90%, so 1920 px gives 1728 px.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(60*size.x/100, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 90*size.y/100);
        }

        Intent intent = getIntent();
        // Both extras are read before any listener or action can use them; edit_cat_id must be a
        // number or the later parseInt calls throw.
        mUser = intent.getParcelableExtra("User");
        edit_cat_id = intent.getStringExtra("Cat_code");

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Проверить данные, если все ОК вернуть категорию вызывающей активности
                int parent_id = 0;
                String cat_name;
                // Subcategory path: the typed parent name is matched case-insensitively against
                // the top-level names, and its Uin becomes parent_id.
                if (isparent == 0) {
                    if (cat_list == null) {
                        return;
                    }
                    String Parent_cat = binding.parentCat.getText().toString();
                    for (int i = 0; i < cat_list.size(); i++) {
                        if (cat_list.get(i).Cat1().equalsIgnoreCase(Parent_cat)) {
                            parent_id = cat_list.get(i).Uin();
                            break;
                        }
                    }

                    // parent_id stays 0 when no name matches, so a match whose Uin is 0 is also
                    // treated as not found.
                    if (parent_id == 0) {
                        showerror(getString(R.string.error_no_parent));
                        return;
                    }

                    cat_name = binding.catName.getText().toString();
                    if (cat_name.trim().isEmpty()) {
                        showerror(getString(R.string.no_catname));
                        return;
                    }

                    // Level 1 with the chosen parent marks a subcategory; the top-level path below
                    // uses level 0 and parent 0.
                    saveme = CatItem.create(Integer.parseInt(edit_cat_id),
                            cat_name,
                            1,
                            parent_id);
                    // Only a new category is checked for a duplicate name; the answer arrives in
                    // postResult under CHECK_VALUE, which finishes or shows an error.
                    if (imnew == 1) {
                        mAsyncMainA = new AsyncMain(CardCatActivity.this,AsyncAction.CHECK_VALUE);
                        mAsyncMainA.execute("SELECT `Cat1` FROM `Cat1` WHERE `Cat1`="+MySqlHelper.quote(cat_name));
                    }
                    else {
                        // An existing category is returned at once with result code
                        // CARD_CATEGORY_SAVE and the extra "CardCat".
                        Intent intent = new Intent();
                        setResult(AC.CARD_CATEGORY_SAVE,intent.putExtra("CardCat", saveme));
                        finish();
                    }
                }

                if (isparent == 1) {
                    cat_name = binding.catName.getText().toString();
                    if (cat_name.trim().isEmpty()) {
                        showerror(getString(R.string.no_catname));
                        return;
                    }
                    saveme = CatItem.create(
                            Integer.parseInt(edit_cat_id),
                            cat_name,
                            0,
                            0);
                    if (imnew == 1) {
                        mAsyncMainA = new AsyncMain(CardCatActivity.this,AsyncAction.CHECK_VALUE);
                        mAsyncMainA.execute("SELECT `Cat1` FROM `Cat1` WHERE `Cat1`="+MySqlHelper.quote(cat_name));
                    }
                    else {
                        Intent intent = new Intent();
                        setResult(AC.CARD_CATEGORY_SAVE,intent.putExtra("CardCat", saveme));
                        finish();
                    }
                }
            }
        });

        // Any file type may be picked; the result comes back in onActivityResult under request
        // code 100.
        binding.btnGetpicture.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("*/*");
            intent1 = Intent.createChooser(intent1, "Choose a file");
            startActivityForResult(intent1, 100);
        });

        // For a new category the random suffix is Min + (int)(random * Max), which gives 1000 to
        // 9999; a random value of 0.5 gives 1000 + 4500 = 5500. The placeholder's result then
        // starts LOAD_CATEGORIES.
        if ((edit_cat_id.equalsIgnoreCase("-1")) || (edit_cat_id.equalsIgnoreCase("0"))) {
            imnew = 1;
            int Min = 1000;
            int Max = 9000;
            String cat = String.valueOf(Min + (int)(Math.random() * Max));
            mAsyncMainA = new AsyncMain(this, AsyncAction.CREATE_DUMMY_CATEGORY);
            mAsyncMainA.execute(Integer.parseInt(edit_cat_id), cat);
        } else {
            // Existing category: the lists are loaded at once. The two zero arguments are passed
            // straight to AsyncMain.
            mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_CATEGORIES);
            mAsyncMainA.execute(0,0);
        }

    }

    void setvals(User user) {}

    @Override
    protected void onDestroy() {
        mAsyncMainA = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The storage permission is checked on every returned result, before the result code is
        // looked at.
        verifyStoragePermissions(this);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Uri selectedFile = data.getData();
            // The content Uri is turned into a file path, which is then uploaded with the fields
            // built for "categories" and the current category code; UPLOAD_FILE then refreshes the
            // picture.
            String filePath = new FileUtils(this.getContext()).getPath(selectedFile);
            boolean isFile = new File(filePath).isFile();
            String uploadUrl = ImageSyncUrls.mediaUploadUrl();
            mAsyncMainA = new AsyncMain(this, AsyncAction.UPLOAD_FILE);
            mAsyncMainA.execute(filePath, uploadUrl, ImageSyncUrls.buildUploadFields("categories", edit_cat_id));
        }
    }

    @Override
    public void showProgress(AsyncAction mAction, boolean status) {
        // One progress view serves every action, so the action type is not used here.
        binding.viewProgress.setVisibility(status?View.VISIBLE:View.GONE);
    }

    @Override
    public void postResult(AsyncAction mAction, MyAsyncTaskResult result) {
        // Any error ends handling here with a short tip, so no case in the switch below runs for a
        // failed action.
        if (result.getError()!=null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }

        Object[] res = null;

        switch (mAction){
            case SAVE_CONF:
            {
                finish();
            } break;

            case SAVE_USER:
            {
                finish();
            } break;

            case LOAD_CATEGORIES:
            {
                if (result.getResult()!=null)
                {
                    res = ((Object[])result.getResult());
                }
                // res[0] holds the top-level list and res[1] the subcategory lists grouped by the
                // same index.
                cat_list = (ArrayList<CatItem>) res[0];
                subcat_list = (ArrayList<ArrayList<CatItem>>) res[1];

                isparent = 0;
                for (int i = 0; i < cat_list.size(); i++) {
                    // Если item найден это родительская категория.
                    if (cat_list.get(i).Uin() == Integer.parseInt(edit_cat_id)) {
                        // A top-level category has no parent, so the parent picker is hidden and
                        // Save takes the isparent == 1 path.
                        binding.parentCatLayout.setVisibility(View.GONE);
                        binding.parentCat.setVisibility(View.GONE);
                        if (imnew == 0) {
                            binding.catName.setText(cat_list.get(i).Cat1());
                        }
                        if (imnew == 1) {
                            binding.catName.setText("");
                        }
                        isparent = 1;
                        break;
                    }
                }

                // Ищем в подкатегориях
                String pname = "";
                // A subcategory is found by scanning every group; the index of its group gives the
                // parent name, which is preselected in the picker below.
                if (isparent == 0) {
                    int ri = -1;
                    for (int i = 0; i < cat_list.size(); i++) {
                        for (CatItem item : subcat_list.get(i)) {
                            if (item.Uin() == Integer.parseInt(edit_cat_id)) {
                                ri = i;
                                pname = cat_list.get(ri).Cat1(); // Вот это выбираем как Selected
                                if (imnew == 0) {
                                    binding.catName.setText(item.Cat1());
                                }
                                if (imnew == 1) {
                                    binding.catName.setText("");
                                }
                                break;
                            }
                        }
                    }

                    ArrayList<String> catnames = new ArrayList<>();
                    for (int i = 0; i < cat_list.size(); i++) {
                        catnames.add(cat_list.get(i).Cat1());
                    }
                    // The picker offers every top-level name; pname stays empty when the code is
                    // not found, and the field is then left as it is.
                    zapcc(binding.parentCat,catnames,pname);
                }
                // The category picture is loaded by code, with ic_no_photo shown as the fallback.
                ImageSyncUrls.loadCategoryCardImage(findViewById(R.id.prod_pict), edit_cat_id, R.drawable.ic_no_photo);
            } break;

            case CHECK_VALUE: {
                if (result.getResult()!=null)
                {
                    res = ((Object[])result.getResult());
                }
                // A non-blank first value means the query found a category with the same name, so
                // the save is refused and the form stays open.
                String cobj = ((String) res[0]).trim();
                if (!cobj.isEmpty()){
                    showerror(getString(R.string.repeated_catname));
                } else {
                    Intent intent = new Intent();
                    setResult(AC.CARD_CATEGORY_SAVE,intent.putExtra("CardCat", saveme));
                    finish();
                }
            } break;

            case CREATE_DUMMY_CATEGORY:
            {
                // наполняем форму
                if (result.getResult()!=null)
                {
                    res = ((Object[])result.getResult());
                }
                // The new code replaces "-1" or "0", so loading, upload and Save all use the
                // placeholder record. It is also put into the name field until loading clears it
                // for a new category.
                edit_cat_id = (String) res[0];
                binding.catName.setText((String) res[0]);
                mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_CATEGORIES);
                mAsyncMainA.execute(0, 0);
            } break;

            case UPLOAD_FILE: {
                ImageSyncUrls.loadCategoryCardImage(findViewById(R.id.prod_pict), edit_cat_id, R.drawable.ic_no_photo);
            } break;

        }

    }

    /**
     * Fills the autocomplete field with the given names and preselects name. Passing false to
     * setText sets the text without filtering, so the dropdown does not open.
     */
    public void zapcc(AutoCompleteTextView templateText, ArrayList<String> list, String name){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        templateText.setAdapter(adapter);
        if (!name.equalsIgnoreCase("")) {
            templateText.setText(name,false);
        }
    }

    void showtips(String message){
        // The display time grows with message length: 2000 ms plus 15 ms per character, so a
        // 40-character message stays for 2600 ms.
        int longc = 15 * (message != null ? message.length() : 0);
        CharSequence msg = message;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE).setDuration(2000+longc);
        View sb = snackbar.getView();
        sb.setBackgroundColor(Color.LTGRAY);
        TextView textView = sb.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Errors use a fixed 4000 ms display and white text on dark gray, which sets them apart from
     * the light gray tips.
     */
    void showerror(String message){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setDuration(4000);
        View sb = snackbar.getView();
        sb.setBackgroundColor(Color.DKGRAY);
        TextView textView = sb.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Returns the activity itself; onActivityResult uses it to build FileUtils.
     */
    @Override
    public Context getContext() {
        return this;
    }

}
