/*
 * An image item that also reports the time it was created.
 */
package com.calvenex.game.solitaire.image.impl;

import com.calvenex.game.solitaire.image.ImageRepository;

public interface UserImage extends ImageRepository.ImageItem {

	long getCreatedAt();
}
