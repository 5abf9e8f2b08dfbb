/*
 * Draws one card, or an empty, stock or foundation slot, as an image view that paints its own
 * bitmaps in onDraw: hint glow first, then a shadow, then the face or back. Card size, hint margin
 * and back image name are static and shared by every view, so setCardWidth and setCardHeight must
 * run before images are loaded. Card views ask a CardPositionCallback where the card lies in order
 * to skip shadows under other cards. faceUp, glow alpha and a shake offset adjust drawing per
 * view.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.calvenex.game.solitaire.image.cache.CardBackCache;
import com.calvenex.game.solitaire.image.cache.CardFaceCache;
import com.calvenex.game.solitaire.image.cache.ShadowCache;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;

public class CardView extends AppCompatImageView
{

    private static final int FULL_ALPHA = 255;
    private boolean isMoving;
    private Animator mAnimator;
    /**
     * Stays (-1, -1) until setTargetPoint runs; the same Point is updated in place and handed out
     * by getTargetPoint.
     */
    private Point mTargetPoint = new Point(-1, -1);
    private Card card;
    /**
     * Set only by the slot constructor; when non-null, getCardImage returns the slot image even if
     * a card is also set.
     */
    private Card.Type mCardType;
    public static final double CARD_HEIGHT_WIDTH_RATIO = 1.5416666269302368;
    private static float sHintWidth;
    private static int sCardWidth;
    private static int sCardHeight;
    /**
     * Null leaves the card's own isFaceUp in charge; TRUE or FALSE overrides it when drawing.
     */
    private Boolean faceUp;
    private Boolean faceUpEvent;
    private Paint mGlowPaint;
    private boolean mGlow;

    private boolean stockRecyclable = true;

    /**
     * Horizontal offset from shake, applied in drawCard (when not glowing) and in drawShadow
     * rather than through the view's own translation.
     */
    private float translationX;

    private static String backImageName = "cardback1";
    private static final String HINT_IMAGE_NAME = "bg_hint_glow";
    private static final String foundationImageName = "spotfoundationblack";
    private static final String stockImageName = "spotstockblack";
    private static final String stockCantRecycleImageName = "stock_cant_recycle";
    private static final String emptyImageName = "spottableaublack";
    private CardPositionCallback cardPosition;

    public interface CardPositionCallback
    {
        int FOUNDATION = 0;
        int TABLEAU = 1;
        int WASTE = 2;
        int STOCK = 3;
        int getCardGroup(@NonNull final Card card);
        int getCardIndex(@NonNull final Card card);

        int getWasteSize();
        int getStockSize();
    }

    private int mGlowAlpha = FULL_ALPHA;

    public static Bitmap getHintImage(final Context context)
    {
        // The hint bitmap adds sHintWidth on every side; e.g. a 100x154 card with margin 31 gives
        // 162x216.
        return loadImage(context, HINT_IMAGE_NAME, sCardWidth + (int) sHintWidth * 2, sCardHeight + (int) sHintWidth * 2);
    }

    public static float hintWidth()
    {
        return sHintWidth;
    }


    private static Bitmap loadImage(@NonNull final Context context, @NonNull final String name)
    {
        Bitmap bitmap = loadImage(context, name, sCardWidth, sCardHeight);
        return bitmap;
    }

    private static Bitmap loadImage(@NonNull final Context context, @NonNull final String name, final int width, final int height)
    {
        return CardFaceCache.getInstance(context).getImage(name, width, height);
    }

    private Bitmap loadImage(@NonNull final String name)
    {
        return loadImage(getContext(), name);
    }

    public CardView(final Card newCard, final float xPosition, final float yPosition, final float newCardWidth, final float newCardHeight, @NonNull final Context context, @NonNull final CardPositionCallback cardPositionCallback)
    {
        super(context);

        if (newCard == null)
        {
            emptyImage();
        }
        else
        {
            final String cardImageName = newCard.description();
            // The returned face bitmap is not kept; drawing fetches it again through getCardImage.
            loadImage(cardImageName);
            card = newCard;

            // Only create a Paint if this card is going to be highlighted.
            mGlowPaint = newCard.isHintCard() ? new Paint() : null;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) newCardWidth, (int) newCardHeight);
        lp.gravity = 6;
        setLayoutParams(lp);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Places the view at the given coordinates directly instead of waiting for a layout pass.
        layout((int) xPosition, (int) yPosition, (int) (xPosition + newCardWidth), (int) (yPosition + newCardHeight));
        setOnTouchListener(CalvenexActivity.sCardViewListener);

        this.cardPosition = cardPositionCallback;
    }

    public CardView(Card.Type aType, final float newCardWidth, final float newCardHeight, @NonNull final Context context)
    {
        super(context);
        mCardType = aType;
        if (aType == Card.Type.TYPE_EMPTY)
        {
            emptyImage();
            setOnTouchListener(CalvenexActivity.sCardViewListener);
        }
        else if (aType == Card.Type.TYPE_STOCK)
        {
            stockImage();
            setOnTouchListener(CalvenexActivity.sCardViewListener);
        }
        else if (aType == Card.Type.TYPE_FOUNDATION)
        {
            foundationImage();
            setOnTouchListener(CalvenexActivity.sCardViewListener);
        }
        else
        {
            // Other types get the empty image but no touch listener.
            emptyImage();
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) newCardWidth, (int) newCardHeight);
        lp.gravity = 6;
        setLayoutParams(lp);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public Bitmap backImage()
    {
        return CardBackCache.getInstance(getContext()).getImage(backImageName, sCardWidth, sCardHeight);
    }

    public static void setBackImage(@NonNull final Context context, @NonNull final String newBackImageName)
    {
        // Changes the back for every card view; when sizes are known, the new back is requested at
        // once so the back cache has it before the next draw.
        backImageName = newBackImageName;
        if (sCardWidth > 0 && sCardHeight > 0)
        {
            CardBackCache.getInstance(context).getImage(backImageName, sCardWidth, sCardHeight);
        }
    }

    public Bitmap foundationImage()
    {
        Bitmap bitmap = loadImage(foundationImageName);
        return bitmap;
    }

    public Animator getAnimator()
    {
        return mAnimator;
    }

    public Card getCard()
    {
        return card;
    }

    public Bitmap getCardImage()
    {
        if (mCardType != null)
        {
            if (mCardType == Card.Type.TYPE_EMPTY)
            {
                return emptyImage();
            }
            else if (mCardType == Card.Type.TYPE_STOCK)
            {
                return stockImage();
            }
            else if (mCardType == Card.Type.TYPE_FOUNDATION)
            {
                return foundationImage();
            }
            else
            {
                return emptyImage();
            }
        }
        else if (card == null)
        {
            return emptyImage();
        }
        else
        {
            return loadImage(card.description());
        }
    }

    public Card.Type getCardType()
    {
        return mCardType;
    }

    public Boolean getFaceUp()
    {
        return faceUp;
    }

    public Point getTargetPoint()
    {
        return mTargetPoint;
    }

    public boolean isGlow()
    {
        return mGlow;
    }

    public boolean isMoving()
    {
        return isMoving;
    }

    private void drawCard(Canvas canvas)
    {
        // With glow, the card is inset by the hint margin so it sits centred in the glow bitmap
        // drawn at 0,0; the shake offset is ignored then.
        int dx = isGlow() ? (int) hintWidth() : (int) (0 + translationX);
        int dy = isGlow() ? (int) hintWidth() : 0;
        // The back is drawn when faceUp is FALSE, or when it is null and the card is face down;
        // TRUE shows the face, and views with no card always use getCardImage.
        if (card != null && (faceUp != null || !card.isFaceUp()) && (faceUp == null || !faceUp) )
        {
            canvas.drawBitmap(backImage(), dx, dy, null);
        }
        else
        {
            int state = canvas.getSaveCount();
            canvas.save();
            canvas.drawBitmap(getCardImage(), dx, dy, null);
            canvas.restoreToCount(state);
        }
    }

    private void drawGlow(@NonNull final Canvas canvas)
    {
        if (isGlow())
        {
            if (mGlowPaint != null)
            {
                // Only hint cards have a paint, so glow alpha fades only their glow; other views
                // draw it fully opaque.
                mGlowPaint.setAlpha(mGlowAlpha);
            }
            canvas.drawBitmap(getHintImage(getContext()), 0f, 0f, mGlowPaint);
        }
    }

    private void drawShadow(@NonNull final Canvas canvas)
    {
        if (card == null || isGlow() )
        {
            return;
        }

        final int group = cardPosition.getCardGroup(card);
        final int index = cardPosition.getCardIndex(card);
        // Cards hidden under others skip the shadow. Example: with 10 stock cards, indices 0 to 6
        // skip it and 7 to 9 draw it; with 8 waste cards, indices 3 to 5 skip it; foundation cards
        // above index 2 always skip it.
        final boolean coveredByOtherCards =
            group == CardPositionCallback.FOUNDATION && index > 2 ||
            group == CardPositionCallback.WASTE && index > 2 && index < (cardPosition.getWasteSize() - 2) ||
            group == CardPositionCallback.STOCK && index < (cardPosition.getStockSize() - 3);

            if (coveredByOtherCards)
            {
                return;
            }

            final Bitmap shadowBitmap = ShadowCache.getInstance().getImage(sCardWidth, sCardHeight);
            // Centres the larger shadow on the card: a 120-wide shadow on a 100-wide card gives dx
            // 10, drawn from -10.
            final int dx = (shadowBitmap.getWidth() - sCardWidth) / 2;
            final int dy = (shadowBitmap.getHeight() - sCardHeight) / 2;
            canvas.drawBitmap(shadowBitmap, -dx + translationX, -dy, null);
    }

    public Bitmap emptyImage()
    {
        Bitmap bitmap = loadImage(emptyImageName);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Order matters: the glow sits under the shadow, which sits under the card.
        drawGlow(canvas);
        drawShadow(canvas);
        drawCard(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    public void setAnimator(final Animator animator)
    {
        mAnimator = animator;
    }

    public static void setCardHeight(final int newCardHeight)
    {
        sCardHeight = newCardHeight;
    }

    public static void setCardWidth(final int newCardWidth)
    {
        sCardWidth = newCardWidth;
        // The margin is 31% of the width, truncated; e.g. width 100 gives 31 and width 145 gives
        // 44.
        sHintWidth = (int) (sCardWidth * 0.31f);
    }

    public void setFaceUp(Boolean faceUp)
    {
        // Skips the redraw when the value is unchanged.
        if (this.faceUp == faceUp){
            return;
        }
        this.faceUp = faceUp;
        invalidate();
    }

    public void setGlow(final boolean glow)
    {
        // Takes effect on the next draw; no redraw is requested here.
        mGlow = glow;
    }

    public void setGlowAlpha(final float alpha)
    {
        // Maps 0..1 to 0..255 with truncation; 0.5 gives 127.
        mGlowAlpha = (int) (alpha * FULL_ALPHA);
        invalidate();
    }

    public void setMoving(final boolean moving)
    {
        isMoving = moving;
    }

    public void setNewCard(final Card newCard)
    {
        card = newCard;
    }

    public void setStockRecyclable(final boolean recyclable)
    {
        stockRecyclable = recyclable;
    }

    public void setTargetPoint(final int x, final int y)
    {
        mTargetPoint.set(x, y);
    }

    public void shake()
    {
        // Raised above its siblings so the shaking card is not hidden.
        bringToFront();
        // Swings by 10% of the width, e.g. 10 px either way for a 100 px card, over 400 ms and
        // ends back at 0.
        final float gap = getWidth() * 0.1f;
        ValueAnimator animator = ValueAnimator.ofFloat(0, -gap, gap, -gap, gap, -gap, gap, -gap, 0);
        animator.addUpdateListener((animation) -> {
            float animatedValue = (Float) animation.getAnimatedValue();
            translationX = animatedValue;
            invalidate();
        });
        animator.setDuration(400);
        animator.start();
    }

    public Bitmap stockImage()
    {
        // Picks the slot image from the flag set by setStockRecyclable, which itself requests no
        // redraw.
        if (stockRecyclable)
        {
            return loadImage(stockImageName);
        }
        else
        {
            return loadImage(stockCantRecycleImageName);
        }
    }

    public void updateCardForeground()
    {
        // Needs a non-null card; the bitmap is requested and not stored.
        loadImage(card.description());
    }

}
