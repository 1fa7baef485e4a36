// Stand-in for an offer of Flurry AppCircle (not on any public registry), as the stand-in
// AppCircle reads it from its data file; the class only carries the fields the code reads.
package com.flurry.android;

public final class Offer {

	private final long id;
	private final String name;
	private final String description;
	private final int price;
	private final AdImage image;

	Offer(long id, String name, String description, int price, AdImage image) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.price = price;
		this.image = image;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Price in cents. */
	public int getPrice() {
		return price;
	}

	public AdImage getImage() {
		return image;
	}
}
