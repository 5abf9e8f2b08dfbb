/*
 * Supplies Glide with a user-defined image. It opens the app-private file named after the model,
 * decodes it, and for a card back paints a rounded frame over it before passing the bitmap to
 * Glide's callback. Loading runs synchronously inside loadData, cleanup and cancel do nothing, and
 * the data is reported as local.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.calvenex.game.solitaire.image.ImageResourceManager;

import java.io.IOException;
import java.io.InputStream;

public class UserDefineImageDataFetcher implements DataFetcher<Bitmap> {
    private final Context context;
    private final ImageResourceManager.Image model;

    UserDefineImageDataFetcher(final Context context, final ImageResourceManager.Image model) {
        this.context = context;
        this.model = model;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the input. The image is clipped to a rounded
     * rectangle, then a wide white border is stroked, then a thin translucent outline.
     */
    private Bitmap drawFrame(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // The corner radius is 7% of the width, truncated to an int: a 300-px-wide image gets 21.
        int cornerSize = (int) (width * 0.07);
        int outLineSize = 1;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // Clearing to fully transparent makes the pixels outside the rounded rectangle stay
        // transparent after the SRC_IN step.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);
        // SRC_IN keeps the bitmap's pixels only where the white rounded rectangle already covers
        // the canvas, which clips the image to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The paint still carries SRC_IN here, so both strokes below only land where pixels
        // already exist inside the rounded shape.
        paint.setStrokeWidth(cornerSize);
        canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);

        // This is black at alpha 0x40, about 25% opaque.
        paint.setColor(0x40000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineSize);
        canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);

        return output;
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull final Priority priority, @NonNull final DataCallback<? super Bitmap> callback) {
        // Try-with-resources closes the stream on every path. A missing file throws
        // FileNotFoundException, an IOException, which is reported through onLoadFailed.
        try (InputStream in = this.context.openFileInput(model.getName())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (model instanceof ImageResourceManager.CardBack) {
                bitmap = drawFrame(bitmap);
            }

            callback.onDataReady(bitmap);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }
}
