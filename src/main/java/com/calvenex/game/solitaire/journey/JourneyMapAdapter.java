/*
 * Feeds a RecyclerView with the journey map: the first row shows levels 1 and 2, and each later
 * row shows three consecutive levels. getItemViewType picks a layout from the row position and the
 * map mode. onCreateViewHolder inflates that layout into one of two holders, and onBindViewHolder
 * hands each holder its first level and the mode. The holders read chest, unlock and completion
 * state from LevelManager. Their animators fill a path image, then unlock a level and redraw its
 * view.
 */
package com.calvenex.game.solitaire.journey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.calvenex.game.solitaire.view.FilledImageView;
import com.talsaren.calvenex.solitaire.R;

import level.LevelManager;

public class JourneyMapAdapter extends RecyclerView.Adapter {

    /**
     * 传给{@link JourneyLevelView#setOrientation(int)}的方向
     */
    private int mapMode = 1;
    /**
     * Set only in the constructor; no method here changes it, so the row count changes only with a
     * new adapter.
     */
    private int itemCount;

    public JourneyMapAdapter(int itemCount, int mapMode) {
        this.itemCount = itemCount;
        this.mapMode = mapMode;
    }

    /**
     * Only updates the field; rows that are already bound keep their old orientation until they
     * are bound again.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 uses types 0 to 2 and any other mode uses types 3 to 5, so holders pooled under
        // one mode's types are not handed to the other mode. Row 0 gets 0 or 3, odd rows get 1 or
        // 4, and even rows from 2 on get 2 or 5. For example, in mode 1 row 3 gives type 1 and row
        // 4 gives type 2.
        if (mapMode == 1) {
            if (position == 0) {
                //第一部分
                return 0;
            } else {
                if (position % 2 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else {
            if (position == 0) {
                //第一部分
                return 3;
            } else {
                if (position % 2 == 0) {
                    return 5;
                } else {
                    return 4;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Types 0 and 3 share the two-slot section_0 layout. Types 1/4 and 2/5 inflate the
        // alternating section_1 and section_2 layouts, but both use the three-slot
        // MapSection1ViewHolder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_journey_map_section_0, parent, false);
                viewHolder = new MapSection0ViewHolder(view);
                break;
            case 1:
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_journey_map_section_1, parent, false);
                viewHolder = new MapSection1ViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_journey_map_section_0, parent, false);
                viewHolder = new MapSection0ViewHolder(view);
                break;
            case 2:
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_journey_map_section_2, parent, false);
                viewHolder = new MapSection1ViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts depend on getItemViewType giving row 0 a MapSection0ViewHolder and every other
        // row a MapSection1ViewHolder.
        if (position == 0) {
            ((MapSection0ViewHolder) holder).bindSection(1, mapMode);
        } else {
            //position 0对应的是1,2，position 1对应的是:3,4,5，position 2对应的是:6,7,8
            int firstLevel = (position - 1) * 3 + 3;
            ((MapSection1ViewHolder) holder).bindSection(firstLevel, mapMode);
        }
    }

    static abstract class MapSectionViewHolder extends RecyclerView.ViewHolder {

        MapSectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Refreshes one level's view from stored state when that level is shown in this row.
         */
        abstract void bindLevel(int level);

        /**
         * Builds, without starting, an animation that fills a path image and unlocks the level
         * when it ends.
         */
        abstract Animator createAnimator(int level);
    }

    static class MapSection0ViewHolder extends MapSectionViewHolder {

        @BindViews({R.id.fiv_1, R.id.fiv_2})
        FilledImageView[] mFivs;
        @BindViews({R.id.level_view_1, R.id.level_view_2})
        JourneyLevelView[] mLevelViews;

        /**
         * 根据级别，找到{@link #mLevelViews}对应的下标，未找到返回-1
         */
        private int findLevelIndex(int level) {
            for (int i = 0; i < mLevelViews.length; i++) {
                if (mLevelViews[i].getLevel() == level) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void bindLevel(int level) {
            // A level that is not in this row is ignored, so a caller can offer any level to any
            // holder.
            int index = findLevelIndex(level);
            if (index != -1) {
                LevelManager manager = LevelManager.getInstance(itemView.getContext());
                boolean hasChest = manager.hasChest(level);
                boolean locked = !manager.isUnlocked(level);
                boolean completed = manager.isCompleted(level);
                mLevelViews[index].bind(level, hasChest, locked, completed);
            }
        }

        @Override
        public Animator createAnimator(final int level) {
            // This animator always fills path image 1 and redraws level view 1, whatever level is
            // passed. It therefore fits only this row's second slot, which is level 2 after
            // bindSection(1, ...).
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mFivs[1].setFillAmount(value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The unlock is written only when the animation ends. The view is then rebound
                    // with the state read back after the unlock.
                    LevelManager manager = LevelManager.getInstance(itemView.getContext());
                    manager.unlockLevel(level);
                    boolean hasChest = manager.hasChest(level);
                    boolean locked = !manager.isUnlocked(level);
                    boolean completed = manager.isCompleted(level);
                    mLevelViews[1].bind(level, hasChest, locked, completed);
                }
            });
            // The fill runs for 500 ms with a linear interpolator, so it grows evenly from 0 to 1.
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            return animator;
        }

        public MapSection0ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @param firstLevel 该区域的第一关的级别
         */
        void bindSection(int firstLevel, int mapMode) {
            // Slot i gets level firstLevel + i; with firstLevel 1, slot 0 shows level 1 and slot 1
            // shows level 2.
            LevelManager manager = LevelManager.getInstance(itemView.getContext());
            // The first path image is always full; only the second one follows the unlock.
            mFivs[0].setFillAmount(1.0f);
            for (int i = 0; i < mLevelViews.length; i++) {
                int level = firstLevel + i;
                boolean hasChest = manager.hasChest(level);
                boolean locked = !manager.isUnlocked(level);
                boolean completed = manager.isCompleted(level);

                mLevelViews[i].bind(level, hasChest, locked, completed);
                mLevelViews[i].setOrientation(mapMode);

                // Slot 0's path does not follow the unlock. Later slots show fill 0 while their
                // level is locked and fill 1 once it is unlocked.
                if (i > 0) {
                    mFivs[i].setFillAmount(locked ? 0 : 1.0f);
                }

            }
        }
    }

    static class MapSection1ViewHolder extends MapSectionViewHolder {

        @BindViews({R.id.fiv_1, R.id.fiv_2, R.id.fiv_3})
        FilledImageView[] mFivs;
        @BindViews({R.id.level_view_1, R.id.level_view_2, R.id.level_view_3})
        JourneyLevelView[] mLevelViews;

        /**
         * 根据级别，找到{@link #mLevelViews}对应的下标，未找到返回-1
         */
        private int findLevelIndex(int level) {
            for (int i = 0; i < mLevelViews.length; i++) {
                if (mLevelViews[i].getLevel() == level) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void bindLevel(int level) {
            int index = findLevelIndex(level);
            if (index != -1) {
                LevelManager manager = LevelManager.getInstance(itemView.getContext());
                boolean hasChest = manager.hasChest(level);
                boolean locked = !manager.isUnlocked(level);
                boolean completed = manager.isCompleted(level);
                mLevelViews[index].bind(level, hasChest, locked, completed);
            }
        }

        @Override
        public Animator createAnimator(final int level) {
            // Returns null when the level is not in this row, so callers must check before
            // starting it. Otherwise it fills the path image in the level's own slot.
            final int levelIndex = findLevelIndex(level);
            if (levelIndex != -1) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mFivs[levelIndex].setFillAmount(value);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The level is unlocked first and bindLevel runs after, so bindLevel
                        // rereads LevelManager and the rebound view reflects the new unlocked
                        // state.
                        LevelManager.getInstance(itemView.getContext()).unlockLevel(level);
                        bindLevel(level);
                    }
                });
                animator.setDuration(500);
                animator.setInterpolator(new LinearInterpolator());
                return animator;
            }
            return null;
        }

        public MapSection1ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @param firstLevel 该区域的第一关的级别
         */
        void bindSection(int firstLevel, int mapMode) {
            // With firstLevel 6, the three slots show levels 6, 7 and 8.
            LevelManager manager = LevelManager.getInstance(itemView.getContext());
            for (int i = 0; i < mLevelViews.length; i++) {
                int level = firstLevel + i;
                boolean hasChest = manager.hasChest(level);
                boolean locked = !manager.isUnlocked(level);
                boolean completed = manager.isCompleted(level);

                mLevelViews[i].bind(level, hasChest, locked, completed);
                mLevelViews[i].setOrientation(mapMode);
                // Each slot here has its own path image: fill 0 while the level is locked, full
                // once it is unlocked.
                mFivs[i].setFillAmount(locked ? 0 : 1.0f);
            }
        }
    }
}
