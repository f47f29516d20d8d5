/*
 * Shows a single ScanFragment in the binding's container. When the activity is recreated, the
 * FragmentManager has already restored the fragment, so that instance is reused rather than
 * replaced.
 */
package com.evrencoskun.warehouse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evrencoskun.warehouse.barcode_reader.ScanFragment;
import com.evrencoskun.warehouse.databinding.TsdActivityBinding;

public class TsdActivity extends AppCompatActivity {
    TsdActivityBinding binding;
    Fragment[] navFragments;
    Fragment activeFragment;
    ScanFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TsdActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A new ScanFragment is created only when no restored one is present in the container.
        Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager().findFragmentById(binding.container.getId());
        if (restored instanceof ScanFragment) {
            scanFragment = (ScanFragment) restored;
            activeFragment = scanFragment;
        } else {
            scanFragment = new ScanFragment();
            activeFragment = scanFragment;
            // replace removes anything already in the container before adding the new fragment, so
            // only one ScanFragment is shown.
            getSupportFragmentManager().beginTransaction().replace(binding.container.getId(), activeFragment).commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
