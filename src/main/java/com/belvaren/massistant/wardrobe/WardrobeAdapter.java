/*
 * Adapts the suite list to rows showing a title, a caption and a minus button that starts removal
 * of that row's suite.
 */
package com.belvaren.massistant.wardrobe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.service.catalog.Suite;

import java.util.List;

public final class WardrobeAdapter extends ArrayAdapter {
    final WardrobeActivity activity;

    public WardrobeAdapter(WardrobeActivity context, List objects) {
        super(context, R.layout.list_complex_button_minus, R.id.list_complex_title, objects);
        activity = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;

        if (layout == null) {
            // Only a new row is inflated by ArrayAdapter, and its default title text is
            // overwritten below.
            layout = super.getView(position, convertView, parent);
        }

        Suite suite = (Suite) getItem(position);

        ((TextView) layout.findViewById(R.id.list_complex_title)).setText(suite.getTitle());
        ((TextView) layout.findViewById(R.id.list_complex_caption)).setText(
                getContext().getString(R.string.suite_description_format, suite.getIndex()));

        ((ImageButton) layout.findViewById(R.id.minus)).setOnClickListener(new SuiteRemoveClickListener(this, suite));

        return layout;
    }
}
