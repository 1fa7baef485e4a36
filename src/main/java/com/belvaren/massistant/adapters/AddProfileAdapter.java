/*
 * List adapter for a single-button list whose rows show items by their toString() under
 * list_item_title. A click on a row or on its plus button starts Main with the START_DIALOG action
 * and the notebook_sn XML resource as the start dialog.
 */
package com.belvaren.massistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;

import java.util.List;

public final class AddProfileAdapter extends ArrayAdapter implements View.OnClickListener {
    /** Текущий контекст */
    private Context context;

    /** Конструктор */
    public AddProfileAdapter(Context context, int textViewResourceId, int textViewKeyId, List adapterObjects) {
        // The layout and title view are fixed here, whatever textViewResourceId and textViewKeyId
        // are passed.
        super(context, R.layout.list_complex_button_plus, R.id.list_item_title, adapterObjects);

        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        View resultView = super.getView(position, v, parent);
        ((ImageButton)resultView.findViewById(R.id.plus)).setOnClickListener(this);
        resultView.setOnClickListener(this);
        return resultView;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // Which row or button was clicked is not looked at; every click starts the same dialog.
        Intent intent = new Intent(context, Main.class);
        intent.setAction("com.belvaren.everfriends.action.START_DIALOG");
        intent.putExtra("EXTRA_START_XML_ID", R.xml.notebook_sn);
        context.startActivity(intent);
    }
}
