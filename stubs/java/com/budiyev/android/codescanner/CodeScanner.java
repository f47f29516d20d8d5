// Stand-in for the code scanner library (com.budiyev.android.codescanner): there is no camera here, so a decoded
// result comes in through decode(Result); while the preview runs it goes to the decode callback, and the preview
// stops until startPreview is called again.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public class CodeScanner {
    public interface DecodeCallback {
        void onDecoded(@NonNull Result result);
    }

    public interface ErrorCallback {
        void onError(@NonNull Throwable error);
    }

    private DecodeCallback decodeCallback;
    private boolean previewActive;
    private boolean flashEnabled;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
    }

    public void setTouchFocusEnabled(boolean enabled) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    /** Camera errors go here; without a camera there are none. */
    public void setErrorCallback(ErrorCallback callback) {
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** Hands a decoded result to the decode callback on the calling thread, if the preview is running. */
    public void decode(@NonNull Result result) {
        if (!previewActive || decodeCallback == null) return;
        previewActive = false;
        decodeCallback.onDecoded(result);
    }
}
