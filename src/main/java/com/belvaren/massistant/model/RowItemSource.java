/*
 * Builds SkillThread items from string-table data in one of two modes fixed by the constructor: a
 * list of strings or a map of column names to values. resolve creates new threads on each call and
 * copies the query's arguments with $row (list mode) or $key (map mode) substituted. In map mode
 * it also rewrites $key in the query's target.
 */
package com.belvaren.massistant.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items from string table.
 */
final class RowItemSource implements ItemSource {

    private ItemQuery query;
    /**
     * Non-null only in map mode; resolve uses it to choose the mode.
     */
    private Map columns;
    private List items;

    public RowItemSource(ItemQuery query, List react) {
        if (query == null)
            throw new IllegalArgumentException("react list null");
        this.query = query;
        if (react == null)
            throw new IllegalArgumentException("list null");
        items = react;
    }

    public RowItemSource(ItemQuery query, Map data) {
        if (data == null)
            throw new IllegalArgumentException("row data null");
        columns = data;
        if (query == null)
            throw new IllegalArgumentException("react list null");
        this.query = query;
    }

    @Override
    public final List resolve() {
        if (columns == null)
            return rowsFromList(items);
        Map data = columns;
        Set allKeys = data.keySet();
        List list = new ArrayList();
        // Computed once; the target is only rewritten when it contains $key.
        boolean substitutorNeeded = !TextUtils.isEmpty(query.getTarget()) && query.getTarget().contains("$key");
        Iterator keys = allKeys.iterator();
        String key;
        Object value;
        // Item order follows the map's own key iteration order, and entries with null values are
        // skipped.
        while (keys.hasNext()) {
            key = (String) keys.next();
            value = data.get(key);
            if (value == null)
                continue;
            SkillThread childQuery = new SkillThread();
            childQuery.setText((String) data.get(key));
            if (query.getArguments() != null) {
                StringPair[] arguments = new StringPair[query.getArgumentCount()];
                for (int j = 0; j < arguments.length; j++) {
                    arguments[j] = query.getArgument(j);
                    StringPair originalArguments = arguments[j];
                    arguments[j] = new StringPair(originalArguments.getFirst().replace("$key", key), originalArguments.getSecond());
                }
                childQuery.setArguments(arguments);
            }
            // $key becomes a {$key} expression: for column name, target say $key becomes say
            // {$name}.
            if (substitutorNeeded)
                childQuery.setTarget(query.getTarget().replace("$key", String.format("{$%s}", key)));
            list.add(childQuery);
        }
        return list;
    }

    /**
     * List-mode threads get text and arguments but no target.
     */
    private List rowsFromList(List rows) {
        List list = new ArrayList();
        Iterator iterator = rows.iterator();
        int i = 0;
        String text;
        while (iterator.hasNext()) {
            // Counted before the null check, so $row keeps the 1-based list position: [a, null, b]
            // yields rows 1 and 3.
            i++;
            text = (String) iterator.next();
            if (text == null)
                continue;
            SkillThread thread = new SkillThread();
            thread.setText(text);
            if (query.getArguments() != null) {
                StringPair[] arguments = new StringPair[query.getArgumentCount()];
                for (int j = 0; j < arguments.length; j++) {
                    arguments[j] = query.getArgument(j);
                    StringPair originalArguments = arguments[j];
                    arguments[j] = new StringPair(originalArguments.getFirst().replace("$row", Integer.toString(i)), originalArguments.getSecond());
                }
                thread.setArguments(arguments);
            }
            list.add(thread);
        }
        return list;
    }

}
