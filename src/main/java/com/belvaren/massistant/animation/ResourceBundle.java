/*
 * Pairs a resources version code with the parsed background, and can delete the files behind them.
 */
package com.belvaren.massistant.animation;

import java.io.File;

final class ResourceBundle {
	final AnimationTypeSet owner;
	String version;
	AppBackground background;

	public ResourceBundle(AnimationTypeSet owner) {
		this.owner = owner;
	}

	public ResourceBundle(AnimationTypeSet owner, String version) {
		this.owner = owner;
		this.version = version;
	}
	
	/**
	 * Removes the resources XML and the background image; whether deletion succeeded is not
	 * checked.
	 */
	public final void deleteFiles(String resourcesXmlPath) {
		new File(resourcesXmlPath).delete();
		if (background != null)
			new File(background.resolve(background.relativePath)).delete();
	}
}
