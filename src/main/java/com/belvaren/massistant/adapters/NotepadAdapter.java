/*
 * Adapter that joins several child adapters into one list, each as a section with an optional
 * header row. A position is resolved by walking the sections in insertion order and subtracting
 * each section's row count until it falls inside one. A titled section contributes one header row
 * plus its adapter's rows, and an untitled one only its adapter's rows. Headers use view type 0
 * and cannot be clicked; each section's own view types are shifted past those of the sections
 * before it.
 */
package com.belvaren.massistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.belvaren.massistant.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NotepadAdapter extends BaseAdapter {
    /**
     * LinkedHashMap keeps sections in insertion order, which every position walk depends on;
     * SectionHeader does not override equals, so each header is a distinct key.
     */
    private final Map sections = new LinkedHashMap();
    /**
     * Holds the titled headers in the order added; the list_header layout shows each header's
     * toString(), which is its title.
     */
    private final ArrayAdapter headerAdapter;
    private Map itemViewTypes;
    /**
     * A repeated title replaces the earlier entry here, while both headers stay in headerAdapter
     * and in sections.
     */
    private final Map headersByTitle = new HashMap();


    //creating a default headerAdapter
    public NotepadAdapter(Context context) {
        headerAdapter = new ArrayAdapter(context, R.layout.list_header);
        itemViewTypes = new HashMap();
        int i = 0;
        while (i < getCount()) {
            itemViewTypes.put(i, computeViewType(i));
            i++;
        }
    }
    
    /**
     * Example: section A is titled with 2 rows and 1 type, section B is untitled with 3 rows and 2
     * types; position 0 gives 0, position 2 gives A's type for row 1 plus 1, and position 3 gives
     * B's type for row 0 plus 2.
     */
    private int computeViewType(int position) {//Computes the view type for a position
        int typeOffset = 1;

        for (Iterator iterator = sections.keySet().iterator(); iterator.hasNext();) {
            SectionHeader sectionHeader = (SectionHeader)iterator.next();
            Adapter adapter = (Adapter)sections.get(sectionHeader);
            int count = adapter.getCount() + (sectionHeader.getTitle() == null? 0: 1);
            if (count == 0)
                continue;
            if (position == 0) { // Header
                if (sectionHeader.getTitle() != null)
                    return 0;
                else
                    return adapter.getItemViewType(0) + typeOffset;
            }
            if (position < count && count > 0)
                return adapter.getItemViewType(sectionHeader.getTitle() == null? position: position - 1) + typeOffset;
            position -= count;
            typeOffset += adapter.getViewTypeCount();
        }

        return -1;
    }

    public void addAdapter(Adapter adapter) {
        addSection(null, adapter);

    }
    /**
     * A null title makes a section with no header row, which is what addAdapter uses.
     */
    public SectionHeader addSection(String title, Adapter adapter) {
        SectionHeader sectionHeader = new SectionHeader(this);
        if (title != null) {
            sectionHeader.setTitle(title);
            headerAdapter.add(sectionHeader);
            headersByTitle.put(title, sectionHeader);
        }
        sections.put(sectionHeader, adapter);
        return sectionHeader;
    }

    /**
     * Возвращает заголовок секции или элемент её адаптера по позиции
     *
     * @param position позиция записи
     * @return запись или null
     */
    public Object getItem(int position) {
        for (Iterator iterator = sections.keySet().iterator(); iterator.hasNext();) {
            SectionHeader sectionHeader = (SectionHeader)iterator.next();
            Adapter adapter = (Adapter)sections.get(sectionHeader);
            // Only a titled section has a leading header row; position 0 of such a section
            // returns its SectionHeader.
            int size = adapter.getCount() + (sectionHeader.getTitle() == null? 0: 1);
            if (position == 0 && sectionHeader.getTitle() != null)
                return sectionHeader;
            if (position < size)
                return adapter.getItem(sectionHeader.getTitle() == null? position: position - 1);

            // we are after this section.
            // consume it's items and go to next section
            position -= size;
        }

        return null;
    }
    
    // return total of items in this adapter (including sectionadapters)
    public int getCount() {
        int eachCount = 0;
        for (Iterator iterator = sections.values().iterator(); iterator.hasNext(); eachCount += ((Adapter)iterator
                .next()).getCount());
        // Header rows are counted through headerAdapter, which holds one entry per titled section.
        return headerAdapter.getCount() + eachCount;
    }
    public int getViewTypeCount() {// count different Views passed to getView()
        // Starts at 1 to reserve view type 0 for header rows.
        int eachCount = 1;
        for (Iterator iterator = sections.values().iterator(); iterator.hasNext(); eachCount += ((Adapter)iterator
                .next()).getViewTypeCount());
        return eachCount;
    }


    
    public int getItemViewType(int position) {
        // Computed on each call, since sections are added after construction.
        Integer viewtype = computeViewType(position);
        if (viewtype != null)
            return viewtype.intValue();
        return -1;
    }
    public boolean isEnabled(int i) {
        // Header rows have type 0 and are reported as disabled, so only item rows can be clicked.
        return getItemViewType(i) != 0;
    }



    //call correct adapter's getView();
    public View getView(int position, View view, ViewGroup parent) {
        // Counts the titled sections already passed; since headers enter headerAdapter in section
        // order, this is the index of the current section's header there.
        int sectionDepth = 0;
        for (Iterator iterator = sections.keySet().iterator(); iterator.hasNext();) {
            SectionHeader sectionHeader = (SectionHeader)iterator.next();
            Adapter adapter = (Adapter)sections.get(sectionHeader);
            int size = adapter.getCount() + (sectionHeader.getTitle() == null? 0: 1);

            if (size == 0) {
                if (sectionHeader.getTitle() != null)
                    sectionDepth++;
                continue;
            }
            if (position == 0)
                return sectionHeader.getTitle() == null? adapter.getView(0, view, parent):headerAdapter.getView(sectionDepth, view, parent);
            if (size > 0 && position < size)
                return adapter.getView(sectionHeader.getTitle() == null? position: position - 1, view, parent);
            position -= size;
            if (sectionHeader.getTitle() != null)
                sectionDepth++;
        }

        // Reached when the position lies past the last section.
        return null;
    }
    
    //The position is used as the id
    public long getItemId(int position) {
        return position;
    }
    
}
