/*
 * Singleton factory that inflates the select_gallery layout as a ReactsIndicatedGallery and fills
 * it with the config's variables under ItemType.SELECT; parentView and the microphone listener are
 * ignored.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;

public final class SelectGalleryFactory extends ComponentFactory {

	private static SelectGalleryFactory instance;

	/**
	 * This is a singleton.
	 *
	 * @return <code>SelectGalleryFactory</code> singleton instance
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new SelectGalleryFactory();
		}

		return instance;
	}

	/**
	 * Constructor is private in singletons.
	 */
	private SelectGalleryFactory() {
		// empty
	}

	@Override
	public final View createView(Context context, ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener) {
		/* the parentView is not used here */

		ReactsIndicatedGallery glr =
			(ReactsIndicatedGallery) View.inflate(context, R.layout.select_gallery, null);
		// The select_gallery layout root must be a ReactsIndicatedGallery or the cast above fails;
		// the config's variables map supplies the items.
		glr.setItems(config.getVariables(), listener, ItemType.SELECT);

		return glr;
	}

}
