// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a link to a printer that takes bytes and
// may answer; this base works over the streams its subclass opens.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DeviceConnection {
    protected OutputStream outputStream;
    protected InputStream inputStream;

    /** Opens the link if it is not open. */
    public abstract void connect() throws EscPosConnectionException;

    public void write(byte[] bytes) throws EscPosConnectionException {
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to send data to the printer: " + e.getMessage());
        }
    }

    /** The next byte the printer sends back, or -1 if none comes within the time. */
    public int read(int timeoutMillis) throws EscPosConnectionException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < deadline) {
                if (inputStream.available() > 0) return inputStream.read();
                Thread.sleep(10);
            }
            return -1;
        } catch (IOException | InterruptedException e) {
            throw new EscPosConnectionException("Unable to read from the printer: " + e.getMessage());
        }
    }

    public void disconnect() {
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
        } catch (IOException ignored) {
        }
        outputStream = null;
        inputStream = null;
    }
}
