/*
 * Common read-only view of catalog entries: id, price, title and a type string.
 */
package com.belvaren.massistant.service.catalog;

public interface CatalogItem {
	long getId();
	int getPrice();
	String getTitle();
	public String getType();
}
