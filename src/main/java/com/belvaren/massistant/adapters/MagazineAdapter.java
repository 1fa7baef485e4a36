/*
 * Adapter with a single row that shows the clothes title and a caption, and opens WardrobeActivity
 * when clicked. setTitle can change the caption at any time: before the row exists it is stored,
 * afterwards it is also written to the row's caption view.
 */
package com.belvaren.massistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.wardrobe.WardrobeActivity;

public final class MagazineAdapter extends BaseAdapter implements View.OnClickListener {
	/** Текущий контекст */
	private final Context context;
	
	/** Подпись */
	private String caption;
	
	/** Вью подписи */
	private TextView captionView;
	
	/** Конструктор */
	public MagazineAdapter(Context context) {
		this.context = context;
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getCount() {
		// The list always has exactly one row, so getItem and getItemId return fixed values.
		return 1;
	}

	/** {@inheritDoc} */
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	/** {@inheritDoc} */
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		// Only a new view is set up here; a reused view already carries its title, listener and
		// caption from when it was inflated.
		if (v == null) {
			v = View.inflate(context, R.layout.list_complex, null);
			v.setOnClickListener(this);
			((TextView)v.findViewById(R.id.list_complex_title)).setText(R.string.clothes);
			// Holds the caption view of the most recently inflated row, which setTitle()
			// updates.
			captionView = ((TextView)v.findViewById(R.id.list_complex_caption));
			
			if (caption != null) {
				captionView.setText(caption);
			}
		}

		return v;
	}
	
	/** Обновляет подпись */
	public final void setTitle(String caption) {
		// Kept so that a caption set before the first getView call is applied when the row is
		// inflated.
		this.caption = caption;
		
		if (captionView != null) {
			captionView.setText(caption);
		}
	}
	
	/**
	 * Открывает гардероб
	 *
	 * @param v {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, WardrobeActivity.class);
		context.startActivity(intent);
	}
}
