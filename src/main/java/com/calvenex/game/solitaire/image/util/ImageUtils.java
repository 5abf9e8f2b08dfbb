/*
 * Loads bitmaps from app-private files or drawable resources at a requested size, saves bitmaps as
 * PNG to app-private storage, and draws a bitmap with rounded corners and two outlines. File
 * loading buffers the whole stream, decodes the bounds to choose a sample size, decodes the
 * reduced image and then scales it to the exact target size. Failures are printed and give a null
 * result or, when saving, are dropped.
 */
package com.calvenex.game.solitaire.image.util;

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
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.calvenex.game.solitaire.util.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 从本地文件加载
     */
    public static Bitmap loadBitmapFromFile(Context context, String name, int targetWidth, int targetHeight) {
        // Returns null when the file is missing or cannot be decoded; the stream is closed in both
        // cases.
        try {
            InputStream in = context.openFileInput(name);
            try {
                return decodeScaledBitmap(in, targetWidth, targetHeight);
            } finally {
                CloseUtils.closeIO(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap loadExternalImageWithFrame(Context context, String name,
                                                    int targetWidth, int targetHeight) {
        Bitmap bitmap = loadBitmapFromFile(context, name, targetWidth, targetHeight);
        if (bitmap == null) {
            return null;
        }
        // Frames the image with 5dp corners and a 5dp white stroke, with a 2dp black stroke over
        // it, always drawn into a new bitmap of the loaded image's size.
        return renderRoundedCornerBitmap(context, bitmap, null, Color.WHITE, Color.BLACK,
                5f, 2f, 5);
    }

    /**
     * 从drawable资源加载
     */
    public static Bitmap loadImage(Context context, String resName, int targetWidth, int targetHeight) {
        // getIdentifier returns 0 when no drawable has this name, which becomes a null result
        // here.
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        Bitmap result = BitmapFactory.decodeResource(context.getResources(), resId);
        if (result == null) {
            return null;
        }
        // A zero or negative target size keeps the decoded size, and a matching size skips the
        // copy.
        if (targetWidth > 0 && targetHeight > 0) {
            if (result.getWidth() != targetWidth || result.getHeight() != targetHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(result, targetWidth, targetHeight, true);
                scaled.prepareToDraw();
                return scaled;
            }
        }
        result.prepareToDraw();
        return result;
    }

    /**
     * The whole stream is held in memory so it can be decoded twice, once for bounds and once for
     * pixels, since an InputStream cannot in general be rewound.
     */
    private static byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, len);
            bos.flush();
        }
        return bos.toByteArray();
    }

    public static Bitmap decodeScaledBitmap(InputStream in, int targetWidth, int targetHeight) {
        // Decode bounds first to compute inSampleSize
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] buffer = null;
        try {
            buffer = readStreamBytes(in);
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // returns no pixels.
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

            options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;

            Bitmap decoded = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

            if (decoded != null) {
                // The result is always stretched to exactly targetWidth x targetHeight, so the
                // aspect ratio is not kept.
                return Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Picks the smaller of the two rounded side ratios. For example, a 1000x800 image with a
     * 200x200 target gives a width ratio of 5 and a height ratio of 4, so 4, and the decoder
     * yields about 250x200. An image already within the target gives 1. The decoder may round the
     * value down to a power of two.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > targetHeight || width > targetWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            final int widthRatio = Math.round((float) width / (float) targetWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Save a bitmap
     */
    public static void saveImageToData(Context context, Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file of this name. Errors are only printed, so a
            // caller cannot tell that the save failed.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* Ignored for PNG */, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(out);
        }
    }

    /**
     * Draws into dst when one is given, else into a new ARGB_8888 bitmap of src's size. radiusDp
     * and edgeWidthDp are used as stroke widths and targetRoundPx as the corner radius, all three
     * converted from dp to whole pixels.
     */
    public static Bitmap renderRoundedCornerBitmap(Context context, Bitmap src, Bitmap dst,
                                                   int radiusColor, int edgeColor,
                                                   float radiusDp, float edgeWidthDp,
                                                   int targetRoundPx) {
        Bitmap output = dst;
        if (output == null) {
            //创建一个和原始图片一样大小位图
            output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        //将dp单位转化为pixels
        int radiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radiusDp, displayMetrics);
        int edgePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                edgeWidthDp, displayMetrics);
        //设置圆角
        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                targetRoundPx, displayMetrics);
        final int rectWidth = src.getWidth();
        final int rectHeight = src.getHeight();
        final Rect rect = new Rect(0, 0, rectWidth, rectHeight);
        final RectF rectF = new RectF(rect);
        final float roundPx = round;

        //去锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //画蒙板白色部分
        paint.setColor(Color.WHITE);
        // The white fill is a mask drawn before the image, so SRC_IN then keeps source pixels only
        // inside the rounded rectangle and leaves the corners transparent.
        paint.setStyle(Paint.Style.FILL);
        //透明背景
        canvas.drawARGB(0, 0, 0, 0);
        //绘制一个圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        //取两层交集，只保留圆角区域内的原图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //在圆角区域内绘制原图
        canvas.drawBitmap(src, rect, rect, paint);

        paint.setColor(radiusColor);
        //绘制一个画笔宽度的圆角矩形框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radiusPx);
        // Strokes are centred on the bitmap's edge, so only their inner half shows. The
        // edge-colour stroke is drawn last and covers the inner part of the radius-colour stroke.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setColor(edgeColor);
        //绘制一个画笔宽度的圆角矩形框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(edgePx);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        return output;
    }

}
