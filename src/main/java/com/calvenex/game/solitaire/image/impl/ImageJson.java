/*
 * One catalog entry, a name and a price, filled in by Gson from JSON.
 */
package com.calvenex.game.solitaire.image.impl;

import androidx.annotation.Keep;

@Keep
public class ImageJson {

	public final String name;
	public final int price;

	public ImageJson(String name, int price) {
		this.name = name;
		this.price = price;
	}
}
