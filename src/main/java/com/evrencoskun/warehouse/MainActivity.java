/*
 * Hosts the activity_main layout, which is passed to the constructor. Every key-down event is
 * forwarded as text in a local "keydown-messages" broadcast, and Back asks for confirmation before
 * it closes the screen.
 */
package com.evrencoskun.warehouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;

public class MainActivity extends AppCompatActivity {

    public MainActivity() {
        super(R.layout.activity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A null event goes to the default handling without a broadcast.
        if (event == null)
            return super.onKeyDown(keyCode, event);

        // Sent for every key, not only the volume keys; LocalBroadcastManager delivers only to
        // receivers in this app process.
        sendVolumeBroadcast( event.toString());
        return super.onKeyDown(keyCode, event);
    }

    private void sendVolumeBroadcast(String message) {
        Intent intent = new Intent("keydown-messages");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    @Override
    public void onBackPressed() {

        new GreenRedDialog.Builder(this)

                .setMessage(getString(R.string.confirm))

                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes runs the default back behaviour; Cancel or tapping outside only
                        // dismisses the dialog.
                        MainActivity.super.onBackPressed();
                    }
                })

                .setMessage(getString(R.string.exit))

                .setNegativeButton(getString(R.string.cancel), null)

                .setCancelable(true)

                .show();
    }
}
