/*
 * Keeps a table of string cells as a list of row maps, fills it from map rows or a JSON array, and
 * reads it back by row number, column name or whole column. add copies each row into a fresh map,
 * so later changes to the caller's map don't reach the table. fromJson and toString use the
 * org.json types to convert between the rows and their JSON text.
 */
package com.belvaren.massistant.skills.variables.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of named string cells. Rows are numbered from 1. Its text form is a JSON array with an
 * object per row.
 */
public class StringTable {

    /**
     * Row n of the public numbering is stored at index n - 1 here.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    /**
     * Adds a row; each cell becomes its text, a null cell stays null.
     */
    public final void add(Map row) {
        Map<String, String> cells = new HashMap<String, String>();
        for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys and values go through String.valueOf, so an Integer 5 becomes "5". Two keys
            // with the same text collapse into one cell, and the one iterated later wins.
            cells.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        rows.add(cells);
    }

    public final int rowCount() {
        return rows.size();
    }

    /**
     * The cells of a row by column name, or null for a row that isn't there.
     */
    public final Map<String, String> getColumns(int row) {
        // Row 0, negative rows and rows past rowCount() give null; with 3 rows, getColumns(3)
        // returns index 2 and getColumns(4) returns null.
        return row < 1 || row > rows.size() ? null : rows.get(row - 1);
    }

    /**
     * A column's cells, one per row.
     */
    public final List<String> getColumn(String key) {
        List<String> column = new ArrayList<String>();
        for (Map<String, String> cells : rows) {
            // A row without the column adds null, so the list always has rowCount() entries in row
            // order.
            column.add(cells.get(key));
        }
        return column;
    }

    public final String getValue(int row, String key) {
        Map<String, String> cells = getColumns(row);
        return cells == null ? null : cells.get(key);
    }

    public static StringTable fromJson(String text) throws JSONException {
        StringTable table = new StringTable();
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            for (Iterator it = object.keys(); it.hasNext();) {
                String key = (String) it.next();
                // A JSON null becomes a null cell rather than the text "null".
                row.put(key, object.isNull(key) ? null : object.getString(key));
            }
            table.add(row);
        }
        return table;
    }

    @Override
    public final String toString() {
        JSONArray array = new JSONArray();
        for (Map<String, String> cells : rows) {
            array.put(new JSONObject(cells));
        }
        return array.toString();
    }
}
