/*
 * Static wrappers that pass permission checks and permission requests straight through to the
 * given CodeScannerActivity's own permission methods.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import com.evrencoskun.warehouse.barcode_reader.CodeScannerActivity;

public final class Util$$ExternalSyntheticApiModelOutline0 {
    public static int checkPermission(CodeScannerActivity codeScannerActivity, String str) {
        return codeScannerActivity.checkSelfPermission(str);
    }

    public static void requestPermissions(CodeScannerActivity codeScannerActivity, String[] strArr, int i) {
        codeScannerActivity.requestPermissions(strArr, i);
    }
}
