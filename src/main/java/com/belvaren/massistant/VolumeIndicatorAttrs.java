package com.belvaren.massistant;

/**
 * Styleable attributes of the volume indicator
 * 
 * 
 */
public final class VolumeIndicatorAttrs {
	/**
	 * Indexes into VolumeIndicator for each attribute's value in the styled attributes.
	 */
	public static final int VolumeIndicator_background = 0;
	public static final int VolumeIndicator_foreground = 1;
 	public static final int[] VolumeIndicator = {
		2130771968, 2130771969
	};
}
