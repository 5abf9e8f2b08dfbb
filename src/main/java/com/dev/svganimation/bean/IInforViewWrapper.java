package com.dev.svganimation.bean;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A view that the animations play with: its picture, the id that matches it to an item of an SVG
 * (1..52 for cards), and its visibility, which the animations turn off while they draw it.
 */
public interface IInforViewWrapper {
    Bitmap getContentImg();

    View getView();

    int getId();

    void setVisibility(int visible);
}
