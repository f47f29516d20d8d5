// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a checked error of printing.
package com.dantsu.escposprinter.exceptions;

public class EscPosEncodingException extends Exception {
    public EscPosEncodingException(String message) {
        super(message);
    }
}
