// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a USB printer, reached through the bulk
// endpoints of its printer-class interface.
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class UsbConnection extends DeviceConnection {
    private final UsbManager usbManager;
    private final UsbDevice device;
    private UsbDeviceConnection usbDeviceConnection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;
    private UsbEndpoint endpointIn;

    public UsbConnection(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** The device's printer interface, or null. */
    static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) return device.getInterface(i);
        }
        return null;
    }

    /**
     * connect() returns void here, while the library's UsbConnection.connect() returns the
     * connection itself, so code written against the library that chains on connect() will not
     * compile against this stub.
     */
    @Override
    public void connect() throws EscPosConnectionException {
        if (usbDeviceConnection != null) return;
        usbInterface = printerInterface(device);
        if (usbInterface != null) {
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) endpointOut = endpoint;
                else endpointIn = endpoint;
            }
        }
        UsbDeviceConnection opened = endpointOut == null || usbManager == null ? null : usbManager.openDevice(device);
        if (opened == null || !opened.claimInterface(usbInterface, true)) {
            if (opened != null) opened.close();
            throw new EscPosConnectionException("Unable to connect to the USB printer.");
        }
        usbDeviceConnection = opened;
    }

    @Override
    public void write(byte[] bytes) throws EscPosConnectionException {
        if (usbDeviceConnection.bulkTransfer(endpointOut, bytes, bytes.length, 10000) < 0) {
            throw new EscPosConnectionException("Unable to send data to the USB printer.");
        }
    }

    @Override
    public int read(int timeoutMillis) {
        byte[] answer = new byte[1];
        return endpointIn != null && usbDeviceConnection.bulkTransfer(endpointIn, answer, 1, timeoutMillis) > 0 ? answer[0] & 0xFF : -1;
    }

    @Override
    public void disconnect() {
        if (usbDeviceConnection == null) return;
        usbDeviceConnection.releaseInterface(usbInterface);
        usbDeviceConnection.close();
        usbDeviceConnection = null;
    }
}
