package com.dev.svganimation.path;

/**
 * Where a card's item starts (its view: position, natural size, no rotation), where it is now, and
 * how far (0..1) it has left its start for the path.
 */
class ItemState {
    float originX;
    float originY;
    float originScaleX = 1f;
    float originScaleY = 1f;
    float originRotation;

    float currentX;
    float currentY;
    float currentScaleX;
    float currentScaleY;
    float currentRotation;

    float progress;
}
