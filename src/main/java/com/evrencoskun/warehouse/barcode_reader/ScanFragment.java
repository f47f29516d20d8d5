/*
 * Embedded scanner screen that looks up each scanned code, then either shows the goods card or
 * adds it to a waybill and returns to the host activity. onCreateView reads the host intent's
 * Type, PlusOne and Nn extras to configure the quantity block and the plus-one toggle, builds the
 * CodeScanner and checks the camera permission. A decode starts a GCARD_LOAD AsyncMain task whose
 * answer arrives in postResult. Depending on the toggle and on ScanType, postResult may start a
 * WAYBILL_DEL_ADD_EDIT task, set a result intent carrying Code, Card and PlusOne, and finish the
 * activity. onDestroyView nulls the binding and the scanner, so the async and delayed callbacks
 * check isUiReady first.
 */
package com.evrencoskun.warehouse.barcode_reader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.util.AudioPlayer;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ScanFragmentBinding;

public class ScanFragment extends Fragment implements AsyncListener {
    private static final int RC_PERMISSION = 10;

    private ScanFragmentBinding binding;

    private CodeScanner mCodeScanner;
    /**
     * Written in onCreateView and onRequestPermissionsResult; resumeCamera starts the preview only
     * when it is true.
     */
    private boolean mPermissionGranted;
    /**
     * Lookup task started by the most recent decode, kept so that detachAsyncTask can stop it when
     * the view is destroyed.
     */
    private AsyncMain mAsyncMain;
    /**
     * Type extra of the host intent, empty when absent; "GoodsCard" and "Waybill" select different
     * layouts and different result handling.
     */
    String ScanType = "";
    /**
     * Item from the last GCARD_LOAD result; the Waybill add button does nothing until a lookup has
     * produced one.
     */
    GoodsItem gi = null;
    AudioPlayer mAudioPlayer = new AudioPlayer();

    /**
     * True only while the binding exists and the fragment is attached to an activity; callbacks
     * that can fire after onDestroyView check it.
     */
    private boolean isUiReady() {
        return binding != null && isAdded() && getActivity() != null;
    }

    private FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Calls onDetached on the pending task before cancelling it, then clears the field so a
     * repeated call does nothing.
     */
    private void detachAsyncTask() {
        if (mAsyncMain != null) {
            mAsyncMain.onDetached();
            mAsyncMain.cancel(true);
            mAsyncMain = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ScanFragmentBinding.inflate(inflater, container, false);

        // The card and the result text start visible and the progress view hidden; showProgress
        // toggles the progress view while tasks run.
        binding.cvItemInfo.setVisibility(View.VISIBLE);
        binding.tvResult.setVisibility(View.VISIBLE);
        binding.viewProgressScan.setVisibility(View.GONE);

        // Extras come from the host activity's intent, not from fragment arguments; param is null
        // when the activity, its intent or its extras are missing, and every read below guards for
        // that.
        Bundle param = getHostActivity() != null && getHostActivity().getIntent() != null
                ? getHostActivity().getIntent().getExtras()
                : null;
        ScanType = param != null? param.getString("Type", "") : "";
        // Goods-card lookups only display the item, so quantity entry and plus-one mode are
        // hidden.
        if (ScanType.equalsIgnoreCase("GoodsCard")) {
            binding.quantBlock.setVisibility(View.GONE);
            binding.scanPlusOne.setVisibility(View.GONE);
        }
        // The quantity block is shown only while plus-one is off, because plus-one mode always
        // adds a quantity of 1.
        binding.scanPlusOne.setOnClickListener(view -> {
            if (binding.scanPlusOne.isChecked()) binding.quantBlock.setVisibility(View.GONE);
            if (!binding.scanPlusOne.isChecked()) binding.quantBlock.setVisibility(View.VISIBLE);
        });
        // A missing or empty PlusOne extra is treated as "0"; only "1" pre-checks the toggle and
        // hides the quantity block.
        String plus_one = param != null ? param.getString("PlusOne") : null;
        if (plus_one == null) plus_one = "0";
        if (plus_one.equalsIgnoreCase("")) plus_one = "0";
        if (plus_one.equalsIgnoreCase("1")) {
            binding.scanPlusOne.setChecked(true);
            binding.quantBlock.setVisibility(View.GONE);
        }
        // Waybill mode sets the default quantity to 1 and enables a manual add button for the last
        // looked-up item.
        if (ScanType.equalsIgnoreCase("Waybill")) {
            binding.scanQuant.setText("1");
            binding.btnAddWaybill.setOnClickListener(view -> {
                double quant = Convert.StoD(binding.scanQuant.getText().toString());
                // A quantity of 0, or no looked-up item yet, makes the click do nothing.
                if (quant != 0 && gi != null) {
                    // Builds a new item from the looked-up card's fields, with the entered
                    // quantity in place of the card's own and the tag "WaybillAdd".
                    GoodsItem goodsItem = GoodsItem.create(
								gi.Code(),
								gi.Nt(),
								gi.Ss(),
								gi.Nac(),
								gi.Price(),
								gi.Ei(),
								quant,
								null,
								gi.Sh(),
								0,
								gi.Crit(),
								gi.Cat(),
								gi.Noskid(),
								gi.C2(),
								gi.Dopinf(),
								gi.Incloud(),
								gi.Desc(),
								gi.Isetax(),
								"WaybillAdd");
                    // The add task starts with the item and the host's Nn extra. The activity then
                    // finishes at once with result code 1031 and does not wait for the task to
                    // report back.
                    AsyncMain addTask = new AsyncMain(this, AsyncAction.WAYBILL_DEL_ADD_EDIT);
                    String Nn = param != null ? param.getString("Nn") : null;
                    addTask.execute(goodsItem, Nn);
                    Intent data = new Intent();
                    data.putExtra("Code", gi.Code());
                    data.putExtra("Card", gi);
                    // PlusOne "0" marks a manual add, in contrast to the "1" that postResult sends
                    // in plus-one mode.
                    data.putExtra("PlusOne", "0");
                    FragmentActivity activity = getHostActivity();
                    if (activity != null) {
                        activity.setResult(1031, data);
                        activity.finish();
                    }
                }
            });
        }

        mCodeScanner = new CodeScanner(getContext(), binding.scanner);
        mCodeScanner.setTouchFocusEnabled(false);
        mCodeScanner.setDecodeCallback(result -> {
            FragmentActivity activity = getHostActivity();
            // The decode callback returns early when the activity or the view is gone, because it
            // can fire after the fragment detaches.
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                if (!isUiReady()) return;
                mAudioPlayer.play(getContext(), R.raw.beep_good);
                String code = result.getText();
                // An empty decode still plays the beep but starts no lookup.
                if (!code.equalsIgnoreCase("")) {
                    // Each decode replaces mAsyncMain with a new lookup, and postResult handles
                    // its GCARD_LOAD answer.
                    mAsyncMain = new AsyncMain(this, AsyncAction.GCARD_LOAD);
                    mAsyncMain.execute(code);
                }
                // Outside plus-one mode the preview restarts after 2000 ms so the next code can be
                // scanned. In plus-one mode it is not restarted, because postResult finishes the
                // activity once the lookup returns an item.
                if (!binding.scanPlusOne.isChecked()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // The view may have been destroyed during the delay, which leaves
                        // mCodeScanner null.
                        if (mCodeScanner != null && isUiReady()) {
                            mCodeScanner.startPreview();
                        }
                    }, 2000);

                }
            });
        });
        mCodeScanner.setErrorCallback(error -> {
            FragmentActivity activity = getHostActivity();
            if (activity == null) return;
            activity.runOnUiThread(
                    () -> {
                        if (getContext() != null) {
                            Toast.makeText(getContext(),
                                    getString(R.string.scanner_error, error),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        });
        // Same permission check as the scanner activity; only API 23 and later need the runtime
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() != null && getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION);
            } else {
                mPermissionGranted = true;
            }
        } else {
            mPermissionGranted = true;
        }


        binding.ivFlash.setOnClickListener(view -> {
            mCodeScanner.setFlashEnabled(!mCodeScanner.isFlashEnabled());
            setFlashIcon(mCodeScanner.isFlashEnabled());
        });
        // Makes the icon match the scanner's initial flash state.
        setFlashIcon(mCodeScanner.isFlashEnabled());

        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == RC_PERMISSION) {
            // Starts the preview once permission is granted. A denial only shows a hint and leaves
            // mPermissionGranted false, so resumeCamera will not start the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                if (mCodeScanner != null) {
                    mCodeScanner.startPreview();
                }
            } else if (getContext() != null) {
                Toast.makeText(getContext(), R.string.grant_camera_permission_to_scan_barcode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setFlashIcon(boolean isEnabled) {
        if (binding != null) {
            binding.ivFlash.setImageResource(
                    isEnabled ? R.drawable.ic_flash_on_black_24dp : R.drawable.ic_flash_off_black_24dp);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending lookup and releases the camera before the binding and the scanner
        // are cleared, so callbacks that arrive later stop at their null or isUiReady checks.
        detachAsyncTask();
        pauseCamera();
        super.onDestroyView();
        binding = null;
        mCodeScanner = null;
    }

    /**
     * Does nothing without permission or after onDestroyView has cleared the scanner.
     */
    public void resumeCamera() {
        if (mPermissionGranted && mCodeScanner != null) {
            mCodeScanner.startPreview();
        }
    }

    /**
     * Does nothing once onDestroyView has cleared the scanner.
     */
    public void pauseCamera() {
        if (mCodeScanner != null) {
            mCodeScanner.releaseResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCamera();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        if (binding != null) {
            binding.viewProgressScan.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        if (!isUiReady()) return;
        FragmentActivity activity = getHostActivity();
        if (activity == null) return;
        // An error result only shows its localized message; no result is set and the activity
        // stays open.
        if (result.getError() != null) {
            String toa = result.getError().getLocalizedMessage();
            if (getContext() != null) {
                Toast.makeText(getContext(), toa, Toast.LENGTH_LONG).show();
            }
        } else {
            switch (action) {
                case GCARD_LOAD:
                    String code = "";
                    // The GCARD_LOAD result is an Object array holding the goods item at index 0
                    // and the scanned code at index 1.
                    Object[] results = result.getResult() != null ? (Object[]) result.getResult() : null;
                    gi = (GoodsItem) results[0];
                    code = (String) results[1];
                    // A found item is displayed, then either added with quantity 1 in plus-one
                    // mode or, for GoodsCard scans, returned with code 1313. In Waybill mode
                    // without plus-one it stays on screen for the manual add button.
                    if (gi != null) {
                        binding.tvNameProducts.setText(gi.Nt());
                        binding.tvPriceProduct.setAmount(gi.Price(), "грн");
                        ImageSyncUrls.loadGoodsThumb(binding.imageView, gi.Code(), R.drawable.ic_no_photo);
                        if (binding.scanPlusOne.isChecked()) {
                            if (gi != null) {
                                // Same construction as the manual Waybill add, but with a fixed
                                // quantity of 1.0.
                                GoodsItem goodsItem = GoodsItem.create(
										gi.Code(),
										gi.Nt(),
										gi.Ss(),
										gi.Nac(),
										gi.Price(),
										gi.Ei(),
										1.0d,
										null,
										gi.Sh(),
										0,
										gi.Crit(),
										gi.Cat(),
										gi.Noskid(),
										gi.C2(),
										gi.Dopinf(),
										gi.Incloud(),
										gi.Desc(),
										gi.Isetax(),
										"WaybillAdd");
                                AsyncMain addTask = new AsyncMain(this, AsyncAction.WAYBILL_DEL_ADD_EDIT);
                                // Nn is read again from the host intent because param exists only
                                // inside onCreateView.
                                Bundle param = activity.getIntent() != null
                                        ? activity.getIntent().getExtras()
                                        : null;
                                String Nn = param != null ? param.getString("Nn") : null;
                                addTask.execute(goodsItem, Nn);
                                Intent data = new Intent();
                                data.putExtra("Code", gi.Code());
                                data.putExtra("Card", gi);
                                // PlusOne "1" marks an add made in plus-one mode; result code 1031
                                // is the same as for the manual add.
                                data.putExtra("PlusOne", "1");
                                activity.setResult(1031, data);
                                activity.finish();
                            }
                        } else {
                            if (ScanType.equalsIgnoreCase("GoodsCard")) {
                                // A blank code returns nothing and leaves the scanner open.
                                if (!code.trim().equalsIgnoreCase("")) {
                                    Intent data = new Intent();
                                    data.putExtra("Code", code);
                                    data.putExtra("Card", gi);
                                    activity.setResult(1313, data);
                                    data.putExtra("PlusOne", "0");
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        // When no item is found, whatever ScanType is, the display is cleared and
                        // the activity finishes with code 1313, returning the scanned code and a
                        // null Card.
                        binding.tvNameProducts.setText("");
                        binding.tvPriceProduct.setAmount(0.0, "грн");
                        binding.imageView.setImageResource(R.drawable.ic_no_photo);
                        Intent data = new Intent();
                        data.putExtra("Code", code);
                        data.putExtra("Card", gi);
                        data.putExtra("PlusOne", "0");
                        activity.setResult(1313, data);
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
