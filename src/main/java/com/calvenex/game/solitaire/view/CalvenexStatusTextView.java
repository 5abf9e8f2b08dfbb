/*
 * Shows two strings on one line with a two-space separator between them, and shortens one of them
 * with "..." when both do not fit the view's width. setText(left, right) stores the padded parts.
 * Once the view has a width, checkTextWidth measures the parts with the view's paint and writes
 * the final string through TextView's one-argument setText. onSizeChanged repeats that fit
 * whenever the width changes, and setDirection re-pads the stored parts for the new side. The
 * direction decides which part gets shortened: the left part for LTR, the right part for RTL.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talsaren.calvenex.solitaire.R;

public class CalvenexStatusTextView extends AppCompatTextView {

    public enum Direction {
        LTR, // left to right
        RTL  // right to left
    }

    private Direction mDirection = Direction.LTR;

    private String mLeftStr;
    private String mRightStr;

    /**
     * Reused buffer for building the displayed string; each fit clears it before use.
     */
    private StringBuilder mStringBuilder;

    public CalvenexStatusTextView(Context context) {
        this(context, null);
    }

    public CalvenexStatusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalvenexStatusTextView);
        // Index 0 of the styleable: 0 maps to LTR and any other value to RTL, and when the
        // attribute is absent the default 0 gives LTR.
        mDirection = typedArray.getInt(0, 0) == 0 ? Direction.LTR : Direction.RTL;
        typedArray.recycle();

        mStringBuilder = new StringBuilder();
    }

    public Direction getDirection() {
        return mDirection;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Re-fits the stored parts against the new width; this does nothing until setText has
        // stored both parts.
        checkTextWidth(mLeftStr, mRightStr);
    }

    public void setDirection(Direction direction) {
        if (mDirection == direction) return;
        mDirection = direction;
        // Nothing has been stored yet, so there is no padding to strip.
        if (mRightStr == null) return;
        // Remove the separator added for the previous direction before padding for the new one.
        String right = mDirection == Direction.LTR
                ? mRightStr.substring(0, mRightStr.length() - 2)
                : mRightStr.substring(2);
        setText(mLeftStr, right);
    }

    /**
     * The separator goes before right in LTR and after it in RTL, so once checkTextWidth orders
     * the parts, the two spaces sit between them.
     */
    public void setText(String left, String right) {
        if (mDirection == Direction.LTR) {
            mLeftStr = left;
            mRightStr = "  " + right;
        } else {
            mLeftStr = left;
            mRightStr = right + "  ";
        }

        // Fitting needs a real width, so before the first layout the raw join is shown until
        // onSizeChanged fits it.
        if (getWidth() > 0) {
            checkTextWidth(mLeftStr, mRightStr);
        } else {
            // not set yet, just display something
            super.setText(left + right);
        }
    }

    private void checkTextWidth(String left, String right) {
        if (left == null || right == null) return;

        // we provide left align and right align
        TextPaint paint = getPaint();

        float leftWidth = paint.measureText(left);
        float rightWidth = paint.measureText(right);

        int width = getWidth();

        mStringBuilder.delete(0, mStringBuilder.length());
        // Example: width 100, left 80 px, right 40 px gives 120 > 100. In LTR, max is 60, and left
        // loses characters from its end, keeping "..." after it, until it measures at most 60.
        if (leftWidth + rightWidth > width) {
            // set with suffix

            if (mDirection == Direction.LTR) {
                // give the left component a suffix
                float max = width - rightWidth;
                mStringBuilder.append(left).append("...");

                // Each pass removes the last remaining character of left, just before "...", and
                // the suffix itself is never removed. If even "..." alone is too wide, the loop
                // ends and the plain join below is used.
                for (int i = left.length() - 1; i >= 0; i--) {
                    mStringBuilder.delete(i, i + 1);
                    String leftStr = mStringBuilder.toString();
                    if (paint.measureText(leftStr) <= max) {
                        // This is TextView's one-argument setText, so it does not re-enter the
                        // two-argument overload.
                        setText(mStringBuilder.append(right).toString());
                        return;
                    }
                }
            } else {
                // give the right component a suffix
                float max = width - leftWidth;
                mStringBuilder.append(right).append("...");

                for (int i = right.length() - 1; i >= 0; i--) {
                    mStringBuilder.delete(i, i + 1);
                    String rightStr = mStringBuilder.toString();
                    if (paint.measureText(rightStr) <= max) {
                        setText(mStringBuilder.insert(0, left).toString());
                        return;
                    }
                }
            }
        }

        // Reached when both parts fit, or when no shortened form fit.
        mStringBuilder.delete(0, mStringBuilder.length());
        // set directly
        if (mDirection == Direction.LTR) {
            setText(mStringBuilder.append(left).append(right).toString());
        } else {
            setText(mStringBuilder.append(right).append(left).toString());
        }
    }
}
