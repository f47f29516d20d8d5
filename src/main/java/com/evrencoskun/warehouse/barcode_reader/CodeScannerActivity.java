/*
 * Hosts a full-screen camera barcode scanner that returns the first decoded text to its caller.
 * onCreate connects the CodeScanner to the layout's scanner view, sets up the decode and error
 * callbacks, and checks the camera permission. mPermissionGranted then decides whether onResume
 * starts the preview, while onPause releases the camera. A decode plays a beep, sets RESULT_OK
 * with the text under BARCODE_DATA and finishes the activity.
 */
package com.evrencoskun.warehouse.barcode_reader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.budiyev.android.codescanner.CodeScanner;
import com.evrencoskun.warehouse.AppLogic.util.AudioPlayer;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CodeScannerActivityBinding;

public class CodeScannerActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the camera
     * permission request.
     */
    private static final int RC_PERMISSION = 10;
    /**
     * Extra key under which the decoded barcode text is returned to the caller.
     */
    public static final String BARCODE_DATA = "BARCODE_DATA";

    CodeScannerActivityBinding binding;

    private CodeScanner mCodeScanner;
    /**
     * Set in onCreate and onRequestPermissionsResult; onResume starts the preview only when it is
     * true.
     */
    private boolean mPermissionGranted;
    AudioPlayer mAudioPlayer = new AudioPlayer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CodeScannerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mCodeScanner = new CodeScanner(this, binding.scanner);
        mCodeScanner.setTouchFocusEnabled(false);
        // Both callbacks go through runOnUiThread, so the beep, toast, setResult and finish run on
        // the main thread.
        mCodeScanner.setDecodeCallback(result -> runOnUiThread(() -> {
            mAudioPlayer.play(CodeScannerActivity.this, R.raw.beep_good);
            setResult(RESULT_OK, new Intent().putExtra(BARCODE_DATA, result.getText()));
            // Finishing on the first decode means each launch returns exactly one barcode.
            finish();
        }));
        mCodeScanner.setErrorCallback(error -> runOnUiThread(
                () -> Toast.makeText(CodeScannerActivity.this,
                        getString(R.string.scanner_error, error),
                        Toast.LENGTH_LONG).show()));
        // Runtime permission checks exist only from API 23; on older releases the flag is set to
        // true directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION);
            } else {
                mPermissionGranted = true;
            }
        } else {
            mPermissionGranted = true;
        }

        binding.ibBack.setOnClickListener(view -> onBackPressed());
        binding.ivFlash.setOnClickListener(view -> {
            mCodeScanner.setFlashEnabled(!mCodeScanner.isFlashEnabled());
            setFlashIcon(mCodeScanner.isFlashEnabled());
        });
        // Makes the icon match the scanner's current flash state before the first toggle.
        setFlashIcon(mCodeScanner.isFlashEnabled());

    }

    private void setFlashIcon(boolean isEnabled) {
        binding.ivFlash.setImageResource(
                isEnabled ? R.drawable.ic_flash_on_black_24dp : R.drawable.ic_flash_off_black_24dp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                // Starts the preview as soon as permission is granted, because earlier onResume
                // calls skipped it while the flag was false.
                mCodeScanner.startPreview();
            } else {
                mPermissionGranted = false;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermissionGranted) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera on every pause; onResume starts the preview again.
        mCodeScanner.releaseResources();
        super.onPause();
    }


}
