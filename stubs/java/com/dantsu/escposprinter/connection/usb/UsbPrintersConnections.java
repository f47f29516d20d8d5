// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): the USB printers attached to the device.
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbPrintersConnections {
    private final UsbManager usbManager;

    public UsbPrintersConnections(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** One connection per attached device with a printer interface; empty when there is none. */
    public UsbConnection[] getList() {
        List<UsbConnection> printers = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (UsbConnection.printerInterface(device) != null) printers.add(new UsbConnection(usbManager, device));
            }
        }
        return printers.toArray(new UsbConnection[0]);
    }
}
