// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a checked error of printing.
package com.dantsu.escposprinter.exceptions;

public class EscPosBarcodeException extends Exception {
    public EscPosBarcodeException(String message) {
        super(message);
    }
}
