/*
 * Singleton factory for the text-input component: it inflates the textedit layout, sets the
 * EditText's length and character filters and keyboard type from the config, and wires both the OK
 * button and the keyboard action to submitText. submitText trims the text, hides the soft keyboard
 * and reports a TEXT_EDIT action with the count of the first variable in the map's iteration
 * order. A gallery in the layout shows the config's variables, and the microphone button gets a
 * click listener only when one is given.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillThread;

/**
 * The <code>ComponentFactory</code> implementation that creates an interface
 * element intended for a text input: an EditText field with a button for
 * submission, an optional microphone button and a gallery of the skill's
 * variables.
 */
public final class TextEditFactory extends ComponentFactory {

	private static ComponentFactory instance;

	/**
	 * This is a singleton.
	 *
	 * @return <code>TextEditFactory</code> singleton instance
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new TextEditFactory();
		}

		return instance;
	}

	@Override
	public final View createView(Context context, ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener) {

		// The layout root must be a RelativeLayout; this root is what both listeners pass to
		// submitText as the view for the window token and the reported action.
		RelativeLayout rootView =
			(RelativeLayout) View.inflate(context, R.layout.textedit, null);

		EditText editText = (EditText) rootView.findViewById(R.id.editText);

		Button okButton = (Button) rootView.findViewById(R.id.ok_button);
		View microphoneButton = rootView.findViewById(R.id.microphone);
		ReactsIndicatedGallery historyGallery =
			(ReactsIndicatedGallery) rootView.findViewById(R.id.select_gallery);

		// Without a listener the microphone button keeps whatever clickability the layout defines.
		if (microphoneClickListener != null) {
			microphoneButton.setClickable(true);
			microphoneButton.setOnClickListener(microphoneClickListener);
		}

		// Only the first variable in the map's iteration order is used; an empty variables map
		// makes next() throw NoSuchElementException.
		SkillThread item =
			(SkillThread) config.getVariables().values().iterator().next();

		// The priority serves as the maximum length: 0 or less adds no LengthFilter, and null
		// comes back when neither length nor event selects a filter, leaving the layout's filters
		// in place.
		InputFilter[] filters =
			InputUtils.createInputFilters(config.getPriority(),
                                                      config.getEvent());
		if (filters != null) {
			editText.setFilters(filters);
		}

		// The event name also picks the keyboard; for example "email" gives text with the email
		// variation, while "digits_latin_lower_case" matches no TextInputType and gets plain text.
		editText.setInputType(parseInputType(config.getEvent()));
		editText.setOnEditorActionListener(
			new TextEditorActionListener(this,
                                                     context,
                                                     rootView,
                                                     editText,
                                                     listener,
                                                     item));
		// Enter or Done and the OK button both go through submitText, so blank or whitespace-only
		// input is ignored the same way on both paths.
		okButton.setOnClickListener(
			new TextEditButtonListener(this,
                                                   editText,
                                                   context,
                                                   rootView,
                                                   listener,
                                                   item));

		// The same variables map feeds the gallery, tagged with ItemType.TEXT_EDIT.
		historyGallery.setItems(config.getVariables(),
                                 listener, ItemType.TEXT_EDIT);

		// parentView must be a LinearLayout or the cast fails; its gravity is changed as a side
		// effect of building this view.
		LinearLayout linearLayout = (LinearLayout) parentView;
                linearLayout.setGravity(Gravity.BOTTOM);

		rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return rootView;
	}

	/**
	 * Hides the soft keyboard and passes the trimmed text to the listener.
	 *
	 * @return true if the text was not null or empty and has been submitted
	 */
	boolean submitText(Context context, View view, String source, ItemEventListener listener, int count) {
		if (source == null) {
			return false;
		}

		// Trimming here covers the editor-action path, which passes the raw text; the button
		// listener has already trimmed.
		String text = source.trim();
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// The keyboard is hidden first through the given view's window token, and that same view
		// is reported to the listener.
		listener.onItemAction(ItemType.TEXT_EDIT, view, count, text);
		return true;
	}

	/**
	 * Maps an event name onto TextInputType ignoring case; a null event makes toUpperCase throw,
	 * which the catch turns into plain text, as does any unknown name.
	 */
	private static int parseInputType(String event) {
		TextInputType type = null;

		try {
			type = TextInputType.valueOf(event.toUpperCase());
		}
		catch (Exception e) {
			type = null;
		}

		if (type == null) {
			return InputType.TYPE_CLASS_TEXT;
		}

		switch (type) {
		case URL:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		case EMAIL:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		case PHONE:
			return InputType.TYPE_CLASS_PHONE;
		case DIGITS:
			return InputType.TYPE_CLASS_NUMBER;
		default:
			return InputType.TYPE_CLASS_TEXT;
		}
	}
}
