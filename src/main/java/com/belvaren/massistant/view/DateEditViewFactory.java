package com.belvaren.massistant.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillThread;

/**
 * <p><code>DateEditViewFactory</code> creates a view with a DatePicker and an
 * OK button that reports the chosen date to an <code>ItemEventListener</code>.
 */
public final class DateEditViewFactory extends ComponentFactory {

	/* a year that is used as the default one in DatePicker */
	private static final int YEAR_DEFAULT = 1990;

	/* a month that is used as the default one in DatePicker */
	private static final int MONTH_DEFAULT = 10;

	/* a day of month that is used as the default one in DatePicker */
	private static final int DAY_OF_MONTH_DEFAULT = 15;

	/* API levels for Honeycomb platform versions of Android */
	private static final int VERSION_CODE_HONEYCOMB = Build.VERSION_CODES.HONEYCOMB;
	private static final int VERSION_CODE_HONEYCOMB_MR1 =
		Build.VERSION_CODES.HONEYCOMB_MR1;

	/**
	 * Created lazily on first call to getInstance. There is no locking, so calls are expected from
	 * a single thread.
	 */
	private static ComponentFactory instance;
	/**
	 * This one listener is shared by every picker the factory builds, so the last accepted date it
	 * remembers is shared across them too.
	 */
	private static DatePicker.OnDateChangedListener dateListener = new DateLimitListener();

	/**
	 * This is a singleton.
	 *
	 * @return <code>DateEditViewFactory</code> singleton
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new DateEditViewFactory();
		}

		return instance;
	}

	@Override
	public final View createView(Context context, ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener) {

		View rootView = View.inflate(context, R.layout.dateedit, null);

		DatePicker datePicker = (DatePicker) rootView.findViewById(R.id.DatePicker01);

		// On API levels 11 and 12 the whole block is skipped. The picker keeps its own start date,
		// has no date limit and is not restyled.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt != VERSION_CODE_HONEYCOMB
			&& sdkInt != VERSION_CODE_HONEYCOMB_MR1) {
			final boolean visible = config.isVisible();

			/* restyles the picker's inner widgets; skipped on API levels 11 and 12 */

			final ViewGroup dateParent = (ViewGroup) datePicker.getChildAt(0);
			// Assumes the picker's first child is a ViewGroup whose groups hold [up ImageButton,
			// TextView, down ImageButton]. Children that are not groups are passed over.
			final int dateParentChildCount = dateParent.getChildCount();
			for (int i = 0; i < dateParentChildCount; ++i) {
				final View dateChild = dateParent.getChildAt(i);
				if (!(dateChild instanceof ViewGroup)) {
					continue;
				}

				final ViewGroup dateP = (ViewGroup) dateChild;

				final ImageButton increment = findImageButton(dateP.getChildAt(0));
				final View childAt = dateP.getChildAt(1);
				final TextView editText;
				if (childAt != null && childAt instanceof TextView) {
					editText = (TextView) childAt;
				} else {
					editText = null;
				}
				final ImageButton decrement = findImageButton(dateP.getChildAt(2));
				if (editText != null && increment != null && decrement != null) {
					increment.setBackgroundResource(R.drawable.timepicker_up);

					editText.setBackgroundResource(R.drawable.timepicker_input);
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					// The field cannot be clicked or focused, so the date changes only through the
					// up and down buttons.
					editText.setClickable(false);
					editText.setFocusable(false);

					decrement.setBackgroundResource(R.drawable.timepicker_down);
				} else {
					/* unexpected layout: stop restyling */
					break;
				}
			}

			// When the config is visible, no listener is attached and any date may be picked.
			// Otherwise DateLimitListener keeps the date at yesterday or earlier. Months are
			// zero-based, so the start date is 15 November 1990.
			if (visible) {
				datePicker.init(YEAR_DEFAULT,
					MONTH_DEFAULT,
					DAY_OF_MONTH_DEFAULT,
					null);
			} else {
				datePicker.init(YEAR_DEFAULT,
					MONTH_DEFAULT,
					DAY_OF_MONTH_DEFAULT,
					dateListener);
			}
		}

		Button okButton = (Button) rootView.findViewById(R.id.Button01);

		// The date is reported for the first variable of the config. An empty variable map throws
		// NoSuchElementException here.
		SkillThread thread = (SkillThread) config.getVariables().values().iterator().next();
		okButton.setOnClickListener(new DateEditClickListener(this, rootView, listener, thread));

		// parentView must be a LinearLayout. Its gravity is changed as a side effect.
		LinearLayout linearLayout = (LinearLayout) parentView;
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		return rootView;
	}

	private static ImageButton findImageButton(View view) {
		if (view != null && (view instanceof ImageButton)) {
			return (ImageButton) view;
		}

		return null;
	}

	public static DatePicker.OnDateChangedListener getDateListener() {
		return dateListener;
	}
}
