/*
 * Adapter for the accounts list of a Notepad; each row shows an account's status as title and its
 * nickname as caption. Its minus button asks the Notepad to show the removal dialog for that
 * account.
 */
package com.belvaren.massistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvaren.massistant.Notepad;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.social.NetworkAccountInfo;

import java.util.List;

public final class SocialProfileAdapter extends ArrayAdapter {
	Notepad notepad;
	
	/** Конструктор */
	public SocialProfileAdapter(Context context, int textViewResourceId, int textViewKeyId, List accounts) {
		// The layout and title view are fixed here, whatever ids are passed to the constructor.
		super(context, R.layout.list_complex_button_minus, R.id.list_complex_title, accounts);
		
		// The context must be a Notepad, or the cast throws ClassCastException; MinusClickListener
		// reaches the Notepad through this field.
		notepad = (Notepad)context;
	}

	/** {@inheritDoc} */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String s = "pos = "+ position;
		NetworkAccountInfo nai = (NetworkAccountInfo)getItem(position);
		View resultView = super.getView(position, convertView, parent);
		
		((TextView)resultView.findViewById(R.id.list_complex_title)).setText(nai.getStatus());
		((TextView)resultView.findViewById(R.id.list_complex_caption)).setText(nai.getNickname());
		((ImageButton)resultView.findViewById(R.id.minus)).setOnClickListener(new MinusClickListener(this, nai));


		return resultView;
	}
}
