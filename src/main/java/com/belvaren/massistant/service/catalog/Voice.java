/*
 * Describes one voice offered in the catalog, with fields fixed once built, and tells whether it
 * is installed on the device. Installation is checked in one of two ways: through the voice
 * database for voices with a package name, otherwise through installed files looked up by alias.
 * Tags drive the language filtering in CatalogService2.findVoices.
 */
package com.belvaren.massistant.service.catalog;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.service.tts.neospeech.VoiceDbChecker;
import com.belvaren.massistant.service.tts.svox.InstalledPackagesStore;

import java.util.List;

final public class Voice implements CatalogItem {
	private final long id;	
	private final int version;
	private final int price;
	private final String title;
	private final String description;
	private final String imageUrl;
	private final String previewUrl;
	private final String alias;
	private final String packageName;
	private final List<String> tags;
	
	public Voice(long id, String alias, String title, int version, int price, 
			String description, String imageUrl, String previewUrl, List<String> tags,
			String packageName 
			) {
		super();
		// Rejects the voice when ArrayUtils.isAnyEmpty reports any of title, description, image
		// URL or preview URL; alias, tags and package name are not checked, so any of them may be
		// null.
		if (ArrayUtils.isAnyEmpty(new String[]{title, description, imageUrl, previewUrl})) {
			throw new IllegalArgumentException("Voice product is not fully defined");
		}
		this.id = id;
		this.title = title;
		this.alias = alias;
		this.version = version;
		this.price = price;
		this.imageUrl = imageUrl;
		this.previewUrl = previewUrl;
		this.description = description;
		// The list reference is stored as passed, so later changes the caller makes to it show
		// through getTags and hasTag.
		this.tags = tags;
		this.packageName = packageName;
	}

	@Override
	public long getId() {
		return this.id;
	}

	public int getVersion() {
		return this.version;
	}

	@Override
	public int getPrice() {
		return this.price;
	}

	public String getPreviewUrl() {
		return this.previewUrl;
	}

	@Override
	public String getTitle() {
		return this.title;
	}
	
	public String getAlias() {
		return this.alias;
	}
	
	/**
	 * A non-empty package name selects VoiceDbChecker; only voices without one fall back to
	 * InstalledPackagesStore, keyed by alias.
	 */
	public boolean isInstalled(Context context) {
		if (!TextUtils.isEmpty(packageName)) {
			return VoiceDbChecker.hasVoiceDb(context, packageName);
		} else {
			return InstalledPackagesStore.hasInstalledFiles(context, alias);
		}
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public String getDescription() {
		return this.description;
	}

	/**
	 * Returns the alias, the same value as getAlias.
	 */
	public String getSlug() {
		return this.alias;
	}

	@Override
	public String getType() {
		return "voice";
	}
	
	public List<String> getTags() {
		return this.tags;
	}
	
	public String getPackageName() {
		return this.packageName;
	}
	
	public boolean hasPackageName() {
		return !TextUtils.isEmpty(this.packageName);
	}
	
	/**
	 * False for a voice without tags; otherwise an exact, case-sensitive match through
	 * List.contains, so "EN" does not match "en".
	 */
	public boolean hasTag(String tag) {
		return this.tags != null && this.tags.contains(tag);
	}
}
