/*
 * Holds the screen and card geometry used to lay out a solitaire board, and its factory picks a
 * landscape or portrait subclass from the board orientation. The constructor stores only the
 * screen size, top margin and option bar size. Subclasses fill in card size, gaps, per-column
 * vertical offsets and pile start points through computeSize, adjustTableauOffset and the setters,
 * and layout code reads them back through the getters. Every point field stays null, and every
 * unset float stays 0, until a subclass or caller assigns it.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.game.Calvenex;

public abstract class UIScreenOrientation {
    protected static final int PORT_FOUNDATION_CARD_GAP = 4;

    // Margin between card(for example foundation ace card) start rendering
    // in (x,y) direction
    protected float mMarginYStart;
    protected float mMarginXStart;
    // tableau card horizontal interval distance
    protected float mTableauCardHorizontalGap;

    // Screen size
    protected float mScreenWidth;
    protected float mScreenHeight;

    // Menu size
    protected float mOpBarWidth;
    protected float mBottomMenuTotalWidth;
    protected float mOpBarHeight;

    // Card size
    protected float mCardHeight;
    protected float mCardWidth;

    // each card offset in y axis(closed card and opened card offset is different)
    protected float[] mOpenedCardVerticalOffset = new float[7];
    protected float[] mClosedVerticalOffset = new float[7];

    // foundation area drawing margin
    protected PointF mFoundationOffset;

    // waste card draw offset
    protected PointF mWasteCardOffset;

    // tableau area start point
    protected PointF mTableauCardStartOffsetPoint;

    // stock area start point
    protected Point mStockCardStartOffsetPoint;

    // foundation cards start point
    protected PointF mFoundationCardStartOffsetPoint;

    // waste card start point
    protected PointF mWasteCardStartOffsetPoint;
    protected float mStatusViewHeight;
    protected float mBannerHeight;

    /**
     * Card size, X margin, gaps, offsets and points are not set here, so they read as 0 or null
     * until computeSize or the setters run.
     */
    public UIScreenOrientation(float screenWidth, float screenHeight, float marginYStart, float optionBarWidth, float optionBarHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mMarginYStart = marginYStart;
        mOpBarWidth = optionBarWidth;
        mOpBarHeight = optionBarHeight;
    }

    /**
     * Only Configuration.ORIENTATION_LANDSCAPE yields the landscape layout; portrait, undefined or
     * any other value falls through to the portrait layout.
     */
    public static UIScreenOrientation produce(float screenWidth, float screenHeight, float marginYStart, float optionBarWidth, float optionBarHeight, int boardOrientation) {
        if (boardOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new LandUIScreenOrientation(screenWidth, screenHeight, marginYStart, optionBarWidth, optionBarHeight);
        }
        else {
            return new PortUIScreenOrientation(screenWidth, screenHeight, marginYStart, optionBarWidth, optionBarHeight);
        }
    }

    /**
     * Subclass hook that takes the running game, so offsets can be adjusted from its current state
     * rather than from screen size alone.
     */
    public abstract void adjustTableauOffset(Calvenex game);

    /**
     * Subclass hook that receives the top and bottom insets; the card size, gap, offset and point
     * setters below are how its results reach the shared fields.
     */
    public abstract void computeSize(int topInsets, int bottomInsets);

    public abstract float getRowGap();

    public float getBottomMenuTotalWidth() {
        return mBottomMenuTotalWidth;
    }

    public float getCardHeight() {
        return mCardHeight;
    }

    public float getCardWidth() {
        return mCardWidth;
    }

    public float getClosedVerticalOffset(int index) {
        return this.mClosedVerticalOffset[index];
    }

    /**
     * Package-private, like the other start-point getters, so only classes in this layout package
     * can read these pile origins.
     */
    PointF getFoundationCardStartOffsetPoint() {
        return this.mFoundationCardStartOffsetPoint;
    }

    public PointF getFoundationOffset() {
        return this.mFoundationOffset;
    }

    public float getMarginXStart() {
        return this.mMarginXStart;
    }

    public float getMarginYStart() {
        return this.mMarginYStart;
    }

    public float getOpBarHeight() {
        return this.mOpBarHeight;
    }

    public float getOpBarWidth() {
        return this.mOpBarWidth;
    }

    public float getOpenedCardVerticalOffset(int index) {
        return this.mOpenedCardVerticalOffset[index];
    }

    public float getScreenHeight() {
        return this.mScreenHeight;
    }

    public float getScreenWidth() {
        return this.mScreenWidth;
    }

    /**
     * Unlike the other start points this is an integer Point, so callers get whole-pixel
     * coordinates for the stock pile.
     */
    Point getStockCardStartOffsetPoint() {
        return this.mStockCardStartOffsetPoint;
    }

    public float getTableauCardHorizontalGap() {
        return this.mTableauCardHorizontalGap;
    }

    public PointF getTableauCardStartOffsetPoint() {
        return mTableauCardStartOffsetPoint;
    }

    public PointF getWasteCardOffset() {
        return mWasteCardOffset;
    }

    PointF getWasteCardStartOffsetPoint() {
        return this.mWasteCardStartOffsetPoint;
    }

    public void setBottomMenuTotalWidth(float totalWidth) {
        this.mBottomMenuTotalWidth = totalWidth;
    }

    public void setCardHeight(float cardHeight) {
        mCardHeight = cardHeight;
    }

    public void setCardWidth(float cardWidth) {
        mCardWidth = cardWidth;
    }

    public void setClosedVerticalOffset(int index, float offset) {
        mClosedVerticalOffset[index] = offset;
    }

    /**
     * The setters keep the reference they are given, so later changes a caller makes to the same
     * PointF object show up in this layout too.
     */
    public void setFoundationCardStartOffsetPoint(PointF startPoint) {
        this.mFoundationCardStartOffsetPoint = startPoint;
    }

    public void setFoundationOffset(PointF foundationBoardOffset) {
        this.mFoundationOffset = foundationBoardOffset;
    }

    public void setMarginXStart(float MarginXStart) {
        mMarginXStart = MarginXStart;
    }

    public void setOpenedCardVerticalOffset(int index, float offset) {
        mOpenedCardVerticalOffset[index] = offset;
    }

    public void setTableauCardHorizontalGap(float tableauCardWidthGap) {
        mTableauCardHorizontalGap = tableauCardWidthGap;
    }

    public void setTableauCardStartOffsetPoint(PointF startPoint) {
        this.mTableauCardStartOffsetPoint = startPoint;
    }

    public void setWasteCardOffset(PointF offset) {
        mWasteCardOffset = offset;
    }

    public void setWasteCardStartOffsetPoint(PointF startPoint) {
        this.mWasteCardStartOffsetPoint = startPoint;
    }
}
