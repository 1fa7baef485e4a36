package com.belvaren.massistant.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.SkillConfig;

/**
 * Base of the factories that build the answer widget for one kind of dialog state. ViewUtil picks
 * a factory by the state's ItemType and adds the built view to the answer container.
 */
public abstract class ComponentFactory {

	/**
	 * Builds the answer view for a dialog state.
	 *
	 * @param context the context to inflate the view with
	 * @param listener <code>ItemEventListener</code> that is told about the user's answer
	 * @param config <code>SkillConfig</code> of the state, holding its variables
	 * @param parentView the answer container the view is added to
	 * @param microphoneClickListener listener of a microphone button, or null
	 * @return the view to add to the answer container
	 */
	public abstract View createView(Context context, ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener);
}
