/*
 * Asks for a days threshold, builds an expiry report query from it through TmcReportQueryHelper,
 * and returns it as the "JoinQuery" extra with result code 1013; cancel returns 1012. The field
 * starts at "0", and input that does not parse shows an error and keeps the screen open.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.util.TmcReportQueryHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardExpiryReportBinding;
import com.google.android.material.snackbar.Snackbar;

public class CardExpiryReportActivity extends AppCompatActivity {

    private ActivityCardExpiryReportBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardExpiryReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.expiryDays.setText("0");
        setupButtons();
        setupWindowSize();
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            setResult(1012);
            finish();
        });
        binding.btnSave.setOnClickListener(v -> {
            // Null comes only from text that does not parse; empty and negative input count as
            // valid.
            Integer days = parseDaysThreshold();
            if (days == null) {
                showerror(getString(R.string.report_tmc_expiry_invalid_days));
                return;
            }

            Intent i = new Intent();
            i.putExtra("JoinQuery", TmcReportQueryHelper.buildExpiryReportQuery(days));
            setResult(1013, i);
            finish();
        });
    }

    // Empty input means 0 days; negative values are clamped to 0; non-numeric input gives null
    private Integer parseDaysThreshold() {
        String rawValue = binding.expiryDays.getText() != null
                ? binding.expiryDays.getText().toString().trim()
                : "";
        if (TextUtils.isEmpty(rawValue))
            return 0;

        try {
            // Examples: "-5" gives 0 and "+7" gives 7; "abc" or a number beyond the int range
            // throws NumberFormatException and yields null.
            return Math.max(0, Integer.parseInt(rawValue));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Landscape uses 48% of the screen width with height wrapped to content; portrait uses full
     * width and 58% of the height.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = 48;
            int newWidth = (width * size.x) / 100;
            getWindow().setLayout(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int height = 58;
            int newHeight = (height * size.y) / 100;
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
        }
    }

    /**
     * LENGTH_INDEFINITE is overridden by setDuration, so the message hides after 4000 ms.
     */
    private void showerror(String error) {
        int totalTimeOut = 4000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE).setDuration(totalTimeOut);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
