/*
 * Loads the bundled catalogs of card faces, card backs and backgrounds from three JSON raw
 * resources with Gson, eagerly in the constructor. It then hands out read-only views of those
 * lists. The constructor therefore does resource I/O, and a parse failure surfaces from it.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;

import com.calvenex.game.solitaire.util.CloseUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.talsaren.calvenex.solitaire.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

class BuiltInImageRepository {
    private static final Charset utf8Charset = Charset.forName("utf-8");
    private final Gson gson = new Gson();
    private final List<ImageJson> cardFaces;
    private final List<ImageJson> cardBacks;
    private final List<ImageJson> backgrounds;

    BuiltInImageRepository(final Context context) {
        this.cardFaces = this.loadImages(context, R.raw.cardface);
        this.cardBacks = this.loadImages(context, R.raw.cardback);
        this.backgrounds = this.loadImages(context, R.raw.background);
    }

    /**
     * Parses one raw resource as a JSON array of ImageJson. Closing the JsonReader in finally also
     * closes the wrapped reader and stream, whether parsing succeeds or throws.
     */
    private List<ImageJson> loadImages(final Context context, final int id) {
        final InputStream inputStream = context.getResources().openRawResource(id);
        final TypeToken<List<ImageJson>> token = new TypeToken<List<ImageJson>>() {
        };
        final InputStreamReader streamReader = new InputStreamReader(inputStream, utf8Charset);
        final JsonReader reader = new JsonReader(streamReader);

        try {
            return this.gson.fromJson(reader, token.getType());
        } finally {
            CloseUtils.closeIO(reader);
        }
    }

    public List<ImageJson> getBackgrounds() {
        // This is an unmodifiable view, not a copy. The backing list is not changed after
        // construction.
        return Collections.unmodifiableList(this.backgrounds);
    }

    public List<ImageJson> getCardBacks() {
        return Collections.unmodifiableList(this.cardBacks);
    }

    public List<ImageJson> getCardFaces() {
        return Collections.unmodifiableList(this.cardFaces);
    }
}
