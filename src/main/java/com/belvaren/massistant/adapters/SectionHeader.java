/*
 * Marker object for one NotepadAdapter section; it holds the optional title and shows it through
 * toString().
 */
package com.belvaren.massistant.adapters;

public final class SectionHeader {
    private String title;
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * headerAdapter draws each header row from this value.
     */
    public String toString() {
        return title;
    }

    public SectionHeader(NotepadAdapter adapterobject) {
    }
}
