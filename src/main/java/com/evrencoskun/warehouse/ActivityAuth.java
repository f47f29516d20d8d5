/*
 * Password login screen, shown as a window sized to part of the display. The password comes from
 * the field, from the Enter or Done key, or from the fixed demo value. processAuth starts an
 * AsyncMain LOAD_USER task and keeps it in a static field. The task reports back through the
 * AsyncListener callbacks showProgress and postResult. postResult rejects errors, a missing user
 * and cashier-level users; otherwise it returns USER_LOGGED with the password and finishes. The
 * toolbar menu opens ActivityInitPrefs, and when it returns the connection-dependent texts and
 * buttons are refreshed.
 */
package com.evrencoskun.warehouse;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.SimpleTextWatcher;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.apache.commons.lang3.StringUtils;

public class ActivityAuth extends AppCompatActivity implements AsyncListener {
    /**
     * The demo button submits this fixed value. That button is visible and enabled only when App
     * reports a demo database connection.
     */
    private static final String DEMO_PASSWORD = "123";
    /**
     * Static so a running login task outlives activity recreation. It is detached in
     * onSaveInstanceState and reattached in onRestoreInstanceState and onResume.
     */
    static AsyncMain mAsyncAuth;
    Button mBtnStart;
    Button mBtnStart2;
    EditText mEditPass;
    /**
     * Only carried through saved instance state here; nothing in this class reads it.
     */
    ContentValues mLayoutWidths;
    SharedPreferences mPrefs;
    TextInputLayout mTiEditPass;
    TextView mTvClientDetails;
    TextView mTvVersion;
    /**
     * Set from the task result and cleared on every rejection, so it is non-null only after an
     * accepted login or a restored state.
     */
    User mUser;
    View mViewProgress;
    Toolbar toolbar;
    TextView toolbartext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableAutoFill();
        setContentView(R.layout.activity_auth);

        configureWindowSize();

        // With readAgain set to false, the XML defaults are written only if they have not been
        // applied before, so values the user has already stored are kept.
        PreferenceManager.setDefaultValues(App.getContext(), R.xml.root_preferences, false);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        mPrefs.getString("reply", "значение по умолчанию");
        mPrefs.edit().putString("signature", "какое-то значение").apply();

        // Both values must be Parcelable; they are written under the same keys in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mUser = (User) savedInstanceState.getParcelable("User");
            mLayoutWidths = savedInstanceState.getParcelable("LayoutWidths");
        }

        mViewProgress = findViewById(R.id.view_progress);
        // Hidden until the running task calls showProgress with true.
        mViewProgress.setVisibility(View.GONE);
        mTvVersion = findViewById(R.id.tv_version);
        mTvVersion.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        mTvClientDetails = findViewById(R.id.tv_client_details);

        toolbartext = findViewById(R.id.auth_tv_title);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_init_prefs) {
                startActivityForResult(new Intent(ActivityAuth.this, ActivityInitPrefs.class), AC.REQUEST_INIT_PREFS);
            }
            // Returning false leaves the menu item unconsumed, even after the prefs screen has
            // been launched.
            return false;
        });

        mTiEditPass = findViewById(R.id.ti_edit_pass);
        mEditPass = findViewById(R.id.edit_pass);
        mEditPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME Done action, or to the Enter key on its down event only, so
                // the matching up event is not handled a second time.
                if (actionId == 6 || (event != null && event.getKeyCode() == 66 && event.getAction() == 0)) {
                    // Only CR and LF are stripped here. Empty input is still consumed without
                    // submitting anything, and processAuth trims whitespace again.
                    String s = StringUtils.strip(mEditPass.getText().toString(), "\r\n");
                    if (StringUtils.isNotEmpty(s)) {
                        processAuth(s);
                    }
                    return true;
                }
                return false;
            }
        });
        mEditPass.addTextChangedListener(new SimpleTextWatcher() {
            public void afterTextChanged(Editable s) {
                // Each edit clears any earlier error and re-evaluates whether Start is enabled.
                mTiEditPass.setError(null);
                updateActionButtons();
            }
        });
        mBtnStart = findViewById(R.id.btn_start);
        // Passes the raw text; processAuth trims it and reports an error if the result is empty.
        mBtnStart.setOnClickListener(v -> processAuth(mEditPass.getText().toString()));
        mEditPass.requestFocus();

        mBtnStart2 = findViewById(R.id.Button_login);
        mBtnStart2.setText(R.string.enter_without_password_demo);
        mBtnStart2.setOnClickListener(v -> processAuth(DEMO_PASSWORD));

        refreshConnectionInfo();
        updateActionButtons();

        mEditPass.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled whatever resultCode comes back, because the prefs screen may have changed the
        // connection that the title, the demo button and the details depend on.
        if (requestCode == AC.REQUEST_INIT_PREFS) {
            mEditPass.setEnabled(true);
            mEditPass.requestFocus();
            refreshConnectionInfo();
            updateActionButtons();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAsyncAuth != null) mAsyncAuth.onDetached();
        outState.putParcelable("User", mUser);
        outState.putParcelable("LayoutWidths", mLayoutWidths);

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mAsyncAuth != null) mAsyncAuth.onAttached(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAsyncAuth != null) mAsyncAuth.onAttached(this);
    }

    /**
     * Back is ignored, so the only exit this activity itself takes is the finish call in
     * postResult.
     */
    public void onBackPressed() {
    }

    public void showProgress(AsyncAction action, boolean visibility) {
        mEditPass.setEnabled(!visibility);
        // 0 and 8 are View.VISIBLE and View.GONE; the field stays disabled while the task runs.
        mViewProgress.setVisibility(visibility ? 0 : 8);
    }

    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // Cleared first so a later onResume does not reattach a task that has already finished.
        mAsyncAuth = null;

        if (result.getError() != null) {
            mUser = null;
            showAuthError(result.getError().getLocalizedMessage());
        } else {
            // The result is expected to be an Object[] with the User at index 0; a null result
            // counts as a wrong password.
            final Object[] resultArray = (result.getResult() != null) ? (Object[]) result.getResult() : null;
            mUser = (resultArray != null) ? (User) resultArray[0] : null;
            if (mUser == null) {
                showAuthError(getString(R.string.incorrect_password));
            } else if (StringUtils.equalsIgnoreCase(mUser.level(), "C")) {
                // cashier-level users are not allowed into the warehouse app
                mUser = null;
                showAuthError(getString(R.string.warehouse_login_cashier_forbidden));
            } else {
                // The caller receives the accepted password in the "Pass" extra together with the
                // USER_LOGGED result code.
                setResult(AC.USER_LOGGED, new Intent().putExtra("Pass", mUser.pass()));
                finish();
            }
        }
    }

    private void processAuth(String pwd) {
        // Null or whitespace-only input becomes "" and shows the not-input error; " 123 " is
        // submitted as "123".
        String s = StringUtils.stripToEmpty(pwd);
        if (StringUtils.isNotEmpty(s)) {
            mTiEditPass.setError(null);
            // Each call creates a new task and overwrites the static reference to any earlier one.
            mAsyncAuth = new AsyncMain(this, AsyncAction.LOAD_USER);
            mAsyncAuth.execute(new String[]{s});
            return;
        }
        mTiEditPass.setError(getString(R.string.password_not_input));
    }

    private void showAuthError(String mess) {
        // The null listener means OK only dismisses the dialog; the text is selected so the next
        // typing replaces it.
        new GreenRedDialog.Builder(this).setTitle(R.string.error).setMessage(mess).setPositiveButton(R.string.ok_, null).show();
        mEditPass.requestFocus();
        mEditPass.selectAll();
    }

    private void refreshConnectionInfo() {
        final boolean demo = App.isDemoDatabaseConnection();
        toolbartext.setText(demo ? R.string.andr_wh_enter_demo : R.string.andr_wh_enter);
        mBtnStart2.setVisibility(demo ? View.VISIBLE : View.GONE);
        // Without a demo connection: the stored CLIENT_DETAILS, or empty if missing, followed by
        // the video link. With a demo connection: the full-version request link followed by the
        // same video link.
        String detailed = !demo ?
                StringUtils.defaultString(mPrefs.getString("CLIENT_DETAILS", null))
                        + "<br/><br/><a href=\"https://youtu.be/1dBiJL5AMpE\">" + getString(R.string.start_video) + "</a>"
                : "<a href=\"https://vendor.example/full_version.php\">" + getString(R.string.request_fullver) + "</a>"
                + "<br/><br/><a href=\"https://youtu.be/1dBiJL5AMpE\">" + getString(R.string.start_video) + "</a>";

        mTvClientDetails.setText(Html.fromHtml(detailed));
        // Without LinkMovementMethod the anchors produced by Html.fromHtml would not respond to
        // taps.
        mTvClientDetails.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateActionButtons() {
        mBtnStart.setEnabled(mEditPass.getText().length() > 0);
        // The demo button depends only on the connection type, never on the typed text.
        mBtnStart2.setEnabled(App.isDemoDatabaseConnection());
    }

    private void disableAutoFill() {
    }


    /**
     * Integer percentages truncate: a 1920x1080 landscape display gives 1920*72/100 = 1382 by
     * 1080*92/100 = 993; portrait uses 96% of the width and full height.
     */
    private void configureWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * 72 / 100, size.y * 92 / 100);
        } else {
            getWindow().setLayout(size.x * 96 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    public Context getContext() {
        return this;
    }

}
