package com.belvaren.massistant.adapters;

/**
 * Слушатель обновления списка {@link BasePush}
 */
public interface ListUpdateListener {
	/**
	 * ExpandClickListener calls this after the list is expanded and resorted.
	 */
	void onUpdate();
}
