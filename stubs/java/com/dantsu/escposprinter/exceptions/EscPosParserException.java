// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): a checked error of printing.
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String message) {
        super(message);
    }
}
