/*
 * Mutable, serializable template or item for a skill thread, holding text, a name, argument pairs,
 * an attribute payload, a label, a target, and limit, count, index, order and position values. Two
 * holder objects back two of its three names. setTags stores the payload name read by
 * getPayloadName, setLabel stores the name read by getName, and setName stores a separate name
 * read by getItemName.
 */
package com.belvaren.massistant.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillThread implements PayloadSource, Serializable {

    private String text;
    private String name;
    private StringPair[] arguments;
    /**
     * Final holders: setters change their contents and never replace them.
     */
    private final ContentPayload attributes = new ContentPayload();
    private final NameHolder tags = new NameHolder();
    private String target;

    private boolean enabled = true;
    private int limit = -1;
    private int count;
    private int index;
    private int[] order;

    private ItemPosition position = ItemPosition.UNDEFINED;

    private List children;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final StringPair[] getArguments() {
        return arguments;
    }

    /**
     * The Timeout range "a..b".
     */
    public final void setOrder(int[] order) {
        this.order = order;
    }

    public final int[] getOrder() {
        return order;
    }

    /**
     * Past-the-end indexes give null, but the array must be set, because a null array throws here;
     * check getArgumentCount first.
     */
    public final StringPair getArgument(int index) {
        return arguments.length <= index ? null : arguments[index];
    }

    public final int getArgumentCount() {
        return arguments == null ? 0 : arguments.length;
    }

    /**
     * Replaces any existing arguments with a one-element array.
     */
    public final void setArgument(StringPair argument) {
        arguments = new StringPair[]{argument};
    }

    public final void setArguments(StringPair[] arguments) {
        this.arguments = arguments;
    }

    public final String getItemName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final List getChildren() {
        return children;
    }

    public final void setChildren(List children) {
        this.children = children;
    }

    public final void setTarget(String state) {
        this.target = state;
    }

    public final String getTarget() {
        return target;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final ItemPosition getPosition() {
        return position;
    }

    public final void setPosition(ItemPosition position) {
        this.position = position;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Returns null when no text has been set.
        return text;
    }

    @Override
    public final Map getValues() {
        return attributes.getValues();
    }

    public final void setAttributes(Map attributes) {
        this.attributes.setValues(attributes);
    }

    /**
     * Parses k=v;k2=v2 and replaces the whole attribute map. Each piece splits at its first =, so
     * a=1;b=x=y gives a=1 and b=x=y, and a later duplicate key wins. A piece without =, including
     * an empty form, throws StringIndexOutOfBoundsException.
     */
    public final void parseAttributes(String form) {
        String[] pairs = form.split(";");
        Map<String, String> result = new HashMap<String, String>();
        for (String pair : pairs) {
            String key = pair.substring(0, pair.indexOf("="));
            String value = pair.substring(pair.indexOf("=") + 1);
            result.put(key, value);
        }
        setAttributes(result);
    }

    @Override
    public final String getPayloadName() {
        return attributes.getName();
    }

    public final void setTags(String key) {
        attributes.setName(key);
    }

    @Override
    public final String getName() {
        return tags.getName();
    }

    public final void setLabel(String label) {
        this.tags.setName(label);
    }

}
