/*
 * Draws one level cell of the journey map from its own inflated layout and picks a background from
 * a styled attribute at construction. bind decides which of the background, completed mark, chest
 * and locked-chest images show and sets the level label. setOrientation turns the label and chest
 * images a quarter turn for any orientation other than vertical.
 */
package com.calvenex.game.solitaire.journey;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsaren.calvenex.solitaire.R;

import styleable.JourneyLevelStyleable;

public class JourneyLevelView extends FrameLayout {

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_chest)
    ImageView mIvChest;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.iv_level_completed)
    ImageView mIvLevelCompleted;
    @BindView(R.id.iv_chest_locked)
    ImageView mIvChestLocked;
    @BindView(R.id.iv_chest_locked_lock)
    ImageView mIvChestLockedLock;

    /**
     * Last level given to bind; 0 until bind runs.
     */
    private int level;
    /**
     * The default 1 applies when no attributes are passed or the attribute is absent.
     */
    private int backgroundStyle = 1;

    public JourneyLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JourneyLevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui2_journey_level_view, this, true);
        // Must follow inflate, since binding looks up the child views just added to this frame.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, JourneyLevelStyleable.attrs);
            // Reads the first entry of JourneyLevelStyleable.attrs; recycle hands the TypedArray
            // back once the value is copied out.
            backgroundStyle = typedArray.getInt(0, 1);
            typedArray.recycle();
        }

        // Values outside 0 to 6 leave the image the inflated layout set; 0 clears it.
        switch (backgroundStyle) {
            case 0:
                mIvBg.setImageResource(0);
                break;
            case 1:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_1);
                break;
            case 2:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_2);
                break;
            case 3:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_3);
                break;
            case 4:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_4);
                break;
            case 5:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_5);
                break;
            case 6:
                mIvBg.setImageResource(R.drawable.ui2_bg_journey_level_item_6);
                break;
        }
    }

    public void bind(int level, boolean hasChest, boolean isChestLocked, boolean isLevelCompleted) {
        this.level = level;
        mTvLevel.setText(String.valueOf(level));
        // A chest cell hides the background and completed mark and shows one of three chest
        // states: locked with its padlock, opened when completed, or unopened otherwise; bind(6,
        // true, false, true) shows the opened chest.
        if (hasChest) {
            mIvBg.setVisibility(GONE);
            mIvLevelCompleted.setVisibility(GONE);

            if (isChestLocked) {
                mIvChestLocked.setVisibility(VISIBLE);
                mIvChestLockedLock.setVisibility(VISIBLE);
                mIvChest.setVisibility(GONE);

            } else {
                mIvChestLocked.setVisibility(GONE);
                mIvChestLockedLock.setVisibility(GONE);
                mIvChest.setVisibility(VISIBLE);

                if (isLevelCompleted) {
                    mIvChest.setImageResource(R.drawable.ui2_ic_journey_chest_opened);
                } else {
                    mIvChest.setImageResource(R.drawable.ui2_ic_journey_chest_unopened);
                }
            }
        } else {
            mIvBg.setVisibility(VISIBLE);

            // Level 1 shows the completed mark even when isLevelCompleted is false.
            if (isLevelCompleted || level == 1) {
                mIvLevelCompleted.setVisibility(VISIBLE);
            } else {
                mIvLevelCompleted.setVisibility(GONE);
            }

            mIvChestLocked.setVisibility(GONE);
            mIvChestLockedLock.setVisibility(GONE);
            mIvChest.setVisibility(GONE);
        }
    }

    public int getLevel() {
        return level;
    }

    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.VERTICAL) {
            mTvLevel.setRotation(0);
            mIvChestLocked.setRotation(0);
            mIvChestLockedLock.setRotation(0);
            mIvChest.setRotation(0);
        } else {
            // Only the label and the chest images turn 90 degrees; the background and completed
            // mark keep their rotation.
            mTvLevel.setRotation(90);
            mIvChestLocked.setRotation(90);
            mIvChestLockedLock.setRotation(90);
            mIvChest.setRotation(90);
        }
    }
}
