/*
 * Shared static helpers: network checks, red error snackbars and dialogs, rounding and formatting
 * of prices and quantities, date-string reordering, digit-by-digit encoding of prices and decoding
 * of weights exchanged with scales, and ZXing rendering of barcodes into bitmaps. Apart from the
 * two date formatters, the class holds no mutable state. Overloads of getSnackBarError and
 * showUnexpectedError resolve resource ids to text, then delegate to one implementation that does
 * the work.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.warehouse.AppLogic.data.BillItem;
import com.evrencoskun.warehouse.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Util {
    /**
     * Both formatters are shared across callers and use the device's default locale with
     * day.month.year order.
     */
    public static SimpleDateFormat ShortDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static SimpleDateFormat FullDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
     * Unlike isOnline, this requires a usable connection. On API 29 and up it checks the active
     * network's capabilities for cellular, Wi-Fi or Ethernet transport. Older versions fall back
     * to NetworkInfo.isConnected, and any exception there reads as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        }

        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Counts digits before the decimal point by formatting the absolute value with "%f" and
     * finding the '.'. For example -123.45 formats as "123.450000", giving 3, and 0.5 gives 1.
     * Locale.US guarantees the separator is '.'; NaN and infinity print without one and give -1.
     */
    public static int getDigitsBeforeZero(double value) {
        final int integerDigits = String.format(Locale.US,"%f", Math.abs(value)).indexOf('.');
        return integerDigits;
    }

    public static Snackbar getSnackBarError(final View view, final int stringResId) {
        return getSnackBarError(view, view.getContext().getString(stringResId));
    }

    public static Snackbar getSnackBarError(final View view, final String text) {
        // Without an explicit duration the snackbar stays for 4500 ms.
        return getSnackBarError(view, text, 4500);
    }

    public static Snackbar getSnackBarError(final View view, final int stringResId, final int millis) {
        return getSnackBarError(view, view.getContext().getString(stringResId), millis);
    }

    /**
     * Colors the snackbar background red and lets its text wrap up to 10 lines in capitals. The
     * caller still has to call show().
     */
    public static Snackbar getSnackBarError(final View view, final String text, final int millis) {
        final Snackbar snackBar = Snackbar.make(view, text, millis);
        final View snackBarView = snackBar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red_A700));
        TextView textView = snackBarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(10);
        textView.setAllCaps(true);
        return snackBar;
    }

    /**
     * A BitmapDrawable hands back its own bitmap rather than a copy. Any other drawable is drawn
     * onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view supplies the window token needed to close the soft keyboard; with no
        // focus nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reports whether an active network exists, without checking that it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null;
    }

    /**
     * Function to round double value
     *
     * @param places - Give number of decimal places
     */
    public static double round(double value, int places) {
        // Scales by 10^places, rounds to a long and divides back: round(3.14159, 2) gives 314.159,
        // then 314, then 3.14. Binary doubles can land just below a half, so results may differ
        // from decimal rounding.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * BigDecimal.valueOf works from the decimal text of the double, so round2(2.345, 2) rounds
     * "2.345" HALF_UP to 2.35.
     */
    public static double round2(double value, int scale) {
        if (scale < 0) throw new IllegalArgumentException();

        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP);

        return bigDecimal.doubleValue();
    }

    public static String qtyToString(BillItem billItem) {
        // Only measure unit 1 gets three decimals, unlike the int overload below, which gives
        // three for any unit of 1 or more. Otherwise "%.0f" rounds half up, e.g. 2.5 becomes "3".
        if (billItem.measureUnit() == 1) {
            return String.format(Locale.US, "%.3f", billItem.qty());
        } else
            return String.format(Locale.US, "%.0f", billItem.qty());
    }

    public static String qtyToString(int measureUnit, double qty) {
        if (measureUnit >= 1) {
            return String.format(Locale.US, "%.3f", qty);
        } else
            return String.format(Locale.US, "%.0f", qty);
    }

    /**
     * Unparseable entries are skipped and count tracks the filled slots, so "1, x,3" gives [1, 3].
     * subarray then trims the unused tail, and an empty string yields an empty array.
     */
    private static int[] getIntArrayFromCommaString(String string) {
        String[] values = string.split(",");
        int[] intValues = new int[values.length];
        int count = 0;
        for (String s : values) {
            try {
                intValues[count] = Integer.parseInt(s.trim());
                count++;
            } catch (Exception ignored) {
            }
        }
        intValues = ArrayUtils.subarray(intValues, 0, count);
        return intValues;
    }

    public static String measureUnitToString(int measureUnit) {
        return "шт";
    }

    public static String priceToString(double price) {
        // Always two decimals with a '.' separator, e.g. 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    public static void showUnexpectedError(Context ctx, int resId) {
        showUnexpectedError(ctx, ctx.getString(resId));
    }

    public static void showUnexpectedError(Context ctx, String message) {
        // The positive button has no listener, so pressing OK only dismisses the dialog.
        new MaterialAlertDialogBuilder(ctx)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Reorders the first eight characters from AABBCCCC to CCCCBBAA and drops anything after them.
     * Null or shorter input yields "".
     */
    public static String dateItoa(String dateItoa) {
        String d = "";
        if (dateItoa != null && dateItoa.length() >= 8) {
            d = dateItoa.substring(4, 8) + dateItoa.substring(2, 4) + dateItoa.substring(0, 2);
        }
        return d;
    }

    /**
     * Null or empty text gives 0. If plain parsing fails, commas are replaced with dots and
     * parsing is retried, so "1,5" gives 1.5. If the retry also fails, its NumberFormatException
     * reaches the caller.
     */
    public static double parseDouble(String text) throws Exception {
        if (StringUtils.isEmpty(text))
            return 0d;
        try {
            return Double.parseDouble(text);
        } catch (Exception ignored) {
            return Double.parseDouble(StringUtils.replaceChars(text, ",", "."));
        }
    }

    public static byte[] getPriceBytesForScales(String data, double price) {
        byte[] priceData = new byte[9];
        priceData[0] = 0;
        priceData[1] = 0;
        priceData[2] = 0x02;

        priceData[3] = 0;
        priceData[4] = 0;
        priceData[5] = 0;
        priceData[6] = 0;
        priceData[7] = 0;
        priceData[8] = 0;

        // The price times 100 is stored as decimal digits, least significant first, in indices 3
        // to 8. For example 12.34 becomes 1234, setting [3]=4, [4]=3, [5]=2 and [6]=1. Digits
        // beyond six are dropped, and zero or negative prices leave those bytes 0.
        long priceInKopeks = Math.round(price * 100);
        for (int i = 0; i < 6 && priceInKopeks > 0; i++, priceInKopeks = priceInKopeks / 10) {
            priceData[3 + i] = (byte) (priceInKopeks % 10);
        }

        return priceData;
    }

    // weight in kg
    public static double parseWeightFromScales(String data, int dataLen, byte[] dataBytes) {
        // Reads the first six bytes as decimal digits, least significant first, giving grams. For
        // example {0,5,2,1,0,0} gives 1250 grams, returned as 1.25. Fewer than six bytes returns
        // 0.
        if (dataLen >= 6) {
            int gramsNum = 0;
            int n = 1;
            for (int i = 0; i < 6; i++) {
                gramsNum += (dataBytes[i] * n);
                n *= 10;
            }
            return (double) gramsNum / 1000;
        }

        return 0;
    }

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>(2);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        // The UTF-8 hint lets non-ASCII contents encode. The matrix size can differ from the
        // requested size, so width and height are read back from the result.
        BitMatrix result = writer.encode(contents, format, img_width, img_height, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are filled row by row at offset y*width, with set modules black and the rest
        // white, matching the stride passed to setPixels.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static View createFiscalDialogView(LayoutInflater inflater, String message, String qrCodeText) {
        return null;
    }
}
