/*
 * Holds one catalog suite in one of two forms. The full record, built by SuiteParser, has an
 * alias, price, description and thumbnail. The short form carries only id, config id, title and
 * position index. equals compares ids only, and getProperty gives by-name access to three string
 * fields.
 */
package com.belvaren.massistant.service.catalog;

import android.text.TextUtils;

public final class Suite implements CatalogItem {
	private long id;
	private long configId;
	private String alias;
	private int price;
	private String title;
	private String description;
	private String thumbnail;
	private String label;
	private int index;
	
	/**
	 * Requires a non-empty alias; index stays 0 and label stays null until setLabel is called.
	 */
	public Suite(long id, String alias, int price, String title, String desc, String thumb, long configId) {
		super();
		if (TextUtils.isEmpty(alias)) {
			throw new IllegalArgumentException("suite can't be empty or null");
		}
		this.id = id;
		this.alias = alias;
		this.price = price;
		this.title = title;
		this.description = desc;
		this.thumbnail = thumb;
		this.configId = configId;
	}
	
	/**
	 * Leaves alias, description and thumbnail null and price 0; a null id fails with
	 * NullPointerException when unboxed.
	 */
	public Suite(Long id, long configId, String title, int index) {
		super();
		this.id = id;
		this.title = title;
		this.index = index;
		this.configId = configId;
	}

	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public int getPrice() {
		return this.price;
	}
	
	public String getAlias() {
		return this.alias;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public boolean equals(Object object) {
		// Only the id is compared, so two suites with id 7 are equal even when their titles or
		// config ids differ.
		boolean result = (this == object);
		if (!result) {
			if (object instanceof Suite) {
				result = ((Suite) object).id == this.id;
			}
		}
		return result;
	}

	public long getConfigId() {
		return this.configId;
	}

	public String getDisplayTitle() {
		return this.title;
	}

	public int getIndex() {
		return this.index;
	}

	public String getDescription() {
		return this.description;
	}

	public String getThumbnailUrl() {
		return this.thumbnail;
	}

	@Override
	public String getType() {
		return "suite";
	}
	
	/**
	 * Accepts only alias, description and title; any other key, or a field left null by the short
	 * constructor, gives null.
	 */
	public String getProperty(String key) {
		String value = null;
		if ("alias".equals(key)) {
			value = this.alias;
		} else if ("description".equals(key)) {
			value = this.description;
		} else if ("title".equals(key)) {
			value = this.title;
		}
		return value;
	}
}
