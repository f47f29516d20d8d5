// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a paired Bluetooth printer, reached over
// the serial port profile.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.util.UUID;

/**
 * Unlike the library, whose selectFirstPaired tries to connect each paired printer in turn and
 * returns the first that succeeds as a BluetoothConnection, this stub returns the first
 * imaging-class match without connecting, so failures show up only at connect().
 */
public class BluetoothPrintersConnections {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** The first paired imaging-class device, or null when Bluetooth is off or none is paired. */
    @SuppressWarnings("deprecation")
    public static DeviceConnection selectFirstPaired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return null;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass deviceClass = device.getBluetoothClass();
            if (deviceClass != null && deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                return new DeviceConnection() {
                    @Override
                    public void connect() throws EscPosConnectionException {
                        if (outputStream != null) return;
                        try {
                            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                            socket.connect();
                            outputStream = socket.getOutputStream();
                            inputStream = socket.getInputStream();
                        } catch (IOException e) {
                            throw new EscPosConnectionException("Unable to connect to " + device.getAddress() + ": " + e.getMessage());
                        }
                    }
                };
            }
        }
        return null;
    }
}
