package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class CardDesktop extends FrameLayout
{
    public CardDesktop(Context context)
    {
        super(context);
    }

    public CardDesktop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Do nothing.  The game will handle positioning for us.
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Report the event as handled without asking the children.
        return true;
    }

    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // Children are not exposed to accessibility services.
    }
}
