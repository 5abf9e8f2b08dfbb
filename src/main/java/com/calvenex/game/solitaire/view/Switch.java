/*
 * A two-state toggle view that inflates its content into itself and switches the inner
 * ConstraintLayout between an off and an on ConstraintSet, with a matching label, whenever the
 * selected state is set. A click flips the state with an animated transition and reports it to the
 * listener, and pressing enlarges the thumb.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.talsaren.calvenex.solitaire.R;

public class Switch extends FrameLayout {

    private static final float scaleFactor = 1.05f;

    private ConstraintLayout clContent;
    private ImageView ivThumb;
    private TextView tvText;

    /**
     * The off set is cloned from the content as inflated, while the on set is read from a separate
     * layout resource.
     */
    private final ConstraintSet constraintOff = new ConstraintSet();
    private final ConstraintSet constraintOn = new ConstraintSet();
    private String textOn;
    private String textOff;

    private OnSelectedStateChangeListener listener;

    public Switch(@NonNull Context context) {
        super(context);
        init();
    }

    public Switch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Switch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_off, this, true);
        clContent = findViewById(R.id.clContent);
        ivThumb = findViewById(R.id.ivThumb);
        tvText = findViewById(R.id.tvText);
        constraintOff.clone(clContent);
        constraintOn.clone(getContext(), R.layout.constraint_switch_on);
        Resources resources = getResources();
        textOn = resources.getString(R.string.common_on);
        textOff = resources.getString(R.string.common_off);
        // Goes through the superclass setter because this class's own override discards every
        // listener.
        super.setOnClickListener(v -> setSelected(!isSelected(), true));
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Hooks press changes so the thumb grows to 105% while pressed and returns to normal size
        // on release.
        if (pressed) {
            ivThumb.setScaleX(scaleFactor);
            ivThumb.setScaleY(scaleFactor);
        } else {
            ivThumb.setScaleX(1);
            ivThumb.setScaleY(1);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            constraintOn.applyTo(clContent);
            tvText.setText(textOn);
        } else {
            constraintOff.applyTo(clContent);
            tvText.setText(textOff);
        }
    }

    public void setSelected(boolean selected, boolean animation) {
        if (animation) {
            // Must start before the constraints change so the transition captures the old
            // positions and animates the thumb to the new ones.
            TransitionManager.beginDelayedTransition(this);
        }
        setSelected(selected);
        // Fires even if the state did not change, after layout and label are already updated.
        if (listener != null) {
            listener.onSelectedStateChange(selected);
        }
    }

    public void setOnSelectedStateChangeListener(OnSelectedStateChangeListener listener) {
        this.listener = listener;
    }

    // Clicks are handled internally; external click listeners are ignored.
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
    }

    public interface OnSelectedStateChangeListener {
        void onSelectedStateChange(boolean selected);
    }
}
