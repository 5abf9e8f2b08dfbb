/*
 * Holds the measurements of a solitaire board: card size, pile origins, column gap, offsets and
 * per-column tableau spacing. Subclasses fill the fields in layout(topMargin, bottomMargin) and
 * recompute the spacing in adjustForGame from the current tableaux. layout must therefore run
 * first; before it, the PointF and Point getters return null. PileLayout reads all these values
 * through the getters to position piles.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.game.Calvenex;

public abstract class BoardGeometry {

    protected float width;
    protected float height;
    protected float top;
    protected float horizontalOffset;
    protected float bottomPadding;

    protected float cardWidth;
    protected float cardHeight;

    protected PointF tableauOrigin;
    protected PointF wasteOrigin;
    protected PointF stockOrigin;
    protected Point stockPoint;
    protected PointF wasteOffset;
    /**
     * One entry per tableau column, indexes 0 to 6; getFaceDownSpacing and getFaceUpSpacing throw
     * ArrayIndexOutOfBoundsException for any other index.
     */
    protected float[] faceDownSpacing = new float[7];
    protected float[] faceUpSpacing = new float[7];
    protected float columnGap;
    protected PointF stepOffset;
    protected float leftMargin;

    public BoardGeometry(float width, float height, float top, float horizontalOffset, float bottomPadding) {
        this.width = width;
        this.height = height;
        this.top = top;
        this.horizontalOffset = horizontalOffset;
        this.bottomPadding = bottomPadding;
    }

    /**
     * The gap argument is stored as bottomPadding by the constructor.
     */
    public static BoardGeometry create(float w, float h, float top, float htOffset, float gap, int layout) {
        // layout 2 selects the compact geometry
        if (layout == 2) {
            return new CompactBoardGeometry(w, h, top, htOffset, gap);
        }
        // Any layout value other than 2 yields the spread geometry.
        return new SpreadBoardGeometry(w, h, top, htOffset, gap);
    }

    public abstract void layout(int topMargin, int bottomMargin);

    public abstract void adjustForGame(Calvenex game);

    public abstract float getStackSpacing();

    public float getCardWidth() {
        return cardWidth;
    }

    PointF getStockOrigin() {
        return stockOrigin;
    }

    public PointF getWasteOffset() {
        return wasteOffset;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    Point getStockPoint() {
        return stockPoint;
    }

    public float getColumnGap() {
        return columnGap;
    }

    /**
     * The getters hand out the stored objects themselves, so changing a returned PointF changes
     * the geometry.
     */
    public PointF getTableauOrigin() {
        return tableauOrigin;
    }

    public PointF getStepOffset() {
        return stepOffset;
    }

    PointF getWasteOrigin() {
        return wasteOrigin;
    }

    public float getCardHeight() {
        return cardHeight;
    }

    public float getFaceDownSpacing(int i) {
        return faceDownSpacing[i];
    }

    public float getFaceUpSpacing(int i) {
        return faceUpSpacing[i];
    }
}
