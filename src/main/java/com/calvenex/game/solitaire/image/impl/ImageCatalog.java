/*
 * Reads three JSON arrays of name-and-price entries from raw resources once, when the object is
 * built, and keeps them for its lifetime. Gson parses each file into a List<ImageJson> through a
 * TypeToken, which carries the generic element type that a plain class literal would lose. The
 * getters hand out read-only views of the stored lists.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.talsaren.calvenex.solitaire.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * Provides access to JSON catalog stored in raw resources.
 */
class ImageCatalog {

	private static final Charset CHARSET_UTF8 =
			Charset.forName("utf-8");

	private final List<ImageJson> cardFaces;
	private final List<ImageJson> cardBacks;
	private final List<ImageJson> backgrounds;
	/**
	 * Field initializers run before the constructor body, so gson is ready when the constructor
	 * calls loadImageList.
	 */
	private final Gson gson = new Gson();


	ImageCatalog(Context context) {
		cardFaces = loadImageList(context, R.raw.cardface);
		cardBacks = loadImageList(context, R.raw.cardback);
		backgrounds = loadImageList(context, R.raw.background);
	}


	private List<ImageJson> loadImageList(Context context, int resource) {
		Resources resources = context.getResources();
		InputStream inputStream = resources.openRawResource(resource);

		TypeToken<List<ImageJson>> list = new TypeToken<List<ImageJson>>() {
		};

		InputStreamReader streamReader =
				new InputStreamReader(inputStream, CHARSET_UTF8);

		JsonReader jsonReader = new JsonReader(streamReader);
		try {
			return gson.fromJson(jsonReader, list.getType());
		} finally {
			try {
				// Closing the JsonReader also closes the wrapped reader and the raw stream. A
				// failure while closing is ignored, so it cannot replace the parse result or the
				// parse exception.
				jsonReader.close();
			} catch (IOException ignored) {
			}
		}
	}


	public List<ImageJson> getCardBacks() {
		return Collections.unmodifiableList(cardBacks);
	}


	public List<ImageJson> getCardFaces() {
		return Collections.unmodifiableList(cardFaces);
	}


	public List<ImageJson> getBackgrounds() {
		return Collections.unmodifiableList(backgrounds);
	}
}
