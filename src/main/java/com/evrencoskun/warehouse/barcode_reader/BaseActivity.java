package com.evrencoskun.warehouse.barcode_reader;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the scanner screens. */
public class BaseActivity extends AppCompatActivity {
}
