// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a network printer at an address and port.
package com.dantsu.escposprinter.connection.tcp;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection extends DeviceConnection {
    private final String address;
    private final int port;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * connect() returns void here, whereas in the library it returns the connection itself so that
     * calls can be chained.
     */
    @Override
    public void connect() throws EscPosConnectionException {
        if (outputStream != null) return;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address, port), 10000);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to connect to " + address + ":" + port + ": " + e.getMessage());
        }
    }
}
