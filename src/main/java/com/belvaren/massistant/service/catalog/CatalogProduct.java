/*
 * Reads a catalog product from its JSON object once, in the constructor, into final fields. Only
 * "id" is required, and a missing id throws JSONException. Missing text fields become null, and a
 * missing price becomes 0.
 */
package com.belvaren.massistant.service.catalog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product found by its alias: id, category, title, description and price.
 */
public final class CatalogProduct {
	private final long id;
	private final String category;
	private final String title;
	private final String description;
	private final int price;

	public CatalogProduct(JSONObject json) throws JSONException {
		this.id = json.getLong("id");
		this.category = json.optString("category", null);
		this.title = json.optString("title", null);
		// The description comes from the "desc" key.
		this.description = json.optString("desc", null);
		this.price = json.optInt("price");
	}

	public final long getId() {
		return id;
	}

	public final String getCategory() {
		return category;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final int getPrice() {
		return price;
	}
}
