/*
 * Lets the user pick a category for a goods item received under "GoodsItem" and returns a copy of
 * the item with that category, in a window sized like a dialog. onCreate calls setvals, which
 * reads the item and starts an async LOAD_CATEGORIES; postResult then builds a two-level tree from
 * cat_list and subcat_list, and the tree click listener uses the same two lists to set curcat and
 * curcat_text. Parsevals copies the incoming item with curcat in place of its category. Save in
 * report mode returns at once with 1007; otherwise it first runs a CHECK_VALUE query on the item's
 * code, and postResult decides between an error and result 1007. Toolbar page items return 1002 or
 * 1003 with the copied item, and back and cancel return 1006.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amrdeveloper.treeview.TreeNode;
import com.amrdeveloper.treeview.TreeViewAdapter;
import com.amrdeveloper.treeview.TreeViewHolderFactory;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncInitPrefs;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.CatTree.Log;
import com.evrencoskun.warehouse.CatTree.LogType;
import com.evrencoskun.warehouse.CatTree.LogViewHolder;
import com.evrencoskun.warehouse.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class GoodsStep3 extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    private Button cancelButton;

    private Button nextButton;
    private Button ean13Button;
    View mViewProgress;
    /**
     * gi is the item as received; saveme is the copy built on save, which postResult reads again
     * when the CHECK_VALUE answer arrives.
     */
    GoodsItem gi,saveme=null;
    /**
     * cat_list holds the top-level categories and subcat_list the children of each, matched by
     * index, so subcat_list.get(i) belongs to cat_list.get(i).
     */
    ArrayList<CatItem> cat_list;
    ArrayList<ArrayList<CatItem>> subcat_list;
    EditText card_cat;
    /**
     * Depth of the last chosen node (0 top, 1 child); returned under "Level" in report mode.
     */
    int level = 0;
    Toolbar toolbar;
    AsyncMain mAsyncMainA;
    static AsyncInitPrefs mAsyncInitPrefs;
    /**
     * Last node given the "+" selection marker, so the marker can be taken off when another node
     * is clicked.
     */
    TreeNode tr_old = null;
    String curcat_text = "";
    /**
     * Category id of the current choice; starts as the item's own category and is replaced by tree
     * clicks, then written into the item by Parsevals.
     */
    int curcat = 0;


    @Override
    public void onBackPressed()
    {
        // Back returns result code 1006, the same code cancel uses, plus an extra.
        int msg = 1006;
        Intent returnIntent = new Intent().putExtra("IsBillDeleted","Deleteed");
        setResult( msg,returnIntent);
        finish();
    }


    private TreeViewAdapter treeViewAdapter;

    void showerror(String error)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.show();


    }
    public GoodsItem  Parsevals()
    {
        // Every field is copied from gi except the eighth argument, passed as null, and the
        // category, which comes from curcat, so a choice in the tree reaches the caller only
        // through this copy.
        return GoodsItem.create(gi.Code(),gi.Nt(),gi.Ss(),gi.Nac(),gi.Price(),
                gi.Ei(),gi.Quant(),null,
                gi.Sh(),gi.Post(),gi.Crit(),curcat,
                gi.Noskid(),gi.C2(),gi.Dopinf(),gi.Incloud(),
                gi.Desc(),gi.Isetax(), gi.Cardflag());
    }
    void setvals()
    {
        // The caller must pass the item under "GoodsItem"; the lines below call its methods
        // without a check.
        gi =(GoodsItem) getIntent().getParcelableExtra("GoodsItem");

        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        curcat=gi.Cat();


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setSubtitle(null);
        TextView tvtitle = findViewById(R.id.tv_title);
        tvtitle.setText(R.string.card_goods_tab_category);

        // Categories load asynchronously; postResult's LOAD_CATEGORIES case fills cat_list,
        // subcat_list and the tree when they arrive.
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_CATEGORIES);
        mAsyncMainA.execute(0,0);

        card_cat = findViewById(R.id.card_Curcat);
        // The field is read-only to the user; its text is set only by tree clicks and by the
        // initial category lookup.
        card_cat.setEnabled(false);
        nextButton = findViewById(R.id.btn_save);
        nextButton.setOnClickListener(this);
        nextButton.setText(getString(R.string.add));
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // Cardflag picks the mode: "Edit" relabels the button as save, "Report" also clears the
        // toolbar menu so the page items are gone, and any other value keeps the add label.
        if (gi.Cardflag().equalsIgnoreCase("Edit"))
            {
                nextButton.setText(getString(R.string.save));
            }
            if  (gi.Cardflag().equalsIgnoreCase("Report"))
            {
                toolbar.getMenu().clear();
                tvtitle.setText(R.string.goods_cat);
                nextButton.setText(
                        getString(R.string.choose));
            }

    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_goods_step3);
            setvals();


        RecyclerView recyclerView = findViewById(R.id.logs_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Every tree row uses a LogViewHolder; the layout argument is not used.
        TreeViewHolderFactory factory = (v, layout) -> new LogViewHolder(v);
        treeViewAdapter = new TreeViewAdapter(factory);
        recyclerView.setAdapter(treeViewAdapter);

        treeViewAdapter.setTreeNodeClickListener((treeNode, view) -> {
                if((treeNode.getLevel()==0)&&(!gi.Cardflag().equalsIgnoreCase("Report")))
                {
                    // Top-level categories can only be chosen in report mode
                }
                else {
                    // This branch runs for child nodes always and for top-level nodes only in
                    // report mode.
                    level = treeNode.getLevel();
                    // Remove the selection marker from the previously chosen node
                    if (tr_old != null) {
                        String nvalue = tr_old.getValue().toString().replace("+", "");
                        tr_old.setValue(nvalue);
                    }
                    // Marking a node prepends "+", e.g. "Tools" becomes "+Tools"; the replace
                    // calls strip it again before names are compared.
                    String nval = "+" + treeNode.getValue().toString();
                    treeNode.setValue(nval);
                    tr_old = treeNode;
                    // A second-level label is shown as "parent -> child". The child name is
                    // matched against the parent's subcategories.
                    if (level == 1)//We are at second level
                    {
                        TreeNode ite = treeNode.getParent();
                        String zvalue = treeNode.getValue().toString().replace("+", "");
                        card_cat.setText(ite.getValue().toString() + " -> " + zvalue);
                        curcat_text = ite.getValue().toString() + " -> " + zvalue;
                        // We parse the chosen parent's entry of subcat_list
                        for (int i = 0; i < cat_list.size(); i++)
                            if (cat_list.get(i).Cat1().equals(ite.getValue().toString()))
                            for (CatItem cx : subcat_list.get(i))
                                if (cx.Cat1().equals(zvalue)) {
                                    curcat=cx.Uin();
                                }

                    }
                    if (level == 0)//We are at top level
                    {
                        String zvalue = treeNode.getValue().toString().replace("+", "");
                        card_cat.setText(zvalue);
                        curcat_text = zvalue;
                        // Top-level choice matched by name against cat_list; as above, the last
                        // match wins if names repeat.
                        for (CatItem cx : cat_list)
                            if (cx.Cat1().equals(zvalue)) {
                                curcat=cx.Uin();
                            }

                    }
                }
            });

        // Returning true consumes long clicks so they have no effect.
        treeViewAdapter.setTreeNodeLongClickListener((treeNode, view) -> {
            return true;
        });


        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        // Both previous-page items return 1003 and page 1 returns 1002, each
                        // carrying Parsevals() so the current category goes back with the item.
                        if ((id == R.id.action_prevpage) ||(id == R.id.action_page_2))
                        {
                            int msg = 1003;
                            Intent returnIntent = new Intent().putExtra("CardGood",Parsevals());
                            setResult( msg,returnIntent);
                            finish();
                        }
                        if (id == R.id.action_page_1)
                        {
                            int msg = 1002;
                            Intent returnIntent = new Intent().putExtra("CardGood",Parsevals());
                            setResult( msg,returnIntent);
                            finish();

                        }

                        return false;
                    }
                });

            // This code set dialog screen size.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y;
            int width = size.x;
            // Landscape keeps full height and 60% of the width, e.g. 2000 px wide gives 1200;
            // portrait keeps full width and 90% of the height, e.g. 1600 px gives 1440.
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                getWindow().setLayout(60*width/100, ActionBar.LayoutParams.MATCH_PARENT);
            }
            else {
                getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,90*height/100);
            }

         }


    /**
     * Returns false silently for null, and with a snackbar when the name or code is empty; a name
     * or code of only spaces passes.
     */
    public boolean checkvals(GoodsItem p) {
        if (p==null) return false;
        if (p.Nt().equalsIgnoreCase("")) {
            showerror(getString(R.string.error_card_nt));
            return false;
        }
        if (p.Code().equalsIgnoreCase("")) {
            showerror(getString(R.string.error_card_code));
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
                // Cancel returns 1006 with no intent data.
                setResult(1006);
                finish();
                break;
            }
            case R.id.btn_save:
                {

                        // Report mode skips checkvals and the code lookup and returns the item,
                        // the chosen label and its level.
                        saveme=Parsevals();
                        if  (gi.Cardflag().equalsIgnoreCase("Report"))
                        {
                             Intent intent = new Intent();
                             intent.putExtra("CardGood",saveme);
                             intent.putExtra("ChoosenCat",curcat_text);
                             intent.putExtra("Level",level);
                             setResult(1007, intent);
                             finish();
                             return;
                        }
                        if (checkvals(saveme))
                        {
                            mAsyncMainA = new AsyncMain(this, AsyncAction.CHECK_VALUE);
                            // The code is quoted through MySqlHelper.quote before going into the
                            // SQL; the answer comes back in postResult under CHECK_VALUE.
                            mAsyncMainA.execute("SELECT `Code` FROM `Main` WHERE `Code`="+MySqlHelper.quote(saveme.Code()));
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
        // Called by the async task to show the progress view while it runs and hide it afterwards.
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {

        // Any async error is shown and the activity stays open with no result set.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }
        // res is null when the task gave no result; the cases below index it directly.
        Object[] res = result.getResult() != null ? (Object[]) result.getResult() : null;

        switch (action) {
            case CHECK_VALUE: {
                // res[0] is the code found in Main, empty when none matched. "Edit" needs an
                // existing code and "Add" a new one, e.g. adding code "123" when Main already has
                // it shows duplicate_code; any other Cardflag goes straight to the 1007 result.
                String row = (String) res[0];
                if ((row.trim().isEmpty()) && (saveme.Cardflag().equalsIgnoreCase("Edit")))
                {
                    showerror(getString(R.string.no_code_for_edit));
                    return;
                }
                if ((row!=null) && (!row.trim().isEmpty())&& (saveme.Cardflag().equalsIgnoreCase("Add")))
                {
                    showerror(getString(R.string.duplicate_code));
                    return;
                }
                int msg = 1007;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CardGood",saveme);
                setResult(msg,returnIntent);
                finish();
                return;
            }

             case LOAD_CATEGORIES:
             {
                        // res[0] is the top-level list and res[1] the child lists in the same
                        // order; the tree is built in that order so clicks can map names back to
                        // ids.
                        cat_list =(ArrayList<CatItem>) res[0];
                        subcat_list =(ArrayList<ArrayList<CatItem>>) res[1];


                 String z;

                 List<TreeNode> treeNodes = new ArrayList<>();

                 for (int i=0;i<cat_list.size();i++)
                 {
                         // Top-level nodes use LogType.LOG_TODO and children LogType.LOG_WARN.
                         Log node_one=new Log(cat_list.get(i).Cat1(),LogType.LOG_TODO);
                         treeNodes.add(node_one);
                        
                         ArrayList<CatItem> aux=subcat_list.get(i);


                            for (int j=0;j<subcat_list.get(i).size();j++)
                            {
                                 Log node_child=new Log(aux.get(j).Cat1(),LogType.LOG_WARN);
                                 node_one.addChild(node_child);
                            }
                 }



                 // Replaces whatever tree was shown with the newly built nodes.
                 treeViewAdapter.updateTreeNodes(treeNodes);

                 // We set the acctual Category value

                 for (int i = 0; i < cat_list.size(); i++) {
                     // Only child categories are searched, so an item whose category is a
                     // top-level id leaves the field empty; break ends only the inner loop, so a
                     // later match in another parent would overwrite the text.
                     z = cat_list.get(i).Cat1();
                     for (CatItem q : subcat_list.get(i))
                         if (q.Uin() == gi.Cat())
                         {
                             card_cat.setText(z + " -> " + q.Cat1());
                             break;
                         }
                     }

                 return;
             }


            case GCARD_LOAD: {
                     // Puts the loaded item's code into the card_Code field.
                     GoodsItem user = (GoodsItem) res[0];
                     EditText card_code = findViewById(R.id.card_Code);
                     card_code.setText(user.Code());
                     return;
            }
        }

    }

}
