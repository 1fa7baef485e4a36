/*
 * Adapter for rows that each show a ComplexItem's title and, as caption, its key expanded through
 * VariableExpander against the Notepad. Every row and its change button get a
 * ComplexItemClickListener that opens the dialog linked to the item's key in Main. Other classes
 * in the package read the notepad field through the adapter.
 */
package com.belvaren.massistant.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvaren.massistant.Notepad;
import com.belvaren.massistant.R;

import java.util.List;

public final class ComplexAdapter extends ArrayAdapter {
	/** Контекст заполнения */
	Notepad notepad;
	
	/** Конструктор */
	public ComplexAdapter(Notepad notepad, int textViewResourceId, int textViewKeyId, List adapterObjects) {
		// The layout and title view are fixed here, whatever ids are passed to the constructor.
		super(notepad, R.layout.list_complex_button, R.id.list_complex_title, adapterObjects);
		
		this.notepad = notepad;
	}

	/** {@inheritDoc} */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View resultView = super.getView(position, convertView, parent);
		
		// Items in the list must be ComplexItem instances, or this cast throws.
		ComplexItem item = (ComplexItem)getItem(position);
		
		((TextView)resultView.findViewById(R.id.list_complex_title)).setText(item.getTitle());

		String text = item.getKey();
		// The key is the text that is expanded to build the caption, so the caption shows its
		// resolved value and not the raw key.
		String caption = com.belvaren.massistant.model.VariableExpander.expandText(notepad, text);
		
		ImageButton changeButton = (ImageButton)resultView.findViewById(R.id.change);

		// One listener per row, shared by the row and its change button, carries the key used to
		// look up the dialog and the item text passed to it.
		ComplexItemClickListener clickListener = new ComplexItemClickListener(this, text, item.getText());

		resultView.setOnClickListener(clickListener);
		changeButton.setOnClickListener(clickListener);

		// The caption is left empty when expansion yields null or the literal text "null".
		if (caption != null && !caption.equals("null")) {
			TextView captionView = ((TextView)resultView.findViewById(R.id.list_complex_caption));
			captionView.setText(caption);
		} else {
			((TextView)resultView.findViewById(R.id.list_complex_caption)).setText("");
		}

		return resultView;
	}
}
