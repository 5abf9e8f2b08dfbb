/*
 * Holds a theme name, its version and an array of element names; @Keep stops code shrinking from
 * removing it.
 */
package com.calvenex.game.solitaire.image.impl;

import androidx.annotation.Keep;

@Keep
public class ThemeSetJson extends ImageJson {
    public String[] elements;

    public ThemeSetJson(String theme, int version, String[] elements) {
        super(theme, version);
        this.elements = elements;
    }
}
