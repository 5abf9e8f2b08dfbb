/*
 * Shows a full-screen style picker built from three fragments paged by a radio-group tab bar, a
 * fixed sample deal on a card display, the coin count from StyleViewModel, and a background image
 * that reloads whenever the ThemeManager reports a theme or style change. Theme and style
 * listeners are added in onCreate and removed in onDestroy. The previewing flag and the screen
 * orientation together decide which UI group is visible, how the card display is constrained and
 * which displayMode it gets. Each relayout registers a one-shot global layout listener that passes
 * the card display its measured size once layout finishes.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.theme.fragment.UI2_BackgroundFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.UI2_CardBackFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.UI2_CardFaceFragment;
import com.calvenex.game.solitaire.view.CardDesktopDisplay;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import themes.ThemeManager;
import themes.ThemeManagers;

import imaging.ImageLoader;

import viewmodels.StyleViewModel;

import utils.DimenUtils;

public class UI2_StyleDialog extends BaseDialog {
    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.view_safe_area)
    View mViewSafeArea;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.card_display)
    CardDesktopDisplay mCardDisplay;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.tv_coin_count)
    TextView mTvCoinCount;
    @BindView(R.id.none_preview_ui)
    Group mGroupNonePreviewUI;
    @BindView(R.id.preview_ui)
    Group mGroupPreviewUI;
    /**
     * Assigned in onCreate after the tab listener is installed. That listener reads this field
     * only on later tab changes, and by then it is set.
     */
    private StyleViewModel viewModel;
    private ThemeManager themeManager;
    /**
     * False until the preview button is pressed. Together with the orientation, it drives
     * displayMode and the card display constraints in updatePreviewLayout.
     */
    private boolean previewing;
    /**
     * An orientation constant passed to the card display with its size. It is the real
     * orientation, except that landscape without preview maps to portrait.
     */
    private int displayMode;
    private StylePagerAdapter pagerAdapter;

    /**
     * Kept in final fields so that onDestroy passes these same instances back for removal. A
     * lambda written again at removal time would be a different object.
     */
    private final ThemeManager.Listener<ThemeManager.Theme> themeListener = theme -> onThemeChanged(theme);
    private final ThemeManager.Listener<ThemeManager.Style> styleListener = style -> onStyleChanged(style);

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UI2_StyleDialog.class);
        safeStartActivity(activity, intent);
    }

    private void onThemeChanged(ThemeManager.Theme theme) {
        refreshBackground();
    }

    private void onStyleChanged(ThemeManager.Style style) {
        refreshBackground();
    }

    private void updateCoinCount(Integer coinCount) {
        mTvCoinCount.setText(String.valueOf(coinCount));
    }

    /**
     * Both listeners end here and ignore the value they were given. The style is read fresh from
     * themeManager instead.
     */
    private void refreshBackground() {
        loadBackground(themeManager.getCurrentStyle());
    }

    @OnClick
    public void clickHandler(View view) {
        // The two preview buttons toggle previewing and redo the layout, and the close view
        // finishes the activity. Any other id does nothing.
        int id = view.getId();
        if (id == R.id.btn_cancel_preview) {
            previewing = false;
            updatePreviewLayout();
        } else if (id == R.id.btn_preview) {
            previewing = true;
            updatePreviewLayout();
        } else if (id == com.ironsource.sdk.mediation.R.id.iv_close) {
            finish();
        }
    }

    private void updatePreviewLayout() {
        int orientation = getResources().getConfiguration().orientation;
        // Example: in landscape with no preview, displayMode becomes portrait although the screen
        // is landscape. Once previewing, or when the device is in portrait, displayMode is the
        // real orientation.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && !previewing) {
            displayMode = Configuration.ORIENTATION_PORTRAIT;
        } else {
            displayMode = orientation;
        }
        mGroupNonePreviewUI.setVisibility(previewing ? View.INVISIBLE : View.VISIBLE);
        mGroupPreviewUI.setVisibility(previewing ? View.VISIBLE : View.INVISIBLE);

        // Starts from the root's current constraints, so only the card display's edges below are
        // rewritten and every other view keeps its constraints.
        ConstraintSet set = new ConstraintSet();
        set.clone(mClRoot);
        // In portrait the display spans the safe area horizontally below the margin space.
        // Clearing its bottom leaves it anchored only at the top.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            set.connect(R.id.card_display, ConstraintSet.LEFT, R.id.view_safe_area, ConstraintSet.LEFT);
            set.connect(R.id.card_display, ConstraintSet.RIGHT, R.id.view_safe_area, ConstraintSet.RIGHT);
            set.connect(R.id.card_display, ConstraintSet.TOP, R.id.space_card_display_margin, ConstraintSet.BOTTOM);
            set.clear(R.id.card_display, ConstraintSet.BOTTOM);
        } else {
            // In the landscape preview the display fills the safe area and reaches up to the
            // parent's top, since id 0 is ConstraintSet.PARENT_ID.
            if (previewing) {
                set.connect(R.id.card_display, ConstraintSet.LEFT, R.id.view_safe_area, ConstraintSet.LEFT);
                set.connect(R.id.card_display, ConstraintSet.BOTTOM, R.id.view_safe_area, ConstraintSet.BOTTOM);
                set.connect(R.id.card_display, ConstraintSet.RIGHT, R.id.view_safe_area, ConstraintSet.RIGHT);
                set.connect(R.id.card_display, ConstraintSet.TOP, 0, ConstraintSet.TOP);
            } else {
                // Without preview, the right edge stops at the left edge of view_bottom_bg, so the
                // display sits beside that view instead of under it.
                set.connect(R.id.card_display, ConstraintSet.LEFT, R.id.view_safe_area, ConstraintSet.LEFT);
                set.connect(R.id.card_display, ConstraintSet.BOTTOM, R.id.view_safe_area, ConstraintSet.BOTTOM);
                set.connect(R.id.card_display, ConstraintSet.RIGHT, R.id.view_bottom_bg, ConstraintSet.LEFT);
                set.connect(R.id.card_display, ConstraintSet.TOP, R.id.space_card_display_margin, ConstraintSet.BOTTOM);
            }
        }

        set.applyTo(mClRoot);
        // The width and height are valid only after the new constraints are laid out, so they are
        // read in a layout callback. The callback removes itself so that it runs once for each
        // call.
        mCardDisplay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardDisplay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mCardDisplay.setLayoutSize(displayMode, mCardDisplay.getWidth(), mCardDisplay.getHeight());
            }
        });
    }

    private void loadBackground(ThemeManager.Style style) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The bitmap is requested at the display's full pixel width and height, matching the
        // full-screen background view.
        ImageLoader.with(this)
                .load(style)
                .asBitmap()
                .override(outMetrics.widthPixels, outMetrics.heightPixels)
                .into(ivBackground);
    }

    @Override
    protected void applyWindowInsets(int left, int top, int right, int bottom) {
        super.applyWindowInsets(left, top, right, bottom);
        // The left, top and right insets become the title's padding, while its existing bottom
        // padding is kept.
        mFlTitle.setPadding(left, top, right, mFlTitle.getPaddingBottom());
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) mFlTitle.getLayoutParams();
        // Example: if dp_64 resolves to 168 px and the top inset is 63 px, the title becomes 231
        // px tall, so 168 px of it lies below the inset.
        titleLayoutParams.height = DimenUtils.getPixelSize(this, R.dimen.dp_64) + top;
        mFlTitle.setLayoutParams(titleLayoutParams);

        // The safe area takes the side and bottom insets as margins; the top inset is not applied
        // here. The card display is constrained to this view, so it is measured again below.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewSafeArea.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        mViewSafeArea.setLayoutParams(layoutParams);
        mCardDisplay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardDisplay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mCardDisplay.setLayoutSize(displayMode, mCardDisplay.getWidth(), mCardDisplay.getHeight());
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A freshly inflated copy of the layout supplies constraints as the resource resolves
        // under the new configuration. Only its ConstraintSet is applied to the existing root, so
        // bound views, pager and fragments keep their state, and the two groups keep their current
        // visibility.
        ConstraintLayout root = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_style, null);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(root);
        constraintSet.setVisibility(R.id.none_preview_ui, mGroupNonePreviewUI.getVisibility());
        constraintSet.setVisibility(R.id.preview_ui, mGroupPreviewUI.getVisibility());
        constraintSet.applyTo(mClRoot);
        // Once the pager has its new width, each created page is resized to it.
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position. A page not yet created returns null and fails every instanceof test.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int width = mViewPager.getWidth();
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + i);
                        if (fragment instanceof UI2_CardFaceFragment) {
                            ((UI2_CardFaceFragment) fragment).setupGrid(width);
                        } else if (fragment instanceof UI2_CardBackFragment) {
                            ((UI2_CardBackFragment) fragment).updateGridLayout(width);
                        } else if (fragment instanceof UI2_BackgroundFragment) {
                            ((UI2_BackgroundFragment) fragment).updateGridLayout(width);
                        }
                    }
                }
            }
        });
        // These run after the fresh constraints are applied, so the card display constraints set
        // by updatePreviewLayout replace the layout file's ones for the new orientation.
        refreshBackground();
        updatePreviewLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_style);

        // Kept in a field because onDestroy needs the same manager to remove both listeners.
        themeManager = ThemeManagers.of(this);
        themeManager.addThemeListener(themeListener);
        themeManager.addStyleListener(styleListener);

        refreshBackground();
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id keeps THEME_SET and page 0. Pages are 0 background, 1 card
                // face and 2 card back, matching StylePagerAdapter, so rb_background and the
                // default both land on page 0. Example: checking rb_card_back selects CARD_BACK
                // and shows page 2, a UI2_CardBackFragment.
                StyleViewModel.Tab tab = StyleViewModel.Tab.THEME_SET;
                int position = 0;
                switch (checkedId) {
                    case R.id.rb_card_face:
                        tab = StyleViewModel.Tab.CARD_FACE;
                        position = 1;
                        break;
                    case R.id.rb_card_back:
                        tab = StyleViewModel.Tab.CARD_BACK;
                        position = 2;
                        break;
                    case R.id.rb_background:
                        tab = StyleViewModel.Tab.BACKGROUND;
                        position = 0;
                        break;
                }
                viewModel.selectTab(tab);
                mViewPager.setCurrentItem(position);
            }
        });

        viewModel = ViewModelProviders.of(this).get(StyleViewModel.class);
        viewModel.getCoinCount().observe(this, coinCount -> updateCoinCount(coinCount));

        // previewing is still false here, so a landscape start always gets a portrait displayMode.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT && !previewing) {
            displayMode = Configuration.ORIENTATION_PORTRAIT;
        } else {
            displayMode = orientation;
        }

        // Fixed deal shown on the preview card display
        Calvenex calvenex = new Calvenex();
        calvenex.loadLayout("||||9-1|1-0,25-1|3-0,4-0,35-1|5-0,6-0,7-0,51-1|8-0,10-0,11-0,12-0,18-1|13-0,14-0,15-0,16-0,17-0,2-1|19-0,21-0,22-0,23-0,24-0,26-0,20-1|27-0|");
        mCardDisplay.initialize(calvenex, false);
        mCardDisplay.setMarginY(DimenUtils.getPixelSize(this, R.dimen.dp_5));
        mCardDisplay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardDisplay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mCardDisplay.setLayoutSize(displayMode, mCardDisplay.getWidth(), mCardDisplay.getHeight());
            }
        });

        // One adapter instance is kept so onConfigurationChanged can read its item count when
        // resizing pages.
        pagerAdapter = new StylePagerAdapter(this);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through the tab listener.
        mViewPager.setUserInputEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without these removals the manager would keep calling back into a destroyed activity
        // whose bound views are gone.
        themeManager.removeThemeListener(themeListener);
        themeManager.removeStyleListener(styleListener);
    }

    // Logs the call through SafeDK, then starts the activity unless the intent is null
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    private static class StylePagerAdapter extends FragmentStateAdapter {

        public StylePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // ViewPager2 asks only for positions below getItemCount, so cases 0 to 2 are the ones
            // reached.
            switch (position) {
                case 0:
                    return new UI2_BackgroundFragment();
                case 1:
                    return new UI2_CardFaceFragment();
                case 2:
                    return new UI2_CardBackFragment();
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
