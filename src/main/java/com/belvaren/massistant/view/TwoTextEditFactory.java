/*
 * Inflates the two_text_edit layout, labels its fields from the config's target and action, and
 * wires OK to send both trimmed texts as TWO_TEXT_EDITS with the count of the config's first
 * variable. The OK handler does nothing while either field is blank; otherwise it closes the soft
 * keyboard before reporting. The root view is returned unattached, for the caller to add.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillThread;

/**
 * The <code>ComponentFactory</code> implementation for two text fields under the state's two
 * field labels. OK sends both texts as a String array.
 */
public final class TwoTextEditFactory extends ComponentFactory {

	/**
	 * Lazy singleton with no locking, so calls are expected from a single thread.
	 */
	private static ComponentFactory instance;

	/**
	 * This is a singleton.
	 *
	 * @return <code>TwoTextEditFactory</code> singleton instance
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new TwoTextEditFactory();
		}

		return instance;
	}

	private TwoTextEditFactory() {
		// empty
	}

	@Override
	public final View createView(final Context context, final ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener) {
		final LinearLayout rootView = (LinearLayout) View.inflate(context, R.layout.two_text_edit, null);
		final EditText editText1 = (EditText) rootView.findViewById(R.id.editText1);
		final EditText editText2 = (EditText) rootView.findViewById(R.id.editText2);

		// The state's TextEdit1Label and TextEdit2Label name the fields; the first variable takes the answer.
		final SkillThread item = (SkillThread) config.getVariables().values().iterator().next();
		((TextView) rootView.findViewById(R.id.label1)).setText(config.getTarget());
		((TextView) rootView.findViewById(R.id.label2)).setText(config.getAction());

		Button okButton = (Button) rootView.findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a field holding only spaces counts as empty and is not sent; " ab
				// " is sent as "ab".
				String first = editText1.getText().toString().trim();
				String second = editText2.getText().toString().trim();
				// Both fields must hold text.
				if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
					return;
				}
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
				// rootView, not the button, is passed as the source view; the array always holds
				// exactly two non-empty strings, in field order.
				listener.onItemAction(ItemType.TWO_TEXT_EDITS, rootView, item.getCount(), new String[] {first, second});
			}
		});

		// parentView must be a LinearLayout. Its gravity is set to bottom as a side effect.
		((LinearLayout) parentView).setGravity(Gravity.BOTTOM);

		return rootView;
	}
}
