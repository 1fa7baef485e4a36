/*
 * Holds a background image path relative to a base directory and resolves it for display or bitmap
 * decoding. The owner argument is not kept.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class AppBackground {
	String relativePath;
	private String basePath;
	
	/**
	 * For example, base "/d" and "bg.png" give "/d/bg.png". A null relative path gives "/d/null".
	 */
	protected final String resolve(String relativePath){
		return String.format("%s/%s", basePath, relativePath);
	}
	
	public AppBackground(AnimationTypeSet owner, String basePath) {
		this.basePath = basePath;
	}
	
	public final String getFullPath() {
		return resolve(relativePath);
	}
	
	public final Bitmap loadBitmap() {
		// BitmapFactory returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(resolve(relativePath));
	}
	
	public final void setRelativePath(String relativePath){
		this.relativePath = relativePath;
	}
}
