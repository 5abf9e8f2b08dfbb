/*
 * Base for catalog images that hold a fixed name and price. equals compares the exact runtime
 * class and the name, and hashCode uses the name only, so equal images always hash alike.
 */
package com.calvenex.game.solitaire.image.impl;

import com.calvenex.game.solitaire.image.ImageResourceManager;

/**
 * Image identity is its name alone.
 */
public abstract class AbstractImage implements ImageResourceManager.Image {

	private final String name;
	private final int price;

	protected AbstractImage(String name, int price) {
		this.name = name;
		this.price = price;
	}


	@Override
	public int getPrice() {
		return price;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AbstractImage that = (AbstractImage) o;

		return name.equals(that.name);

	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
