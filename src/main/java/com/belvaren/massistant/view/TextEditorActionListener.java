package com.belvaren.massistant.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.SkillThread;

/**
 * A <code>TextView.OnEditorActionListener</code> implementation for an
 * <code>EditText</code>, allows to process a source string from it.
 */
final class TextEditorActionListener implements TextView.OnEditorActionListener {

	/**
	 * Submits the field's text when the keyboard's Done action or an Enter key event arrives.
	 */
	private Context context;
	private EditText editText;
	private RelativeLayout layout;
	private ItemEventListener listener;
	private SkillThread item;
	private TextEditFactory factory;

		/**
	 * <p>The constructor of
	 * <code>TextEditorActionListener</code>.
	 * <br/>
	 * It is required to provide such resources as an ancestor element of the
	 * text view and an <code>EditText</code> that produces an input string.
	 *
	 * @param factory <code>TextEditFactory</code> that created this
	 * <code>TextEditorActionListener</code>
	 * @param context the context used to hide the soft keyboard
	 * @param layout an ancestor element of the <code>EditText</code>
	 * that generates a source string
	 * @param editText the <code>EditText</code> that produces a source
	 * string
	 * @param listener <code>ItemEventListener</code>
	 * that is notified about an input string
	 * @param item <code>SkillThread</code> item containing a
	 * variable that corresponds to input data
	 */
	TextEditorActionListener(TextEditFactory factory,
		Context context,
		RelativeLayout layout,
		EditText editText,
		ItemEventListener listener,
		SkillThread item) {

		this.factory = factory;
		this.context = context;
		this.layout = layout;
		this.editText = editText;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public final boolean onEditorAction(TextView value, int actionId, KeyEvent event) {
		// event is null for plain keyboard actions, hence the null check before reading the key
		// code.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
			event.getAction() != KeyEvent.ACTION_DOWN) {
			// Only the key-down event submits; the matching key-up is consumed.
			return true;
		}
		if ((actionId == EditorInfo.IME_ACTION_DONE) ||
			(event != null &&
			event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Returns true only after a successful submit. Blank text returns false, so the
			// editor's default handling still runs.
			if (factory.submitText(context, layout,
                                      editText.getText().toString(), listener, item.getCount())) {
				return true;
			}
		}

		return false;
	}
}
