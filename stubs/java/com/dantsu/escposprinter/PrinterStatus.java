// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): what the printer answers to a status request.
package com.dantsu.escposprinter;

public enum PrinterStatus {
    ONLINE, OFFLINE, COVER_IS_OPEN, PAPER_FED_WITH_DIAG_BUTTON, PRINTING_STOPPED_DUE_TO_PAPER_END, ERROR,
    RECEIVING_STATUS_TIMEOUT_EXCEED
}
