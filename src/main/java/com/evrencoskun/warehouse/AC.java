/*
 * Request and result codes that the activities pass through startActivityForResult, setResult and
 * onActivityResult, plus one broadcast action string. ActivityAuth, for example, uses
 * REQUEST_INIT_PREFS as the request code when it opens ActivityInitPrefs, and USER_LOGGED as the
 * result code it returns after a login is accepted. The codes are not in numeric order, and
 * several numbers in the range are skipped.
 */
package com.evrencoskun.warehouse;

/**
 * Request and result codes passed between activities. Values compared in the same onActivityResult
 * must differ.
 */
public class AC {
    /**
     * Every value is below 65536, which matters because FragmentActivity rejects request codes
     * that do not fit in the lower 16 bits.
     */
    public static final int REQUEST_INIT_PREFS = 1001;
    public static final int CARD_GOODS_PAGE1 = 1002;
    public static final int CARD_GOODS_PAGE2 = 1003;
    public static final int CARD_GOODS_PAGE3 = 1004;
    public static final int CARD_GOODS_OK = 1005;
    public static final int CARD_GOODS_CANCEL = 1006;
    public static final int CARD_GOODS_SAVE = 1007;
    public static final int CARD_POST = 1008;
    public static final int CARD_POST_SAVE = 1009;
    public static final int CARD_CONTRAG = 1010;
    public static final int CARD_CONTRAG_SAVE = 1011;
    public static final int CARD_GOODS_REPORT_CANCEL = 1012;
    public static final int CARD_GOODS_REPORT_SAVE = 1013;
    public static final int CARD_DISCOUNT = 1015;
    public static final int CARD_DISCOUNT_SAVE = 1017;
    public static final int CARD_CAT = 1019;
    public static final int FILTER_FOR_NAKL = 1022;
    public static final int FILTER_FOR_MAIN = 1023;
    public static final int PRINT_FROM_MAIN = 1024;
    public static final int PRINT_TEMPLATE_CHECKED = 1025;
    public static final int FILTER_FOR_PRICETAGS = 1026;
    public static final int WAYBILL_STAMPED = 1027;
    public static final int WAYBILL_ADDED = 1028;
    public static final int CARD_WAYBILL = 1029;
    public static final int GOODS_CHANGED = 1030;
    public static final int CARD_SCANNED_ADDQUANT = 1031;
    public static final int WAYBILL_ADD = 1032;
    public static final int WAYBILL_HEADER_SAVED = 1033;
    public static final int PRICETAGS_ADD = 1034;
    public static final int PRICETAGS_PDF_OPTIONS = 1035;
    public static final int CARD_ATTENTION_CONTROL = 1115;
    public static final int CARD_GOODS_REPORT = 1111;
    public static final int CARD_USER = 1112;
    public static final int CARD_USER_SAVE = 1113;
    public static final int CARD_IMPORT_NOMENCLATURE = 1114;
    public static final int CARD_SCANNED = 1313;
    public static final int USER_LOGIN = 1315;
    public static final int USER_LOGGED = 1317;
    public static final int PERMISSION_BLUETOOTH = 10001;
    public static final int CARD_CATEGORY_SAVE = 1713;
    /**
     * An intent action string, not a numeric code, so the must-differ rule above does not apply to
     * it.
     */
    public static final String ACTION_USB_PERMISSION = "com.example.usbtest.USB_PERMISSION";
}
