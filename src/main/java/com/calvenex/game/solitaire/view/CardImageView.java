/*
 * Renders one solitaire card, or an empty tableau, stock or foundation spot, by drawing cached
 * bitmaps straight onto its canvas. Card width, height, glow padding and the card-back name are
 * static and shared by every instance, so setCardWidth and setCardHeight must be called before any
 * bitmap is fetched. onDraw paints an optional glow, then a drop shadow, then the card itself. The
 * shadow depends on the card's column and row from a CardPositionSource, and the card is shifted
 * by a horizontal offset that shake() animates.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvenex.game.solitaire.image.cache.CardBitmapCache;
import com.calvenex.game.solitaire.image.cache.CardFaceCache;
import com.calvenex.game.solitaire.image.cache.ShadowCache;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;

/**
 * 
 * View that draws a solitaire card or an empty card spot
 * 
 */
public class CardImageView extends AppCompatImageView {
	
	private static String cardBackName = "cardback1";

	private static int cardWidth;
	private static int cardHeight;

	/**
	 * Glow extra padding area for card.
	 */
	private static float glowPadding;

	private static Bitmap loadBitmap(Context context, String fileName, int width, int height) {
		return CardFaceCache.getInstance(context).getFace(fileName, width, height);
	}

	public void reloadCardFace() {
		loadBitmap(card.getImageName());
	}

	/**
	 * Stores the new shared back name, then calls the cache once at the current size and discards
	 * the result; skipped while either dimension is still zero.
	 */
	public static void setCardBack(Context context, String cardback) {
		cardBackName = cardback;
		if (cardWidth > 0 && cardHeight > 0) {
			CardBitmapCache.getInstance(context).getBitmap(cardBackName, cardWidth, cardHeight);
		}
	}

	private static Bitmap loadBitmap(Context context, String szBitMap){
		return loadBitmap(context, szBitMap, cardWidth, cardHeight);
	}

	public Bitmap getCardBackImage(){
		return CardBitmapCache.getInstance(getContext()).getBitmap(cardBackName, cardWidth, cardHeight);
	}

	public static float getGlowPadding() {
		return glowPadding;
	}

	private Bitmap loadBitmap(String szBitMap){
		return loadBitmap(getContext(), szBitMap);
	}

	/* paint of the glow used to highlight moveable cards */
	private Paint glowPaint;

	private boolean glowing;

	private boolean moving;

	private Card card;

	private Card.CardZone cardType;

	public static void setCardHeight(int h){
		cardHeight = h;
	}

	public static void setCardWidth(int w){
		cardWidth = w;
		// Padding is 31% of the width truncated to an int, e.g. width 100 gives 31.
		glowPadding = (int)(w * .31f);
	}

	public CardImageView(Card card, float x, float y, float width, float height, Context context, CardPositionSource positionSource){
		super(context);
		// With a null card the empty-spot bitmap is fetched but not kept; card stays null, so
		// getCardImage falls back to that image when drawing.
		if (card == null)
			getEmptyBitmap();
		else {
			loadBitmap(card.getImageName());
			this.card = card;
			// Only placeholder cards get a paint, so the alpha set by setGlowAlpha affects only
			// them; other cards draw their glow with a null paint.
			glowPaint = card.isPlaceholder() ? new Paint() : null;
		}

		FrameLayout.LayoutParams layoutParameters =
			new FrameLayout.LayoutParams((int)width, (int)height);
		layoutParameters.gravity = 6;
		setLayoutParams(layoutParameters);
		setScaleType(ScaleType.FIT_CENTER);

		final int left = (int) x;
		final int top = (int) y;
		final int right = (int) (x + width);
		final int bottom = (int) (y + height);
		// Places the view at once at the given coordinates, each truncated to an int.
		layout(left, top, right, bottom);

		setOnTouchListener(CalvenexActivity.soundEffects);

		// drawShadow reads this for every drawn card that isn't glowing, so it must be non-null
		// whenever a card is set.
		this.positionSource = positionSource;
	}

	/**
	 * Spot constructor: no card, no position source and no layout() call; the zone picks the
	 * image, and only empty, stock and foundation spots get the touch listener.
	 */
	public CardImageView(Card.CardZone cardType, float width, float height, Context context){
		super(context);

		this.cardType = cardType;
		if(cardType == Card.CardZone.TYPE_EMPTY) {
			getEmptyBitmap();
			setOnTouchListener(CalvenexActivity.soundEffects);
		} else if(cardType == Card.CardZone.TYPE_STOCK) {
			getStockBitmap();
			setOnTouchListener(CalvenexActivity.soundEffects);
		} else if(cardType == Card.CardZone.TYPE_FOUNDATION) {
			getFoundationBitmap();
			setOnTouchListener(CalvenexActivity.soundEffects);
		} else {
			getEmptyBitmap();
		}

		FrameLayout.LayoutParams layoutParameters =
			new FrameLayout.LayoutParams((int)width, (int)height);
		layoutParameters.gravity = 6;
		setLayoutParams(layoutParameters);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public Bitmap getEmptyBitmap(){
		return loadBitmap("spottableaublack");
	}

	public Bitmap getFoundationBitmap(){
		return loadBitmap("spotfoundationblack");
	}

	public static Bitmap getGlowBitmap(Context context) {
		// The cast applies to glowPadding before doubling, so width 100 and padding 31 give a
		// 162-pixel-wide glow.
		return loadBitmap(context, "bg_hint_glow",
				cardWidth + (int) glowPadding * 2,
				cardHeight + (int) glowPadding * 2);
	}

	public boolean isGlowing() {
		return glowing;
	}

	public boolean isMoving(){
		return moving;
	}

	public Card getCard() {
		return card;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    // Glow first and card last, so the card sits on top of both glow and shadow.
	    super.onDraw(canvas);
		drawGlow(canvas);
		drawShadow(canvas);
		drawCard(canvas);
    }

    private void drawShadow(Canvas canvas) {
    	if (card == null || isGlowing())
    		return;
		int col =  positionSource.getColumn(card);
		int row = positionSource.getRow(card);
    	// No shadow for these column and row positions
		if (col == 0 && row > 2
				|| col == 2 && row > 2 && row < positionSource.getRowCount() - 2
				|| col == 3 && row < positionSource.getLastRow() - 3)
    		return;

		// The shadow is centred on the card; a 120-pixel shadow over a 100-pixel card gives offset
		// 10, drawn at -10 plus the shake offset.
		Bitmap shadow = ShadowCache.getInstance().getShadow(cardWidth, cardHeight);
		int offsetX = (shadow.getWidth() - cardWidth) / 2;
		int offsetY = (shadow.getHeight() - cardHeight) / 2;
		canvas.drawBitmap(shadow, -offsetX + this.offsetX, - offsetY, null);
	}

	private float offsetX;

	public void shake() {
	    bringToFront();
        final float shift = getWidth() * 0.1F;
        // Alternates between minus and plus 10% of the width (±10 px for width 100) and ends at 0,
        // so the card comes back to rest after 400 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(0, -shift, shift, -shift, shift, -shift, shift, -shift, 0);
        anim.addUpdateListener(animation -> {
            // Each frame stores the offset and redraws; drawShadow always reads it, drawCard only
            // when not glowing.
            offsetX =  (float) animation.getAnimatedValue();
            invalidate();
        });

        anim.setDuration(400);
        anim.start();
    }

	private void drawGlow(Canvas canvas) {
		if (!isGlowing()) {
			return;
		}

		if (glowPaint != null) {
			glowPaint.setAlpha(alpha);
		}
		canvas.drawBitmap(getGlowBitmap(getContext()), 0, 0, glowPaint);
	}

	private void drawCard(Canvas canvas) {
		// A glowing card is inset by the padding so it sits inside the larger glow bitmap, and it
		// ignores the shake offset.
		int offsetX = isGlowing() ? (int) getGlowPadding() : (int) (this.offsetX + 0.0F);
		int offsetY = isGlowing() ? (int) getGlowPadding() : 0;

		// The back is drawn when the override is false, or when it is null and the card is
		// face-down; an override of true shows the face even for a face-down card.
		if (card != null && (faceUp != null || !card.isFaceUp())) {
			if (faceUp == null || !faceUp) {
				Bitmap cardBack = getCardBackImage();
				canvas.drawBitmap(cardBack, offsetX, offsetY, null);
				return;
			}
		}
		int save = canvas.getSaveCount();
		canvas.save();
		Bitmap cardImage = getCardImage();
		canvas.drawBitmap(cardImage, offsetX, offsetY, null);
		canvas.restoreToCount(save);
	}

	private Boolean faceUp;

	public void setFaceUp(Boolean faceUp) {
		// Compares Boolean references; autoboxed true and false are shared instances, so setting
		// the same value again returns without a redraw.
		if (this.faceUp == faceUp) {
			return;
		}

		this.faceUp = faceUp;
		invalidate();
	}

	public Bitmap getCardImage() {
		// cardType is set only by the spot constructor and takes precedence over any card.
		if (cardType != null) {
			if(cardType == Card.CardZone.TYPE_EMPTY) {
				return getEmptyBitmap();
			} else if(cardType == Card.CardZone.TYPE_STOCK) {
				return getStockBitmap();
			} else if(cardType == Card.CardZone.TYPE_FOUNDATION) {
				return getFoundationBitmap();
			} else {
				return getEmptyBitmap();
			}
		}
		return card == null ? getEmptyBitmap() : loadBitmap(card.getImageName());
	}

	public Card.CardZone getCardType() {
		return cardType;
	}

	public Boolean getFaceUp() {
		return faceUp;
	}

	public Bitmap getStockBitmap(){
		return loadBitmap("spotstockblack");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
    }

	private int alpha = 255;

	/**
	 * Does not invalidate, so the caller must trigger a redraw for the change to show.
	 */
	public void setGlow(boolean glowing) {
		this.glowing = glowing;
	}

	public void setGlowAlpha(float value) {
		// Maps 0..1 to a paint alpha of 0..255, e.g. 0.5 gives 127.
		alpha = (int) (255 * value);
		invalidate();
	}

	public void setMoving(boolean moving){
		this.moving = moving;
	}

	/**
	 * Swaps the card without fetching its bitmap or redrawing.
	 */
	public void setNewCard(Card card){
		this.card = card;
	}

	private CardPositionSource positionSource;

	/**
	 * Supplies the grid position and row counts that drawShadow uses to decide whether a card gets
	 * a shadow.
	 */
	public interface CardPositionSource {
        int getColumn(Card card);
        int getRow(Card card);
        int getRowCount();
        int getLastRow();
    }
}
