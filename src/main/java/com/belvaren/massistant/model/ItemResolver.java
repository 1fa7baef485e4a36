/*
 * Turns an ItemQuery into a flat list of SkillThread items. resolveItems asks the service named
 * before the dot in the query's first segment for the property after it, which must yield one
 * ItemSource or a List of them. When no such service exists, resolveSource reads a string table
 * from the VariableStore and wraps the addressed row, column or cell in a RowItemSource. Each
 * source is resolved in turn, and every non-null item is decorated from the query template, with
 * $i numbering items across all sources.
 */
package com.belvaren.massistant.model;

import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.types.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemResolver {
    private static final String TAG = ItemResolver.class.getSimpleName();

    private VariableStore variables;
    private MAssistantService service;
    private ItemQuery query;

    public ItemResolver(MAssistantService service, ItemQuery query, VariableStore vs) {
        this.variables = vs;
        this.service = service;
        this.query = query;
    }

    /**
     * Returns null when the query has no first segment, when no source can be built, or when the
     * service property is neither an ItemSource nor a List; otherwise it returns a possibly empty
     * list. The first segment must contain a dot, because parts[1] is read unconditionally.
     */
    public final List resolveItems() {
        String firstSegment = query.getFirst();
        List list = null;
        if (firstSegment != null) {
            String[] parts = firstSegment.split("\\.");
            String name = parts[0];
            String property = parts[1];
            ServiceBase serviceBase = service.getService(name);
            List sources = null;
            ItemSource source;
            // Unknown service name: the whole first segment is treated as a table reference
            // instead.
            if (serviceBase == null) {
                ItemSource definition = resolveSource(query);
                if (definition == null)
                    return null;
                sources = new ArrayList();
                sources.add(definition);
            }else{
                Object result = serviceBase.getProperty(property);
                if (result instanceof ItemSource) {
                    sources = new ArrayList();
                    sources.add(result);
                } else if (result instanceof List) {
                    // Each element is cast to ItemSource below, so the property must hold only
                    // sources.
                    sources = (List) result;
                } else
                    return null;
            }
            list = new ArrayList();
            String rowsExpression = query.getSecond();
            // A 1-based counter shared across all sources and advanced only for non-null items;
            // with sources yielding 2 and 3 items, $i runs from 1 to 5.
            int i = 1;
            for (Object sourceObject : sources) {
                source = (ItemSource) sourceObject;
                List items = source.resolve();
                if (items == null || items.isEmpty())
                    continue;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    SkillThread item = (SkillThread) iterator.next();
                    if (item == null)
                        continue;
                    // The item is added before it is modified, and the same object is then
                    // decorated in place.
                    list.add(item);
                    // Template arguments are copied only onto items that have none, with $i in the
                    // first half of each pair replaced; the third item turns arg$i into arg3.
                    if (query.getArguments() != null && (item.getArguments() == null || item.getArguments().length == 0)) {
                        StringPair[] arguments = new StringPair[query.getArgumentCount()];
                        for (int j = 0; j < arguments.length; j++) {
                            arguments[j] = query.getArgument(j);
                            StringPair originalArguments = arguments[j];
                            arguments[j] = new StringPair(originalArguments.getFirst().replace("$i", String.valueOf(i)), originalArguments.getSecond());
                        }
                        item.setArguments(arguments);
                    }
                    String value;
                    if (query.getItemName() != null) {
                        value = query.getItemName();
                        value = value.replace("$i", String.valueOf(i));
                        item.setName(value);
                    }
                    // The payload name becomes the item's attribute payload name through setTags,
                    // not its label.
                    if (query.getPayloadName() != null){
                        value = query.getPayloadName();
                        item.setTags(value);
                    }
                    if (query.getValues() != null)
                        item.setAttributes(query.getValues());
                    // Template text overrides whatever text the source produced.
                    if (query.getText() != null) {
                        value = query.getText();
                        item.setText(value);
                    }
                    // Runs after the override, so $i is numbered in either template or source
                    // text.
                    if (TextUtils.isEmpty(item.getText()) == false && item.getText().contains("$i")) {
                        value = item.getText();
                        value = value.replace("$i", Integer.toString(i));
                        item.setText(value);
                    }
                    i++;
                }
            }
        }
        return list;
    }

    // item source defined by a string table reference, format "scope.table[row][key]"
    private ItemSource resolveSource(ItemQuery query) {
        String firstSegment = query.getFirst();
        // The bracket group is optional, so find succeeds on any text containing word.word; row
        // (group 3) and key (group 4) are then null, which leads to a null return once the table
        // is found.
        Pattern pattern = Pattern.compile("([\\w\\d_]+\\.[\\w\\d_]+)(\\[([^\\[^\\]]*)\\]\\[([^\\[^\\]]*)\\]+)*");
        Matcher matcher = pattern.matcher(firstSegment);
        if (matcher.find() == false) {
            return null;
        }
        String tableName = matcher.group(1);
        String row = matcher.group(3);
        String key = matcher.group(4);
        StringTable table = null;
        ItemSource source;
        // A missing table gives an empty source rather than null, so resolveItems returns an empty
        // list.
        Object paramValue = variables.getValue(tableName);
        if (paramValue == null) {
            return new RowItemSource(query, Collections.EMPTY_LIST);
        }
        // The stored value must be a StringTable, or this cast throws.
        table = (StringTable) paramValue;
        // A $-prefixed key is a variable name: every $ is stripped and the rest expanded as
        // {name}, so [$col] with col set to title reads key title. A recorded Variable means the
        // value is missing, and the source is then empty.
        if (key != null && key.startsWith("$")) {
            String rv = key.replace("$", "");
            ExpansionResult result = VariableExpander.expandExpression(service, String.format("{%s}", rv));
            if (result == null)
                return new RowItemSource(query, Collections.EMPTY_LIST);
            String k = result.getText();
            if (result.getVariable() != null)
                return new RowItemSource(query, Collections.EMPTY_LIST);
            key = k;
        }
        // Rows follow the same $ rule as keys.
        if (row != null && row.startsWith("$")) {
            String r = row.replace("$", "");
            ExpansionResult result = VariableExpander.expandExpression(service, String.format("{%s}", r));
            if (result == null)
                return new RowItemSource(query, Collections.EMPTY_LIST);
            String rrr = result.getText();
            if (result.getVariable() != null)
                return new RowItemSource(query, Collections.EMPTY_LIST);
            row = rrr;
        }
        List l = new ArrayList();
        // Row only: one item per column of that row, as in me.t[2][]. Key only: the values of that
        // column. Both: at most one item, the cell. Neither: null. A row that does not parse as an
        // integer also gives null.
        if (TextUtils.isEmpty(row) == false && TextUtils.isEmpty(key) == true) {
            Integer integer = null;
            try {
                integer = Integer.valueOf(row);
            } catch (NumberFormatException e) {
                return null;
            }
            Map<String, String> map = table.getColumns(integer);
            source = new RowItemSource(query, map);
        } else if (TextUtils.isEmpty(row) == true && TextUtils.isEmpty(key) == false) {
            List<String> list = table.getColumn(key);
            source = new RowItemSource(query, list);
        } else if (TextUtils.isEmpty(row) == false && TextUtils.isEmpty(key) == false) {
            Integer integer = null;
            try {
                integer = Integer.valueOf(row);
            } catch (NumberFormatException e) {
                return null;
            }
            String value = table.getValue(integer, key);
            if (value != null)
                l.add(value);
            source = new RowItemSource(query, l);
        }
        else {
            return null;
        }
        return source;
    }

}
