/*
 * Screen for setting up the application connection, either with a client login and password or
 * with the demo option. Both paths start an AsyncInitPrefs INIT_APPLICATION_PREFERENCES task,
 * which is held statically, detached in onSaveInstanceState and reattached in
 * onRestoreInstanceState and onResume. On success, a dialog that cannot be cancelled closes the
 * whole task, so the app has to be started again. On error, the message is shown and the screen
 * stays open for another try.
 */
package com.evrencoskun.warehouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncInitPrefs;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;

import org.apache.commons.lang3.StringUtils;

public class ActivityInitPrefs extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * Static so a running task outlives recreation of the activity.
     */
    static AsyncInitPrefs mAsyncInitPrefs;
    Button mBtnDemoInit;
    Button mBtnStartInit;
    EditText mEditLogin;
    EditText mEditPass;
    View mRootView;
    View mViewProgress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_prefs);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // 2 is landscape, and -1 is MATCH_PARENT. Landscape gets 60% of the width and full height;
        // portrait gets full width and 90% of the height, so a 2340-pixel-tall display gives 2106.
        if (getResources().getConfiguration().orientation == 2) {
            getWindow().setLayout((size.x * 60) / 100, -1);
        } else {
            getWindow().setLayout(-1, (size.y * 90) / 100);
        }

        mRootView = findViewById(R.id.view_root);
        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);
        mEditPass = findViewById(R.id.edit_pass_init);
        mEditLogin = findViewById(R.id.edit_login_init);
        mBtnStartInit = findViewById(R.id.btn_start_init);
        mBtnStartInit.setOnClickListener(this);
        mBtnDemoInit = findViewById(R.id.btn_demo_init);
        mBtnDemoInit.setOnClickListener(this);

        mEditLogin.requestFocus();
        mEditLogin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Continues only on the IME Done action or an Enter key-down; everything else
                // returns false and gets default handling.
                if (actionId != 6 && (event == null || event.getKeyCode() != 66 || event.getAction() != 0)) {
                    return false;
                }
                mEditPass.requestFocus();
                return true;
            }
        });
        mEditPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != 6 && (event == null || event.getKeyCode() != 66 || event.getAction() != 0)) {
                    return false;
                }
                // Enter in the password field behaves exactly like the Start button, including the
                // empty-field checks.
                onClick(mBtnStartInit);
                return true;
            }
        });
        // Only on a fresh start: after recreation the fields restore their own text, and appending
        // again would duplicate it. append also leaves the cursor at the end.
        if (savedInstanceState == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            mEditLogin.append(prefs.getString("CLIENT_LOGIN", ""));
            mEditPass.append(prefs.getString("CLIENT_PASSWORD", ""));
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_demo_init:
                mAsyncInitPrefs = new AsyncInitPrefs(this, AsyncAction.INIT_APPLICATION_PREFERENCES);
                // Demo mode passes null for both the login and the password.
                mAsyncInitPrefs.execute(new String[]{null, null});
                return;
            case R.id.btn_start_init:
                String login = mEditLogin.getText().toString();
                String pwd = mEditPass.getText().toString();
                // The login is checked first, so at most one field shows an error at a time. No
                // trimming happens, so whitespace-only input passes.
                if (StringUtils.isEmpty(login)) {
                    mEditLogin.setError(getString(R.string.data_not_input));
                    return;
                } else if (StringUtils.isEmpty(pwd)) {
                    mEditPass.setError(getString(R.string.data_not_input));
                    return;
                } else {
                    mAsyncInitPrefs = new AsyncInitPrefs(this, AsyncAction.INIT_APPLICATION_PREFERENCES);
                    mAsyncInitPrefs.execute(new String[]{login, pwd});
                    return;
                }
            default:
                return;
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAsyncInitPrefs != null) mAsyncInitPrefs.onDetached();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mAsyncInitPrefs != null) mAsyncInitPrefs.onAttached(this);
    }

    protected void onResume() {
        super.onResume();

        if (mAsyncInitPrefs != null) mAsyncInitPrefs.onAttached(this);
    }

    public void showProgress(AsyncAction action, boolean visibility) {
        mEditLogin.setEnabled(!visibility);
        mEditPass.setEnabled(!visibility);
        mViewProgress.setVisibility(visibility ? 0 : 8);
    }

    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // Cleared first so onResume does not reattach a finished task.
        mAsyncInitPrefs = null;
        String mess;
        if (result.getError() != null) {
            mess = result.getError().getLocalizedMessage();
            new GreenRedDialog.Builder(this).setTitle(R.string.error).setMessage(mess).setPositiveButton(R.string.ok_, null).show();
        } else {
            // finishAffinity closes this activity and every one below it in the task, ActivityAuth
            // included. OK is the only way out of this dialog.
            new GreenRedDialog.Builder(this).setMessage(R.string.ok_restart_me).setCancelable(false).setPositiveButton("OK", (dialog, which) -> finishAffinity()).show();
        }
    }

    public Context getContext() {
        return this;
    }
}
