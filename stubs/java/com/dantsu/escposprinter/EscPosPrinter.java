// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): turns formatted text into ESC/POS bytes and
// sends them over its connection. Each line may hold [L], [C] and [R] parts (one part: the line is aligned so;
// several: the line is split into equal columns) and the tags <b>, <u> and <font size='big|tall|wide|normal'>.
// Text goes out in code page 866; a Cyrillic method number above 0 selects printer code table n (ESC t n) first.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscPosPrinter {
    private static final Pattern ALIGN = Pattern.compile("\\[([LCR])]");
    private static final Pattern TAG = Pattern.compile("<(/?)(b|u|font)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern FONT_SIZE = Pattern.compile("size\\s*=\\s*\\W?(\\w+)", Pattern.CASE_INSENSITIVE);
    private static final int STATUS_TIMEOUT_MILLIS = 1000;

    private final DeviceConnection connection;
    private final int dpi;
    private final int lettersPerLine;
    private boolean replaceUkraineLettersToEnglish;
    private int cyrillicMethodNumber;

    /** Opens the connection. The paper width is not needed for text. */
    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine)
            throws EscPosConnectionException {
        this.connection = connection;
        this.dpi = printerDpi;
        this.lettersPerLine = printerNbrCharactersPerLine;
        connection.connect();
    }

    /** Prints і, ї, є, ґ (which code page 866 partly lacks) as i, i, e, g, and so the capitals. */
    public void setReplaceUkraineLettersToEnglish(boolean replace) {
        replaceUkraineLettersToEnglish = replace;
    }

    public void setSetupCyrillicMethodNumber(int number) {
        cyrillicMethodNumber = number;
    }

    public void printFormattedText(String text, int mmFeedPaper) throws EscPosConnectionException, EscPosEncodingException {
        connection.write(format(text, mmFeedPaper, false));
    }

    public void printFormattedTextAndCut(String text, int mmFeedPaper) throws EscPosConnectionException, EscPosEncodingException {
        connection.write(format(text, mmFeedPaper, true));
    }

    /** Asks the printer (DLE EOT 1, then DLE EOT 2 when it is offline) and reads its answer bits. */
    public PrinterStatus getPrinterStatus() throws EscPosConnectionException {
        connection.write(new byte[]{0x10, 0x04, 1});
        int status = connection.read(STATUS_TIMEOUT_MILLIS);
        if (status < 0) return PrinterStatus.RECEIVING_STATUS_TIMEOUT_EXCEED;
        if ((status & 0x08) == 0) return PrinterStatus.ONLINE;
        connection.write(new byte[]{0x10, 0x04, 2});
        int cause = connection.read(STATUS_TIMEOUT_MILLIS);
        if (cause < 0) return PrinterStatus.RECEIVING_STATUS_TIMEOUT_EXCEED;
        if ((cause & 0x04) != 0) return PrinterStatus.COVER_IS_OPEN;
        if ((cause & 0x08) != 0) return PrinterStatus.PAPER_FED_WITH_DIAG_BUTTON;
        if ((cause & 0x20) != 0) return PrinterStatus.PRINTING_STOPPED_DUE_TO_PAPER_END;
        if ((cause & 0x40) != 0) return PrinterStatus.ERROR;
        return PrinterStatus.OFFLINE;
    }

    public void disconnectPrinter() {
        connection.disconnect();
    }

    private byte[] format(String text, int mmFeedPaper, boolean cut) throws EscPosEncodingException {
        if (!Charset.isSupported("IBM866")) throw new EscPosEncodingException("Code page 866 is not available.");
        Charset charset = Charset.forName("IBM866");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write('@');
        if (cyrillicMethodNumber > 0) out.write(new byte[]{0x1B, 't', (byte) cyrillicMethodNumber}, 0, 3);
        if (replaceUkraineLettersToEnglish) {
            String from = "ІіЇїЄєҐґ", to = "IiIiEeGg";
            for (int i = 0; i < from.length(); i++) text = text.replace(from.charAt(i), to.charAt(i));
        }
        for (String line : text.split("\r?\n")) writeLine(out, line, charset);
        // ESC J feeds n dots, at most 255 at a time.
        for (int dots = Math.round(mmFeedPaper * dpi / 25.4f); dots > 0; dots -= 255) {
            out.write(new byte[]{0x1B, 'J', (byte) Math.min(255, dots)}, 0, 3);
        }
        if (cut) out.write(new byte[]{0x1D, 'V', 1}, 0, 3);
        return out.toByteArray();
    }

    private void writeLine(ByteArrayOutputStream out, String line, Charset charset) {
        // Parts by alignment mark; a part with tags only (e.g. a <font> before the mark) joins the next part.
        List<String> parts = new ArrayList<>();
        List<Character> aligns = new ArrayList<>();
        Matcher mark = ALIGN.matcher(line);
        int start = 0;
        char align = 'L';
        String carried = "";
        while (true) {
            boolean found = mark.find();
            String part = carried + line.substring(start, found ? mark.start() : line.length());
            if (!visible(part).isEmpty() || (!found && (!part.isEmpty() || parts.isEmpty()))) {
                parts.add(part);
                aligns.add(align);
                carried = "";
            } else {
                carried = part;
            }
            if (!found) break;
            align = mark.group(1).charAt(0);
            start = mark.end();
        }
        if (!carried.isEmpty()) parts.set(parts.size() - 1, parts.get(parts.size() - 1) + carried);

        StringBuilder marked = new StringBuilder();
        if (parts.size() == 1) {
            out.write(new byte[]{0x1B, 'a', (byte) "LCR".indexOf(aligns.get(0))}, 0, 3);
            marked.append(parts.get(0));
        } else {
            out.write(new byte[]{0x1B, 'a', 0}, 0, 3);
            int width = lettersPerLine / parts.size();
            for (int i = 0; i < parts.size(); i++) {
                int space = Math.max(0, width - visible(parts.get(i)).length());
                int before = aligns.get(i) == 'R' ? space : aligns.get(i) == 'C' ? space / 2 : 0;
                marked.append(spaces(before)).append(parts.get(i)).append(spaces(space - before));
            }
        }
        Matcher tag = TAG.matcher(marked);
        int from = 0;
        while (tag.find()) {
            byte[] bytes = marked.substring(from, tag.start()).getBytes(charset);
            out.write(bytes, 0, bytes.length);
            boolean open = tag.group(1).isEmpty();
            String name = tag.group(2).toLowerCase();
            if (name.equals("b")) {
                out.write(new byte[]{0x1B, 'E', (byte) (open ? 1 : 0)}, 0, 3);
            } else if (name.equals("u")) {
                out.write(new byte[]{0x1B, '-', (byte) (open ? 1 : 0)}, 0, 3);
            } else {
                Matcher size = FONT_SIZE.matcher(tag.group(3));
                String value = open && size.find() ? size.group(1).toLowerCase() : "normal";
                int mode = value.equals("big") ? 0x11 : value.equals("tall") ? 0x01 : value.equals("wide") ? 0x10 : 0;
                out.write(new byte[]{0x1D, '!', (byte) mode}, 0, 3);
            }
            from = tag.end();
        }
        byte[] bytes = marked.substring(from).getBytes(charset);
        out.write(bytes, 0, bytes.length);
        out.write('\n');
    }

    private static String spaces(int count) {
        return new String(new char[count]).replace('\0', ' ');
    }

    private static String visible(String part) {
        return TAG.matcher(part).replaceAll("");
    }
}
