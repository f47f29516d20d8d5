/*
 * Builds receipt text from stored templates and sends it to an ESC/POS printer. printCheck is the
 * entry point. It reads the user's printer settings through getAvailablePrinters and uses printer
 * 0, loads templates through getAvailableTemplates, and fills a placeholder map from the Conf
 * table, the bill header and the caller's values. It then joins a filled header template, one
 * filled row template per bill item and a filled footer template, and passes the result to print.
 * print opens a network, USB or Bluetooth connection according to the PrinterConf and sends the
 * text; the SQL Connection passed in is only read and is never closed here.
 */
package com.evrencoskun.warehouse.print;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.PrinterStatus;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.connection.tcp.TcpConnection;
import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.data.BillHeader;
import com.evrencoskun.warehouse.AppLogic.data.BillItem;
import com.evrencoskun.warehouse.AppLogic.data.PayType;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyCustomException;
import com.evrencoskun.warehouse.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import static com.evrencoskun.warehouse.AppLogic.util.Util.measureUnitToString;
import static com.evrencoskun.warehouse.AppLogic.util.Util.priceToString;
import static com.evrencoskun.warehouse.AppLogic.util.Util.qtyToString;
import static org.apache.commons.lang3.BooleanUtils.toBoolean;
import static org.apache.commons.lang3.StringUtils.replace;
import static org.apache.commons.lang3.StringUtils.startsWith;
import static org.apache.commons.lang3.StringUtils.substring;
import static org.apache.commons.lang3.StringUtils.upperCase;
import static org.apache.commons.lang3.math.NumberUtils.toInt;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class PrintHelper {

    public static void print(Context context,
                             PrinterConf printerConf,
                             String data) throws
            EscPosConnectionException,
            EscPosParserException,
            EscPosEncodingException,
            EscPosBarcodeException,
            IOException,
            MyCustomException {
        // Each branch of the switch either assigns a connection or throws, apart from a Bluetooth
        // lookup that finds nothing, which the null check below catches.
        DeviceConnection printerConnection = null;
        switch (printerConf.connectionType()) {
            case NETWORK:
                printerConnection = new TcpConnection(printerConf.ip(), printerConf.port());
                break;
            case USB:
                UsbConnection[] usbConnections = new UsbPrintersConnections(context).getList();
                if (usbConnections != null && usbConnections.length != 0) {
                    // usbDeviceNumber is a zero-based position in the list of detected USB
                    // printers, so with two printers only 0 and 1 pass this check.
                    if (printerConf.usbDeviceNumber() >= 0 && printerConf.usbDeviceNumber() < usbConnections.length) {
                        UsbConnection usbConnection = usbConnections[printerConf.usbDeviceNumber()];
                        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        PendingIntent permissionIntent = null;
                        if (usbConnection != null && usbManager != null) {
                            // Permission is asked for only when it is not already granted, and the
                            // system's answer arrives as a broadcast of the given intent.
                            if (!usbManager.hasPermission(usbConnection.getDevice())) {
                                permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.pro100soft.usbtest.USB_PERMISSION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                                usbManager.requestPermission(usbConnection.getDevice(), permissionIntent);
                            }
                        }
                        printerConnection = new UsbConnection(usbManager, usbConnection.getDevice());
                    } else {
                        throw new MyCustomException("Некорректный UsbDeviceNumber.");
                    }
                } else {
                    throw new MyCustomException("Не знайдено USB принтера.");
                }
                break;
            // Every type other than NETWORK and USB, including BLUETOOTH and NONE, ends up here
            // and uses the first paired Bluetooth printer.
            default:
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.BLUETOOTH}, AC.PERMISSION_BLUETOOTH);
                }
                printerConnection = BluetoothPrintersConnections.selectFirstPaired();
                break;
        }
        if (printerConnection == null) {
            throw new MyCustomException(context.getString(R.string.printer_connection_init_failed));
        }
        EscPosPrinter printer = null;
        try {
            // 203 is the printer resolution in dots per inch that the library uses to scale the
            // configured width; lettersPerLine sets how many characters fit on one line of
            // formatted text.
            printer = new EscPosPrinter(printerConnection, 203, printerConf.width(),
                    printerConf.lettersPerLine());
            printer.setReplaceUkraineLettersToEnglish(printerConf.isReplaceUkraineLettersToEnglish());
            printer.setSetupCyrillicMethodNumber(printerConf.setupCyrillicMethodNumber());
            if(printerConf.isCutter()) {
                printer.printFormattedTextAndCut(data, 160);
            }else{
                printer.printFormattedText(data, 160);
            }
            // The status is queried only after the text has been sent, so these exceptions report
            // a problem after printing rather than prevent it; statuses not listed here pass
            // silently.
            if (printerConf.isCheckPrinterStatus()) {
                switch (printer.getPrinterStatus()) {
                    case COVER_IS_OPEN:
                        throw new IOException(PrinterStatus.COVER_IS_OPEN.toString());
                    case PAPER_FED_WITH_DIAG_BUTTON:
                        throw new IOException(PrinterStatus.PAPER_FED_WITH_DIAG_BUTTON.toString());
                    case PRINTING_STOPPED_DUE_TO_PAPER_END:
                        throw new IOException(PrinterStatus.PRINTING_STOPPED_DUE_TO_PAPER_END.toString());
                    case ERROR:
                        throw new IOException(PrinterStatus.ERROR.toString());
                    case OFFLINE:
                        throw new IOException(PrinterStatus.OFFLINE.toString());
                    case RECEIVING_STATUS_TIMEOUT_EXCEED:
                        throw new IOException("PrinterConf status receiving timeout exceed");
                }
            }
        } finally {
            // Runs even when printing or the status check throws, so the printer link is released
            // whenever the printer object was created.
            if (printer != null) {
                printer.disconnectPrinter();
            }
        }

    }


    /**
     * Берет все шаблоны для печати
     */
    public static HashMap<String, String> getAvailableTemplates(Connection connection) throws Exception {
        // Keys are the raw Tc values, such as a name built by TPL_TYPE.getName; if Tc repeats, the
        // last row read wins.
        HashMap<String, String> result = new HashMap<>();

        try (Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery("SELECT Tc, Txt FROM Cheks_templ")) {
                while (rs.next()) {
                    String tc = rs.getString("Tc");
                    // Rows whose Tc does not start with template_ are ignored, and startsWith
                    // treats a null Tc as not matching.
                    if (startsWith(tc, "template_")) {
                        result.put(tc, rs.getString("Txt"));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Берет все принтеры с конфигурации
     */
    public static SparseArray<PrinterConf> getAvailablePrinters(Connection connection, User user) throws Exception {
        int nIndex;
        int nMaxIndex = -1;
        String sValue;

        int nIndexPrinter;
        String sPrinterKey;

        SparseArray<HashMap<String, String>> printersMap = new SparseArray<>();
        try (Statement statement = connection.createStatement()) {
            // Settings are stored one row per value for each user, so a single printer is spread
            // over several rows that share a name prefix.
            try (ResultSet rs = statement.executeQuery("SELECT Nt, Val FROM Conf_user WHERE User=" + user.id())) {
                while (rs.next()) {
                    sValue = rs.getString("Nt");
                    if (startsWith(sValue, "printer_")) {

                        // Only the single character at position 8 is read as the index, so
                        // "printer_0_connection_type" gives index 0 and key "connection_type".
                        // Indices therefore run from 0 to 9, and a non-digit gives -1, which is
                        // skipped below.
                        nIndex = toInt(substring(sValue, 8, 9), -1);

                        // This stays -1 when no row had a valid index, and that case is signalled
                        // to the caller with null.
                        nMaxIndex = Math.max(nMaxIndex, nIndex);

                        if (nIndex >= 0) {
                            sPrinterKey = substring(sValue, 10);
                            if (printersMap.get(nIndex) == null) {
                                printersMap.put(nIndex, new HashMap<String, String>());
                            }
                            printersMap.get(nIndex).put(sPrinterKey, rs.getString("Val"));
                        }
                    }
                }
            }
        }

        // Returns null when there are no printer rows, but an empty array when rows exist and
        // every printer is switched off.
        if (nMaxIndex < 0) {
            return null;
        }

        SparseArray<PrinterConf> printers = new SparseArray<>(nMaxIndex);
        int nSize = nMaxIndex + 1;
        HashMap hmValues;
        // Walks every index from 0 to the highest one seen; gaps and printers without a
        // connection_type or with "None" are left out of the result.
        for (nIndexPrinter = 0; nIndexPrinter < nSize; nIndexPrinter++) {
            hmValues = printersMap.get(nIndexPrinter);
            if (hmValues != null && hmValues.get("connection_type") != null
                    && !hmValues.get("connection_type").equals("None")) {
                // A missing numeric setting becomes 0 through toInt and a missing flag becomes
                // false through toBoolean. The width is read from the key "with".
                PrinterConf data = PrinterConf.create(
                        // ID
                        nIndexPrinter,

                        // name
                        (String) hmValues.get("name"),

                        // IP
                        (String) hmValues.get("ip"),

                        // port
                        toInt((String) hmValues.get("port")),

                        // printCategories
                        new int[0],

                        // isReceipt
                        true,

                        //width
                        toInt((String) hmValues.get("with")),

                        //lettersPerLine
                        toInt((String) hmValues.get("letters_per_line")),

                        //connection type
                        PrinterConnType.valueOf(upperCase((String) hmValues.get("connection_type")),
                                PrinterConnType.NONE),

                        // check_printer_status
                        toBoolean((String) hmValues.get("check_printer_status")),

                        // replace_ukraine_letters_to_english
                        toBoolean((String) hmValues.get("replace_ukraine_letters_to_english")),

                        // cutter
                        toBoolean((String) hmValues.get("cutter")),

                        // usb_device_number
                        toInt((String) hmValues.get("usb_device_number")),
                        // setup_cyrillic_method_number
                        toInt((String) hmValues.get("setup_cyrillic_method_number"))
                );

                printers.put(nIndexPrinter, data);
            }
        }

        return printers;
    }

    /**
     * Удаляет строки заничием discount_block
     */
    public static String removeDiscountBlock(String sData) throws IOException {
        // Drops every line from a line containing the opening marker to the next line containing
        // the closing marker, including both marker lines. Markers do not nest: the first closing
        // marker ends removal.
        String sResult = "";
        boolean bRemove = false;

        try (BufferedReader br = new BufferedReader(new StringReader(sData))) {
            String sLine;
            while ((sLine = br.readLine()) != null) {
                if (sLine.contains("<discount_block>")) {
                    bRemove = true;
                    continue;
                }

                if (sLine.contains("</discount_block>")) {
                    bRemove = false;
                    continue;
                }

                if (!bRemove) {
                    // Every kept line, including the last, ends with \r\n whatever line ending the
                    // input used.
                    sResult += sLine + "\r\n";
                }
            }
        }
        return sResult;
    }

    /**
     * Replaces each key of hmValues with its value; an empty or null template is returned as is.
     */
    public static String applyValues(String sTemplate, HashMap<String, String> hmValues) {
        if (StringUtils.isEmpty(sTemplate)) {
            return sTemplate;
        }

        // HashMap order is not fixed, so if one value contains another key, whether that key gets
        // replaced too depends on iteration order. A null value leaves its key unchanged in the
        // text.
        for (Map.Entry<String, String> item : hmValues.entrySet()) {
            sTemplate = replace(sTemplate, item.getKey(), item.getValue());
        }

        return sTemplate;
    }

    /**
     * Добавляет название магазина, адрес и валюту из таблицы Conf
     */
    public static HashMap<String, String> addConfNameValue(Connection connection, HashMap<String, String> hmValues) throws SQLException {
        // The passed map is filled in place and returned. Only the three listed Nt names are
        // copied, and other Conf rows are ignored.
        String nt;
        try (Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery("SELECT Nt, Val FROM Conf")) {
                while (rs.next()) {
                    nt = rs.getString("Nt");
                    switch (nt) {
                        case "Magname":
                            hmValues.put("%magname%", rs.getString("Val"));
                            break;
                        case "Address":
                            hmValues.put("%address%", rs.getString("Val"));
                            break;
                        case "currency_short":
                            hmValues.put("%currency_short%", rs.getString("Val"));
                            break;
                    }
                }

                return hmValues;
            }
        }
    }

    /**
     * Печатает чек с Ббд
     */
    public static void printCheck(Context context, Connection connection, User user,
                                  BillHeader hmBillHeader, ArrayList<BillItem> listBillItems, PayType payType,
                                  TPL_TYPE tplType, Map<String, String> confValues) throws Exception {
        // Printing is skipped without an error when the user has no printer configured.
        SparseArray<PrinterConf> availablePrinters = getAvailablePrinters(connection, user);
        if (availablePrinters == null || availablePrinters.size() == 0) {
            return;
        }

        // Only the printer stored at index 0 is used; if index 0 is missing or its type is NONE,
        // nothing is printed even when other printers exist.
        PrinterConf printerSettings = availablePrinters.get(0);
        if (printerSettings == null || printerSettings.connectionType() == PrinterConnType.NONE) {
            return;
        }

        HashMap<String, String> templates = getAvailableTemplates(connection);

        HashMap<String, String> hmValues = addConfNameValue(connection, new HashMap<>());
        // The date is taken at print time, for example 05.03.2024 14:07, and Locale.US keeps the
        // digits in a fixed format.
        hmValues.put("%date%", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date()));
        hmValues.put("%user%", user.name());
        hmValues.put("%numchek%", String.valueOf(hmBillHeader.number()));
        hmValues.put("%kastype%", getKasType(payType, user.kasm()));
        // Caller values are put after the Conf and header values, so the same key replaces them.
        if (confValues != null) {
            for (Map.Entry<String, String> item : confValues.entrySet()) {
                hmValues.put(item.getKey(), item.getValue());
            }
        }

        // The locale-specific template is tried first, for example template_check_v_en, and then
        // the plain name, template_check_v.
        String sTemplate = templates.get(tplType.getName("v", Locale.getDefault()));
        if (sTemplate == null) {
            sTemplate = templates.get(tplType.getDefaultName("v"));
        }
        String sResult = applyValues(sTemplate, hmValues);

        String sTemplateRow = templates.get(tplType.getName("row", Locale.getDefault()));
        if (sTemplateRow == null) {
            sTemplateRow = templates.get(tplType.getDefaultName("row"));
        }
        String sTplValue;
        String sValue;
        double iQtySum = 0;
        double iDiscount = 0;
        String[] aKeys;
        String[] aValues;

        // Discount-card items print no row and only supply the discount percentage.
        for (BillItem item : listBillItems) {
            if (!item.isDiscountCard()) {
                sTplValue = sTemplateRow;

                aKeys = new String[]{
                        "%code%",
                        "%nt%",
                        "%quant%",
                        "%ei%",
                        "%price%",
                        "%sum%"};
                aValues = new String[]{
                        item.code(),
                        item.name(),
                        qtyToString(item.measureUnit(), item.qty()),
                        measureUnitToString(item.measureUnit()),
                        priceToString(item.price()),
                        priceToString(item.qty() * item.price())};

                // The %etax% placeholder is filled from the first tag only when the user has e-tax
                // enabled; otherwise it stays as is unless hmValues supplies it.
                if (user.isEtax() && item.tags().size() > 0) {
                    aKeys = ArrayUtils.add(aKeys, "%etax%");
                    aValues = ArrayUtils.add(aValues, item.tags().get(0));
                }

                // Item placeholders are replaced first, so the row's %sum% becomes the line total;
                // applyValues then fills shared placeholders such as %currency_short%.
                sValue = StringUtils.replaceEach(sTplValue, aKeys, aValues);
                sValue = applyValues(sValue, hmValues);

                sResult += sValue;

                // Accumulates the bill total from quantity times price for each printed row.
                iQtySum += (item.qty() * item.price());
            } else {
                // The card's price is treated as a percentage, and if several cards appear the
                // last one wins.
                iDiscount = item.price();
            }
        }

        // %sum% is added to the map only after the loop, so rows keep their own line sums while
        // the footer gets the bill total.
        hmValues.put("%sum%", priceToString(iQtySum));

        // For a 200.00 total and a 10 percent card: discount 20.00 and %sumwd% 180.00.
        double iDiscountSum = iQtySum * iDiscount / 100;
        hmValues.put("%discount%", priceToString(iDiscountSum));
        hmValues.put("%sumwd%", priceToString(iQtySum - iDiscountSum));

        String sText = templates.get(tplType.getName("n", Locale.getDefault()));
        if (sText == null) {
            sText = templates.get(tplType.getDefaultName("n"));
        }

        // With no discount the footer's discount_block section is removed so that no zero discount
        // lines are printed.
        if (iDiscount <= 0) {
            sText = removeDiscountBlock(sText);
        }

        sText = applyValues(sText, hmValues);

        sResult += sText;

        print(context, printerSettings, sResult);
    }

    /**
     * Picks the localized label for the payment type and appends the register number, for example
     * the label followed by 2 when kasm is 2; any type other than the two credit types uses the
     * cash-place label.
     */
    private static String getKasType(PayType payType, int kasm) {
        switch (payType) {
            case CREDIT_CASH:
                return App.getContext().getString(R.string.credit_cash_n) + kasm;
            case CREDIT_BANK:
                return App.getContext().getString(R.string.bank_cash_n) + kasm;
            default:
                return App.getContext().getString(R.string.cash_place_n) + kasm;
        }
    }
}
