/*
 * Marks an image backed by a user-saved file and exposes its save time.
 */
package com.calvenex.game.solitaire.image.impl;

import com.calvenex.game.solitaire.image.ImageResourceManager;

public interface UserDefineImage extends ImageResourceManager.Image {
    long getDefineTime();
}
