/*
 * Loads a user image stored in the app's private files as a Bitmap for Glide, rounding the corners
 * of SlotImage models before delivery. a opens the file named by the model, decodes it and closes
 * the stream, then hands the result or the IOException to the callback. applyRoundedCorners draws
 * the bitmap into a new bitmap clipped to a rounded rectangle, with a white border and a faint
 * dark outline.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;
import com.calvenex.game.solitaire.image.ImageRepository.SlotImage;

import java.io.IOException;
import java.io.InputStream;

public class InternalFileBitmapFetcher implements com.bumptech.glide.load.data.d_2<Bitmap> {

    private final Context context;
    private final ImageItem model;

    InternalFileBitmapFetcher(final Context context, final ImageItem model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void a(@NonNull final com.bumptech.glide.h_2 priority,
                  @NonNull final com.bumptech.glide.load.data.d_2.a_2<? super Bitmap> callback) {
        try {
            // openFileInput opens the name within the app's private files directory; a missing
            // file throws FileNotFoundException, an IOException, which reaches the callback as an
            // error.
            final InputStream input = context.openFileInput(model.getName());
            final Bitmap bitmap = BitmapFactory.decodeStream(input);
            try {
                input.close();
            } catch (final IOException ignored) {
                // the bitmap is already decoded
            }
            // Only slot images get rounded corners; other models are delivered as decoded.
            if (this.model instanceof SlotImage) {
                callback.a(this.applyRoundedCorners(bitmap));
            } else {
                callback.a(bitmap);
            }
        } catch (final IOException e) {
            callback.a(e);
        }
    }

    @Override
    public void b() {
        // ignore
    }

    @Override
    public void cancel() {
        // ignore
    }

    @Override
    public Class<Bitmap> a() {
        return Bitmap.class;
    }

    @Override
    public com.bumptech.glide.load.a_2 c() {
        return com.bumptech.glide.load.a_2.LOCAL;
    }

    private Bitmap applyRoundedCorners(final Bitmap BitmapIn) {
        int cornerDips;
        final int height = BitmapIn.getHeight();
        final int width = BitmapIn.getWidth();
        final Bitmap b = BitmapIn;
        final double ddd = width;
        // A new ARGB_8888 bitmap carries the transparent corners, and the source bitmap is left
        // unchanged.
        final Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(roundedBitmap);
        final Paint paint =  new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawARGB(0, 0, 0, 0);

        // Corner radius and border width are both 7% of the width, truncated: a 200 px wide image
        // gets 14.
        cornerDips = (int) (ddd * 0.07);
        canvas.drawRoundRect(rectF, cornerDips, cornerDips, paint);
        // SRC_IN keeps source pixels only where the white rounded rectangle was drawn, so the
        // image is clipped to the rounded shape and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, rect, rect, paint);

        //EDGE
        paint.setColor(Color.WHITE);
        // The xfermode is still SRC_IN, so the border appears only over pixels that are already
        // opaque. The stroke is centred on the edge, so about half its width, 7 px in the 200 px
        // example, lands inside the bitmap.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cornerDips);
        canvas.drawRoundRect(rectF, cornerDips, cornerDips, paint);

        //SHADOW
        paint.setColor(0x40000000);
        // Last, a 1 px outline in translucent black, also composited with SRC_IN.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        canvas.drawRoundRect(rectF, cornerDips, cornerDips, paint);


        return roundedBitmap;
    }
}
