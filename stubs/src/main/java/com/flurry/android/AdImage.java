// Stand-in for an offer image of Flurry AppCircle (not on any public registry): bytes and MIME type.
package com.flurry.android;

public final class AdImage {

	private final byte[] imageData;
	private final String mimeType;

	AdImage(byte[] imageData, String mimeType) {
		this.imageData = imageData;
		this.mimeType = mimeType;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public String getMimeType() {
		return mimeType;
	}
}
