/*
 * Background picker. The list holds every background from the image manager, each with a red-dot
 * flag taken at build time, plus a trailing "add" entry that has no image. Picking a background
 * selects it in the image manager at once. Picking the add entry fires customBitmapEvent so the
 * view can get a bitmap, which setCustomBitmap stores and selects. The selected VO is found during
 * each list build from the background's own isSelected.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.calvenex.game.solitaire.ui.theme.red.point.RedPointHelper;
import com.calvenex.game.solitaire.ui.theme.red.point.ThemeRedPointFactory;

import java.util.ArrayList;
import java.util.List;

import image.ImageResourceProvider;

public class BackgroundViewModel extends AbstractThemeViewModel<BackgroundViewModel.BackgroundVO> {

    private final ImageResourceManager imageResourceManager;

    /**
     * Fires when the add entry is chosen. The payload is only a fresh Object.
     */
    private final EventLiveData<Object> customBitmapEvent = new EventLiveData<>(true);
    /**
     * Set during getItemList. If no background reports itself selected, it keeps the VO from an
     * earlier build.
     */
    private BackgroundVO selectedVO;

    private final RedPointHelper backgroundRedPointHelper = ThemeRedPointFactory.getBackgroundHelper();

    public BackgroundViewModel(@NonNull Application application) {
        super(application);
        this.imageResourceManager = ImageResourceProvider.getImageResourceManager(application);

        // Builds the first list without a tick. It must come after imageResourceManager is
        // assigned, since getItemList reads it.
        requestUpdateItemList(false);
    }

    public LiveData<Object> eventCustomBitmap() {
        return customBitmapEvent;
    }

    @Override
    protected List<BackgroundVO> getItemList() {
        List<ImageResourceManager.Background> list = imageResourceManager.listBackground();

        List<BackgroundVO> voList = new ArrayList<>();

        for (ImageResourceManager.Background background : list) {

            String name = background.getName();

            // A snapshot: a click shows up in isNew only after the next rebuild.
            boolean isNew = backgroundRedPointHelper.isNew(name);

            BackgroundVO vo = new BackgroundVO(background, isNew);

            if (background.isSelected()) {
                selectedVO = vo;
            }

            voList.add(vo);
        }

        // The add entry is always last. Its price is 0 and it is not locked, so clickItem sends it
        // straight to selection.
        voList.add(new AddBackgroundVO());
        return voList;
    }

    public void setCustomBitmap(Bitmap bitmap) {
        ImageResourceManager.Background background = imageResourceManager.setCustomBackground(bitmap);
        // Selected in the manager right away, and the animated rebuild then finds it as selectedVO
        // for the tick.
        background.select();

        requestUpdateItemList(true);
    }

    @Override
    protected BackgroundVO getSelectItem() {
        return selectedVO;
    }

    @Override
    protected void onClickItem(BackgroundVO item) {
        ImageResourceManager.Image image = item.getImage();
        // the "add" entry has no image
        if (image == null) {
            return;
        }
        backgroundRedPointHelper.clickCard(image.getName());
    }

    @Override
    protected boolean onSelectItem(BackgroundVO item) {
        // Checked before getImage, because the add entry's image is null.
        if (item instanceof AddBackgroundVO) {
            customBitmapEvent.setValue(new Object());
            // No tick, but updateItemList still rebuilds the list.
            return false;
        }

        item.getImage().select();
        return true;
    }

    /**
     * A null background stands for the add entry: price 0, not locked and never selected.
     */
    public class BackgroundVO implements Item<ImageResourceManager.Background> {
        private final ImageResourceManager.Background background;

        private final boolean isNew;

        BackgroundVO(ImageResourceManager.Background background,
                     boolean isNew) {
            this.background = background;
            this.isNew = isNew;
        }

        @Override
        public int getPrice() {
            return background == null ? 0 : background.getPrice();
        }

        @Override
        public boolean isLock() {
            return background != null && background.isLock();
        }

        @Override
        public ImageResourceManager.Background getImage() {
            return background;
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isSelected() {
            return background != null && background.isSelected();
        }
    }

    public class AddBackgroundVO extends BackgroundVO {

        AddBackgroundVO() {
            super(null, false);
        }
    }
}
