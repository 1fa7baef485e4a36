/*
 * Item template: ItemResolver reads first as a service.property or scope.table[row][key] source
 * and copies the inherited template settings onto resolved items.
 */
package com.belvaren.massistant.model;

/**
 * Thread template with an item source definition.
 */
public final class ItemQuery extends SkillThread {
    private String first;
    private String second;

    public final String getFirst() {
        return first;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

}
