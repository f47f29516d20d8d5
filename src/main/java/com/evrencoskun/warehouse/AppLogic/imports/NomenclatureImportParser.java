/*
 * Turns a user-picked document Uri into a NomenclatureImportModels.Dataset. parse chooses CSV or
 * workbook reading from the file-name extension. cleanupRows then drops blank rows and trailing
 * blank cells, and every row is padded to the widest row. The 1-based header row becomes the
 * headers, and the rows after it become data, capped at maxRows. A CSV is opened three times, in
 * this order: to guess the charset, to sample lines for the delimiter using that charset, then to
 * parse. Workbooks read only the first sheet through Apache POI, after system properties point
 * POI's XML stream factories at Aalto classes.
 */
package com.evrencoskun.warehouse.AppLogic.imports;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evrencoskun.warehouse.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public final class NomenclatureImportParser {
    private static final String POI_XML_INPUT_FACTORY = "org.apache.poi.javax.xml.stream.XMLInputFactory";
    private static final String POI_XML_OUTPUT_FACTORY = "org.apache.poi.javax.xml.stream.XMLOutputFactory";
    private static final String POI_XML_EVENT_FACTORY = "org.apache.poi.javax.xml.stream.XMLEventFactory";
    /**
     * Number of cleaned rows, counted from the top of the file and including the header row, that
     * are copied into previewRows.
     */
    private static final int SOURCE_PREVIEW_LIMIT = 5;

    private NomenclatureImportParser() {
    }

    /**
     * Throws on a null uri, an unsupported extension, a file with nothing left after cleanup, or a
     * header row past the last row. A header number of 0 or less is clamped to 1. Example: 12
     * cleaned rows, header 2 and maxRows 5. The data is rows 3 to 12, which is 10 rows, so
     * truncatedToLimit is set, limitWarning is formatted with 10 and 5, and importedRowCount ends
     * as 5.
     */
    public static NomenclatureImportModels.Dataset parse(Context context,
                                                        Uri uri,
                                                        int headerRowNumber,
                                                        int maxRows) throws Exception {
        if (uri == null) {
            throw new IllegalArgumentException(context.getString(R.string.import_error_no_file));
        }
        String displayName = resolveDisplayName(context, uri);
        String extension = resolveExtension(displayName, uri);
        ArrayList<ArrayList<String>> rawRows;
        if ("csv".equalsIgnoreCase(extension)) {
            rawRows = parseCsv(context, uri);
        } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
            ensurePoiXmlFactories();
            rawRows = parseWorkbook(context, uri);
        } else {
            throw new IllegalArgumentException(context.getString(R.string.import_error_format_not_supported));
        }

        // Cleanup runs before any counting. Row numbers, including headerRowNumber, therefore
        // refer to non-blank rows only, so a blank line above the header changes which number
        // selects it.
        rawRows = cleanupRows(rawRows);
        if (rawRows.isEmpty()) {
            throw new IllegalStateException(context.getString(R.string.import_error_empty_file));
        }

        NomenclatureImportModels.Dataset dataset = new NomenclatureImportModels.Dataset();
        dataset.sourceName = displayName;
        dataset.originalRowCount = rawRows.size();

        int columnCount = resolveColumnCount(rawRows);
        int headerRow = Math.max(1, headerRowNumber);
        dataset.headerRowUsed = true;
        dataset.headerRowNumber = headerRow;

        for (int i = 0; i < Math.min(SOURCE_PREVIEW_LIMIT, rawRows.size()); i++) {
            dataset.previewRows.add(normalizeRow(rawRows.get(i), columnCount));
        }

        if (headerRow > rawRows.size()) {
            throw new IllegalArgumentException(context.getString(
                    R.string.import_error_header_row_out_of_range,
                    headerRow,
                    rawRows.size()));
        }

        // A blank header cell gets a generated label from NomenclatureImportHelper.columnLabel
        // with its index, so every column has a non-empty header.
        ArrayList<String> headerRowValues = normalizeRow(rawRows.get(headerRow - 1), columnCount);
        for (int i = 0; i < headerRowValues.size(); i++) {
            String headerValue = StringUtils.trimToEmpty(headerRowValues.get(i));
            if (headerValue.isEmpty()) {
                headerValue = NomenclatureImportHelper.columnLabel(i);
            }
            dataset.headers.add(headerValue);
        }

        // headerRow is 1-based, so the index headerRow is the first row after the header. If the
        // header is the last row, this list is empty and hasRows() is false, with no exception.
        ArrayList<ArrayList<String>> dataRows = new ArrayList<>(rawRows.subList(headerRow, rawRows.size()));
        dataset.importedRowCount = dataRows.size();
        if (dataRows.size() > maxRows) {
            dataset.truncatedToLimit = true;
            dataset.limitWarning = context.getString(R.string.import_rows_limit_warning, dataRows.size(), maxRows);
            dataRows = new ArrayList<>(dataRows.subList(0, maxRows));
        }

        for (ArrayList<String> row : dataRows) {
            dataset.rows.add(normalizeRow(row, columnCount));
        }
        // Overwrites the earlier value with the count after truncation. Only limitWarning keeps
        // the original data row count.
        dataset.importedRowCount = dataset.rows.size();
        return dataset;
    }

    /**
     * Queries the "_display_name" column of the content provider. Any exception from the query is
     * swallowed and falls through to the Uri's last path segment, and "import.csv" is used when
     * both are blank. That default means a nameless source is read as CSV.
     */
    private static String resolveDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return StringUtils.defaultIfBlank(cursor.getString(0), "import.csv");
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return StringUtils.defaultIfBlank(uri.getLastPathSegment(), "import.csv");
    }

    /**
     * Returns the lowercased text after the last dot, for example "Stock.Data.XLSX" gives "xlsx".
     * No dot, or a dot at the end, gives "", which parse rejects as unsupported.
     */
    private static String resolveExtension(String displayName, Uri uri) {
        String name = StringUtils.defaultIfBlank(displayName, uri == null ? "" : uri.getLastPathSegment());
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex < 0 || dotIndex == name.length() - 1) {
            return "";
        }
        return name.substring(dotIndex + 1).toLowerCase();
    }

    /**
     * WorkbookFactory detects xls or xlsx from the stream content, and only sheet 0 is read. Rows
     * that exist in the sheet become lists. Missing cells arrive as null and are formatted as
     * empty text. Formulas are evaluated and rendered as their displayed text by DataFormatter.
     */
    private static ArrayList<ArrayList<String>> parseWorkbook(Context context, Uri uri) throws Exception {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        try (InputStream inputStream = openInputStream(context, uri);
             Workbook workbook = WorkbookFactory.create(inputStream)) {
            Sheet sheet = workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : null;
            if (sheet == null) {
                return rows;
            }

            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

            for (Row row : sheet) {
                // getLastCellNum is one past the last cell index and -1 for a row with no cells.
                // Clamping to 1 makes each row yield at least one value, which cleanup later drops
                // if it is blank.
                int lastCell = Math.max(1, row.getLastCellNum());
                ArrayList<String> values = new ArrayList<>();
                for (int cellIndex = 0; cellIndex < lastCell; cellIndex++) {
                    Cell cell = row.getCell(cellIndex);
                    String value = formatter.formatCellValue(cell, evaluator);
                    values.add(StringUtils.defaultString(value));
                }
                rows.add(values);
            }
        }
        return rows;
    }

    /**
     * Each physical line from readLine is split on its own, so quote state does not carry over to
     * the next line. A blank line becomes a single empty cell, which cleanupRows removes. Only the
     * first line can carry a byte order mark, so only it is stripped.
     */
    private static ArrayList<ArrayList<String>> parseCsv(Context context, Uri uri) throws Exception {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        Charset charset = detectCsvCharset(context, uri);
        char delimiter = detectCsvDelimiter(readSampleLines(context, uri, charset));

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openInputStream(context, uri), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (rows.isEmpty()) {
                    line = stripBom(line);
                }
                rows.add(parseCsvLine(line, delimiter));
            }
        }
        return rows;
    }

    /**
     * Decodes the first 4096 bytes as UTF-8. Any malformed sequence switches the whole file to
     * windows-1251, a character cut off at the end of the sample is not counted as malformed, and
     * an empty file defaults to UTF-8.
     */
    private static Charset detectCsvCharset(Context context, Uri uri) throws IOException {
        byte[] buffer = new byte[4096];
        try (InputStream inputStream = openInputStream(context, uri)) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead <= 0) {
                return StandardCharsets.UTF_8;
            }
            // endOfInput is false, so a sequence cut off at the sample's end reports underflow,
            // not an error. The output buffer is sized to the byte count because UTF-8 never
            // decodes to more chars than bytes, so overflow cannot mask a malformed byte.
            CoderResult utf8Preview = StandardCharsets.UTF_8.newDecoder().decode(
                    ByteBuffer.wrap(buffer, 0, bytesRead), CharBuffer.allocate(bytesRead), false);
            if (utf8Preview.isError()) {
                return Charset.forName("windows-1251");
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * Collects up to 20 non-blank lines in the detected charset for delimiter scoring. Blank lines
     * are skipped, so they do not dilute the counts.
     */
    private static List<String> readSampleLines(Context context, Uri uri, Charset charset) throws IOException {
        ArrayList<String> samples = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openInputStream(context, uri), charset))) {
            String line;
            while ((line = reader.readLine()) != null && samples.size() < 20) {
                if (!StringUtils.isBlank(line)) {
                    samples.add(stripBom(line));
                }
            }
        }
        return samples;
    }

    /**
     * The content resolver can return null for a provider it cannot open, and that case becomes an
     * IOException with a localized message.
     */
    private static InputStream openInputStream(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException(context.getString(R.string.import_error_no_file_path));
        }
        return inputStream;
    }

    /**
     * Sets JVM-wide system properties on every workbook parse. The values are class names in the
     * com.fasterxml.aalto package, so any other POI use in the same process sees the same
     * settings.
     */
    private static void ensurePoiXmlFactories() {
        System.setProperty(POI_XML_INPUT_FACTORY, "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty(POI_XML_OUTPUT_FACTORY, "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty(POI_XML_EVENT_FACTORY, "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    /**
     * Picks the candidate with the highest total count across the sample lines, and counts include
     * characters inside quotes. The strict comparison keeps the earlier candidate on a tie, in the
     * order semicolon, comma, tab, pipe, and no samples yields ';'. Example: "a;b;c" plus
     * "1,5;2,5" gives ';' a score of 3 and ',' a score of 2, so ';' wins.
     */
    private static char detectCsvDelimiter(List<String> lines) {
        char[] candidates = new char[]{';', ',', '\t', '|'};
        char selected = ';';
        int bestScore = Integer.MIN_VALUE;
        for (char candidate : candidates) {
            int score = 0;
            for (String line : lines) {
                score += countOccurrences(line, candidate);
            }
            if (score > bestScore) {
                bestScore = score;
                selected = candidate;
            }
        }
        return selected;
    }

    private static int countOccurrences(String text, char target) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == target) {
                count++;
            }
        }
        return count;
    }

    /**
     * Inside quotes, a doubled quote becomes one literal quote. Any other quote toggles the quoted
     * state and is dropped, and delimiters inside quotes are kept as text. The result always has
     * at least one element, and a trailing delimiter adds an empty field. Example with ';':
     * "a;b";"say ""hi"""; gives [a;b, say "hi", ""].
     */
    private static ArrayList<String> parseCsvLine(String line, char delimiter) {
        ArrayList<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        char[] chars = StringUtils.defaultString(line).toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char currentChar = chars[i];
            if (currentChar == '"') {
                if (inQuotes && i + 1 < chars.length && chars[i + 1] == '"') {
                    current.append('"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (currentChar == delimiter && !inQuotes) {
                result.add(current.toString());
                current.setLength(0);
            } else {
                current.append(currentChar);
            }
        }
        result.add(current.toString());
        return result;
    }

    /**
     * Skips null rows and rows whose every cell is blank. It cuts each kept row after its last
     * non-blank cell and trims every remaining cell, turning null into "". Interior blanks survive
     * as "", so [" a ", "", " "] becomes ["a"] and ["", "x", " "] becomes ["", "x"].
     */
    private static ArrayList<ArrayList<String>> cleanupRows(ArrayList<ArrayList<String>> input) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (input == null) {
            return result;
        }

        for (ArrayList<String> row : input) {
            if (row == null) {
                continue;
            }
            int lastFilledIndex = -1;
            for (int i = 0; i < row.size(); i++) {
                if (!StringUtils.isBlank(row.get(i))) {
                    lastFilledIndex = i;
                }
            }
            if (lastFilledIndex < 0) {
                continue;
            }
            ArrayList<String> normalizedRow = new ArrayList<>();
            for (int i = 0; i <= lastFilledIndex; i++) {
                normalizedRow.add(StringUtils.defaultString(row.get(i)).trim());
            }
            result.add(normalizedRow);
        }
        return result;
    }

    private static int resolveColumnCount(ArrayList<ArrayList<String>> rows) {
        // Starting at 1 guarantees at least one column, so normalizeRow always builds a non-empty
        // row.
        int count = 1;
        for (ArrayList<String> row : rows) {
            if (row != null) {
                count = Math.max(count, row.size());
            }
        }
        return count;
    }

    /**
     * Pads a row with "" up to columnCount, or cuts it down to that width. parse passes the
     * maximum width, so padding is the only effect there.
     */
    private static ArrayList<String> normalizeRow(ArrayList<String> row, int columnCount) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) {
            result.add(i < row.size() ? StringUtils.defaultString(row.get(i)).trim() : "");
        }
        return result;
    }

    /**
     * Removes a leading U+FEFF byte order mark. Without this, the first header cell would carry
     * the mark and not match any field keyword.
     */
    private static String stripBom(String value) {
        if (value != null && !value.isEmpty() && value.charAt(0) == '\uFEFF') {
            return value.substring(1);
        }
        return value;
    }
}
