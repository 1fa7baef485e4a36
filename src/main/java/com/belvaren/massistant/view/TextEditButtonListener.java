package com.belvaren.massistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.SkillThread;

/**
 * A <code>View.OnClickListener</code> implementation for text submission
 * from a button in a layout.
 */
final class TextEditButtonListener implements View.OnClickListener {

	/**
	 * Submits the field's text on click. It shares submitText with TextEditorActionListener, so
	 * both paths trim, hide the keyboard and notify the same way.
	 */
	private Context context;
	private EditText editText;
	private RelativeLayout layout;
	private ItemEventListener listener;
	private SkillThread item;
	private TextEditFactory factory;

	/**
	 * <p>The constructor of
	 * <code>TextEditButtonListener</code>.
	 * <br/>
	 * It is required to provide such resources as an ancestor element of the
	 * text view and an <code>EditText</code> that produces an input string.
	 *
	 * @param factory <code>TextEditFactory</code> that created this
	 * <code>TextEditButtonListener</code>
	 * @param editText the <code>EditText</code> that produces a source
	 * string
	 * @param context the context used to hide the soft keyboard
	 * @param layout an ancestor element of the <code>EditText</code>
	 * that generates a source string
	 * @param listener <code>ItemEventListener</code>
	 * that is notified about an input string
	 * @param item <code>SkillThread</code> item containing a
	 * variable that corresponds to input data
	 */
	TextEditButtonListener(TextEditFactory factory,
		EditText editText,
		Context context,
		RelativeLayout layout,
		ItemEventListener listener,
		SkillThread item) {

		this.factory = factory;
		this.editText = editText;
		this.context = context;
		this.layout = layout;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		String source = editText.getText().toString().trim();
		// Text that is blank after trimming is ignored, so a click on spaces alone does nothing.
		// The result of submitText is not needed here.
		if (!TextUtils.isEmpty(source)) {
			factory.submitText(context, layout, source, listener, item.getCount());
		}
	}
}
