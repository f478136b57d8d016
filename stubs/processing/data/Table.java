// Stand-in for processing.data.Table from Processing for Android (org.p5android:processing-core),
// which no registry here serves. It holds the rows of a CSV (or, with "tsv" in the options,
// tab-separated) text as PApplet.loadTable reads it; "header" in the options skips the first line.
package processing.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Table {
    private final List<String[]> rows = new ArrayList<>();
    private int columns;

    public Table(InputStream input, String options) throws IOException {
        String opts = options == null ? "" : options;
        String separator = opts.contains("tsv") ? "\t" : ",";
        boolean skip = opts.contains("header");
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (skip) {
                skip = false;
                continue;
            }
            String[] cells = line.split(separator, -1);
            rows.add(cells);
            columns = Math.max(columns, cells.length);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns;
    }

    // NaN for an empty or non-numeric cell; a column past the row's end is NaN too, a negative
    // one throws.
    public float getFloat(int row, int column) {
        String[] cells = rows.get(row);
        if (column >= cells.length) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(cells[column].trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
